package com.lanlatix.driver.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanlatix.driver.BR;
import com.lanlatix.driver.R;

/**
 * Maps the inflated confirm_bid_fragment views into the binding slots and applies the layout's
 * binding expressions.
 */
public class ConfirmBidFragmentBindingImpl extends ConfirmBidFragmentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rcv_content, 3);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.FrameLayout mboundView2;

    public ConfirmBidFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ConfirmBidFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.btnConfirmBid.setTag(null);
        this.mboundView2 = (android.widget.FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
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
            setViewModel((com.lanlatix.driver.ui.load_board.booking_manage.confirm_bid.ConfirmBidViewModel) variable);
        }
        else if (BR.manageViewModel == variableId) {
            setManageViewModel((com.lanlatix.driver.ui.load_board.booking_manage.LTLBookingManageViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.lanlatix.driver.ui.load_board.booking_manage.confirm_bid.ConfirmBidViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setManageViewModel(@Nullable com.lanlatix.driver.ui.load_board.booking_manage.LTLBookingManageViewModel ManageViewModel) {
        this.mManageViewModel = ManageViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.manageViewModel);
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
    // viewModel.isAllConfirm
    private boolean onChangeField0(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    // viewModel.state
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
        com.lanlatix.driver.ui.load_board.booking_manage.confirm_bid.ConfirmBidViewModel viewModel = mViewModel;
        com.lanlatix.driver.ui.load_board.booking_manage.LTLBookingManageViewModel manageViewModel = mManageViewModel;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsAllConfirm = null;
        java.lang.Boolean viewModelIsAllConfirmValue = null;
        if ((dirtyFlags & 0x15L) != 0) {
            if (viewModel != null) {
                // read viewModel.isAllConfirm
                viewModelIsAllConfirm = viewModel.isAllConfirm();
            }
            updateLiveDataRegistration(0, viewModelIsAllConfirm);
            if (viewModelIsAllConfirm != null) {
                viewModelIsAllConfirmValue = viewModelIsAllConfirm.getValue();
            }
        }
        androidx.lifecycle.LiveData<com.lanlatix.driver.ui.load_board.booking_manage.confirm_bid.ConfirmBidViewState> viewModelState = null;
        com.lanlatix.driver.ui.load_board.booking_manage.confirm_bid.ConfirmBidViewState viewModelStateValue = null;
        if ((dirtyFlags & 0x16L) != 0) {
            if (viewModel != null) {
                // read viewModel.state
                viewModelState = viewModel.getState();
            }
            updateLiveDataRegistration(1, viewModelState);
            if (viewModelState != null) {
                viewModelStateValue = viewModelState.getValue();
            }
        }
        if ((dirtyFlags & 0x15L) != 0) {
            com.lanlatix.driver.ui.util.BindingUtilsKt.setEnabled(this.btnConfirmBid, androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsAllConfirmValue));
        }
        if ((dirtyFlags & 0x16L) != 0) {
            com.lanlatix.driver.ui.util.BindingUtilsKt.setVisible(this.mboundView2, androidx.databinding.ViewDataBinding.safeUnbox((viewModelStateValue instanceof com.lanlatix.driver.ui.load_board.booking_manage.confirm_bid.ConfirmBidViewState.Loading)));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isAllConfirm
        flag 1 (0x2L): viewModel.state
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): manageViewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
