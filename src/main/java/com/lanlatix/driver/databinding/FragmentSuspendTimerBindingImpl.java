package com.lanlatix.driver.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanlatix.driver.BR;
import com.lanlatix.driver.R;

/**
 * Maps the inflated fragment_suspend_timer views into the binding slots and applies the layout's
 * binding expressions.
 */
public class FragmentSuspendTimerBindingImpl extends FragmentSuspendTimerBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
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
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;

    public FragmentSuspendTimerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentSuspendTimerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 9
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.tvRemindDriver.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x400L;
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
            setViewModel((com.lanlatix.driver.ui.new_requests.driver_status.suspend_timer.SuspendTimerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.lanlatix.driver.ui.new_requests.driver_status.suspend_timer.SuspendTimerViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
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
            case 2 :
                return onChangeField2(fieldId);
            case 3 :
                return onChangeField3(fieldId);
            case 4 :
                return onChangeField4(fieldId);
            case 5 :
                return onChangeField5(fieldId);
            case 6 :
                return onChangeField6(fieldId);
            case 7 :
                return onChangeField7(fieldId);
            case 8 :
                return onChangeField8(fieldId);
        }
        return false;
    }
    // viewModel.descriptionRemainingTime
    private boolean onChangeField0(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    // viewModel.txtDays
    private boolean onChangeField1(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    // viewModel.isHideDays
    private boolean onChangeField2(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    // viewModel.txtHours
    private boolean onChangeField3(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    // viewModel.isHideHours
    private boolean onChangeField4(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    // viewModel.txtMinutes
    private boolean onChangeField5(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    // viewModel.txtSeconds
    private boolean onChangeField6(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    // viewModel.isShowSeconds
    private boolean onChangeField7(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    // viewModel.showWarningTextForDriver
    private boolean onChangeField8(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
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
        com.lanlatix.driver.ui.new_requests.driver_status.suspend_timer.SuspendTimerViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<? extends java.lang.CharSequence> viewModelDescriptionRemainingTime = null;
        java.lang.CharSequence viewModelDescriptionRemainingTimeValue = null;
        if ((dirtyFlags & 0x601L) != 0) {
            if (viewModel != null) {
                // read viewModel.descriptionRemainingTime
                viewModelDescriptionRemainingTime = viewModel.getDescriptionRemainingTime();
            }
            updateLiveDataRegistration(0, viewModelDescriptionRemainingTime);
            if (viewModelDescriptionRemainingTime != null) {
                viewModelDescriptionRemainingTimeValue = viewModelDescriptionRemainingTime.getValue();
            }
        }
        androidx.lifecycle.LiveData<? extends java.lang.CharSequence> viewModelTxtDays = null;
        java.lang.CharSequence viewModelTxtDaysValue = null;
        if ((dirtyFlags & 0x602L) != 0) {
            if (viewModel != null) {
                // read viewModel.txtDays
                viewModelTxtDays = viewModel.getTxtDays();
            }
            updateLiveDataRegistration(1, viewModelTxtDays);
            if (viewModelTxtDays != null) {
                viewModelTxtDaysValue = viewModelTxtDays.getValue();
            }
        }
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsHideDays = null;
        java.lang.Boolean viewModelIsHideDaysValue = null;
        if ((dirtyFlags & 0x604L) != 0) {
            if (viewModel != null) {
                // read viewModel.isHideDays
                viewModelIsHideDays = viewModel.isHideDays();
            }
            updateLiveDataRegistration(2, viewModelIsHideDays);
            if (viewModelIsHideDays != null) {
                viewModelIsHideDaysValue = viewModelIsHideDays.getValue();
            }
        }
        androidx.lifecycle.LiveData<? extends java.lang.CharSequence> viewModelTxtHours = null;
        java.lang.CharSequence viewModelTxtHoursValue = null;
        if ((dirtyFlags & 0x608L) != 0) {
            if (viewModel != null) {
                // read viewModel.txtHours
                viewModelTxtHours = viewModel.getTxtHours();
            }
            updateLiveDataRegistration(3, viewModelTxtHours);
            if (viewModelTxtHours != null) {
                viewModelTxtHoursValue = viewModelTxtHours.getValue();
            }
        }
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsHideHours = null;
        java.lang.Boolean viewModelIsHideHoursValue = null;
        if ((dirtyFlags & 0x610L) != 0) {
            if (viewModel != null) {
                // read viewModel.isHideHours
                viewModelIsHideHours = viewModel.isHideHours();
            }
            updateLiveDataRegistration(4, viewModelIsHideHours);
            if (viewModelIsHideHours != null) {
                viewModelIsHideHoursValue = viewModelIsHideHours.getValue();
            }
        }
        androidx.lifecycle.LiveData<? extends java.lang.CharSequence> viewModelTxtMinutes = null;
        java.lang.CharSequence viewModelTxtMinutesValue = null;
        if ((dirtyFlags & 0x620L) != 0) {
            if (viewModel != null) {
                // read viewModel.txtMinutes
                viewModelTxtMinutes = viewModel.getTxtMinutes();
            }
            updateLiveDataRegistration(5, viewModelTxtMinutes);
            if (viewModelTxtMinutes != null) {
                viewModelTxtMinutesValue = viewModelTxtMinutes.getValue();
            }
        }
        androidx.lifecycle.LiveData<? extends java.lang.CharSequence> viewModelTxtSeconds = null;
        java.lang.CharSequence viewModelTxtSecondsValue = null;
        if ((dirtyFlags & 0x640L) != 0) {
            if (viewModel != null) {
                // read viewModel.txtSeconds
                viewModelTxtSeconds = viewModel.getTxtSeconds();
            }
            updateLiveDataRegistration(6, viewModelTxtSeconds);
            if (viewModelTxtSeconds != null) {
                viewModelTxtSecondsValue = viewModelTxtSeconds.getValue();
            }
        }
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsShowSeconds = null;
        java.lang.Boolean viewModelIsShowSecondsValue = null;
        if ((dirtyFlags & 0x680L) != 0) {
            if (viewModel != null) {
                // read viewModel.isShowSeconds
                viewModelIsShowSeconds = viewModel.isShowSeconds();
            }
            updateLiveDataRegistration(7, viewModelIsShowSeconds);
            if (viewModelIsShowSeconds != null) {
                viewModelIsShowSecondsValue = viewModelIsShowSeconds.getValue();
            }
        }
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelShowWarningTextForDriver = null;
        java.lang.Boolean viewModelShowWarningTextForDriverValue = null;
        if ((dirtyFlags & 0x700L) != 0) {
            if (viewModel != null) {
                // read viewModel.showWarningTextForDriver
                viewModelShowWarningTextForDriver = viewModel.getShowWarningTextForDriver();
            }
            updateLiveDataRegistration(8, viewModelShowWarningTextForDriver);
            if (viewModelShowWarningTextForDriver != null) {
                viewModelShowWarningTextForDriverValue = viewModelShowWarningTextForDriver.getValue();
            }
        }
        if ((dirtyFlags & 0x601L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelDescriptionRemainingTimeValue);
        }
        if ((dirtyFlags & 0x602L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelTxtDaysValue);
        }
        if ((dirtyFlags & 0x604L) != 0) {
            com.lanlatix.driver.ui.util.BindingUtilsKt.setVisible(this.mboundView2, !androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsHideDaysValue));
        }
        if ((dirtyFlags & 0x608L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewModelTxtHoursValue);
        }
        if ((dirtyFlags & 0x610L) != 0) {
            com.lanlatix.driver.ui.util.BindingUtilsKt.setVisible(this.mboundView3, !androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsHideHoursValue));
        }
        if ((dirtyFlags & 0x620L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewModelTxtMinutesValue);
        }
        if ((dirtyFlags & 0x640L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, viewModelTxtSecondsValue);
        }
        if ((dirtyFlags & 0x680L) != 0) {
            com.lanlatix.driver.ui.util.BindingUtilsKt.setVisible(this.mboundView5, androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsShowSecondsValue));
        }
        if ((dirtyFlags & 0x700L) != 0) {
            com.lanlatix.driver.ui.util.BindingUtilsKt.setVisible(this.tvRemindDriver, androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowWarningTextForDriverValue));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.descriptionRemainingTime
        flag 1 (0x2L): viewModel.txtDays
        flag 2 (0x4L): viewModel.isHideDays
        flag 3 (0x8L): viewModel.txtHours
        flag 4 (0x10L): viewModel.isHideHours
        flag 5 (0x20L): viewModel.txtMinutes
        flag 6 (0x40L): viewModel.txtSeconds
        flag 7 (0x80L): viewModel.isShowSeconds
        flag 8 (0x100L): viewModel.showWarningTextForDriver
        flag 9 (0x200L): viewModel
        flag 10 (0x400L): null
    flag mapping end*/
}
