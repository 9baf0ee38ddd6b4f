package com.lanlatix.driver.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.lanlatix.driver.BR;
import com.lanlatix.driver.R;

/**
 * Binds R.layout.suspend_inactivity_fragment: the description, the contact button's text and its
 * click from the view model.
 */
public class SuspendInactivityFragmentBindingImpl extends SuspendInactivityFragmentBinding implements com.lanlatix.driver.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.Button mboundView2;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public SuspendInactivityFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private SuspendInactivityFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.Button) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        mCallback1 = new com.lanlatix.driver.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.lanlatix.driver.ui.new_requests.driver_status.suspend_inactivity.SuspendInactivityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.lanlatix.driver.ui.new_requests.driver_status.suspend_inactivity.SuspendInactivityViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeField0(fieldId);
            case 1 :
                return onChangeField1(fieldId);
        }
        return false;
    }
    // viewModel.descriptionText
    private boolean onChangeField0(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    // viewModel.contactButtonText
    private boolean onChangeField1(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lanlatix.driver.ui.new_requests.driver_status.suspend_inactivity.SuspendInactivityViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<? extends java.lang.CharSequence> viewModelDescriptionText = null;
        java.lang.CharSequence viewModelDescriptionTextValue = null;
        if ((dirtyFlags & 0xdL) != 0) {
            if (viewModel != null) {
                // read viewModel.descriptionText
                viewModelDescriptionText = viewModel.getDescriptionText();
            }
            updateLiveDataRegistration(0, viewModelDescriptionText);
            if (viewModelDescriptionText != null) {
                viewModelDescriptionTextValue = viewModelDescriptionText.getValue();
            }
        }
        androidx.lifecycle.LiveData<? extends java.lang.CharSequence> viewModelContactButtonText = null;
        java.lang.CharSequence viewModelContactButtonTextValue = null;
        if ((dirtyFlags & 0xeL) != 0) {
            if (viewModel != null) {
                // read viewModel.contactButtonText
                viewModelContactButtonText = viewModel.getContactButtonText();
            }
            updateLiveDataRegistration(1, viewModelContactButtonText);
            if (viewModelContactButtonText != null) {
                viewModelContactButtonTextValue = viewModelContactButtonText.getValue();
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelDescriptionTextValue);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelContactButtonTextValue);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            this.mboundView2.setOnClickListener(mCallback1);
        }
    }
    // Each click reads the current variable when it fires and does nothing while it is null.
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                com.lanlatix.driver.ui.new_requests.driver_status.suspend_inactivity.SuspendInactivityViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.contactCS(callbackArg_0.getContext());
                }
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.descriptionText
        flag 1 (0x2L): viewModel.contactButtonText
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
