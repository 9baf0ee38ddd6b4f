/*
 * Reflects two LiveData<Boolean> values of TopUpViewModel onto the deposit screen: apiRequesting
 * drives the progress frame and visibleQrCodeIcon drives the QR button. A change arrives through
 * setViewModel, an observed LiveData emitting, or invalidateAll, and each of these only sets a bit
 * in mDirtyFlags. executeBindings later takes a snapshot of the mask, re-reads and re-registers
 * only the LiveData whose bits are set, and updates only the affected views. The flag-mapping
 * block at the end gives the meaning of each bit.
 */
package com.lanlatix.driver.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityDepositBindingImpl extends ActivityDepositBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts: slots 1 and 2 are the two bound views, slots 3 to 20 are only
        // looked up by id, and slot 0 is the root.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.lanlatix.driver.R.id.statusBar, 3);
        sViewsWithIds.put(com.lanlatix.driver.R.id.layoutHeader, 4);
        sViewsWithIds.put(com.lanlatix.driver.R.id.deposit_btn_back, 5);
        sViewsWithIds.put(com.lanlatix.driver.R.id.activity_deposit_tv_current_balance_title, 6);
        sViewsWithIds.put(com.lanlatix.driver.R.id.activity_deposit_tv_current_balance, 7);
        sViewsWithIds.put(com.lanlatix.driver.R.id.activity_deposit_sep_1, 8);
        sViewsWithIds.put(com.lanlatix.driver.R.id.activity_deposit_tv_under_minimun_balance, 9);
        sViewsWithIds.put(com.lanlatix.driver.R.id.activity_deposit_tv_currency, 10);
        sViewsWithIds.put(com.lanlatix.driver.R.id.activity_deposit_edt_fee, 11);
        sViewsWithIds.put(com.lanlatix.driver.R.id.activity_deposit_ln_reference, 12);
        sViewsWithIds.put(com.lanlatix.driver.R.id.sign_up_step_three_tv_star, 13);
        sViewsWithIds.put(com.lanlatix.driver.R.id.activity_deposit_edt_reference, 14);
        sViewsWithIds.put(com.lanlatix.driver.R.id.activity_deposit_rl_attach_photo, 15);
        sViewsWithIds.put(com.lanlatix.driver.R.id.activity_deposit_tv_attach, 16);
        sViewsWithIds.put(com.lanlatix.driver.R.id.activity_deposit_imv_photo, 17);
        sViewsWithIds.put(com.lanlatix.driver.R.id.activity_deposit_btn_deposit, 18);
        sViewsWithIds.put(com.lanlatix.driver.R.id.activity_deposit_progress_bar, 19);
        sViewsWithIds.put(com.lanlatix.driver.R.id.fragmentContainer, 20);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityDepositBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 slots cover the root, the two bound views and the 18 id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private ActivityDepositBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields: slot 0 observes apiRequesting and slot 1 observes visibleQrCodeIcon,
        // matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[18]
            , (android.widget.EditText) bindings[11]
            , (android.widget.EditText) bindings[14]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[17]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.ProgressBar) bindings[19]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.view.View) bindings[8]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.TextView) bindings[13]
            , (android.view.View) bindings[3]
            );
        // Only the two views that executeBindings writes to carry lookup tags, and those tags are
        // cleared once resolved.
        this.btnQrCode.setTag(null);
        this.flProgress.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 lies in both 0xd and 0xe, so a full invalidation refreshes both views.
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
        // Id 17 is the only variable this binding accepts; any other id returns false.
        if (17 == variableId) {
            setViewModel((com.lanlatix.driver.top_up.TopUpViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.lanlatix.driver.top_up.TopUpViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 lies in both masks, so a new model re-reads both LiveData. Example:
            // setViewModel(vm) sets 0x4, and both 0x4 & 0xd and 0x4 & 0xe are non-zero.
            mDirtyFlags |= 0x4L;
        }
        // Notifies listeners of this binding that the model property changed, using the same id
        // that setVariable accepts.
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The casts rely on the slot numbers passed to updateLiveDataRegistration in
                // executeBindings.
                return onChangeViewModelApiRequesting((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelVisibleQrCodeIcon((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelApiRequesting(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelApiRequesting, int fieldId) {
        // Only field id 0 sets bit 0x1; returning true reports the binding as dirty, and false
        // leaves it untouched.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelVisibleQrCodeIcon(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelVisibleQrCodeIcon, int fieldId) {
        // Same rule as above, for bit 0x2.
        if (fieldId == 0) {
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
            // Snapshot and clear happen under the lock, so a change arriving during this pass sets
            // new bits for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelQrCodeIconHidden = false;
        com.lanlatix.driver.top_up.TopUpViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelVisibleQrCodeIcon = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelApiRequesting = null;
        boolean viewModelApiRequestingValue = false;

        // 0xf covers all four bits; with none set, no LiveData is read and no view is touched.
        if ((dirtyFlags & 0xfL) != 0) {


            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.apiRequesting
                        viewModelApiRequesting = viewModel.getApiRequesting();
                    }
                    // Re-registering on each pass moves observation to the current model's
                    // LiveData, so a replaced model's LiveData stops driving this slot.
                    updateLiveDataRegistration(0, viewModelApiRequesting);

                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.apiRequesting.getValue)
                    viewModelApiRequestingValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelApiRequesting != null ? viewModelApiRequesting.getValue() : null);
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.visibleQrCodeIcon
                        viewModelVisibleQrCodeIcon = viewModel.getVisibleQrCodeIcon();
                    }
                    updateLiveDataRegistration(1, viewModelVisibleQrCodeIcon);

                    // read !androidx.databinding.ViewDataBinding.safeUnbox(viewModel.visibleQrCodeIcon.getValue)
                    viewModelQrCodeIconHidden = androidx.databinding.ViewDataBinding.safeUnbox(java.lang.Boolean.valueOf(!androidx.databinding.ViewDataBinding.safeUnbox(viewModelVisibleQrCodeIcon != null ? viewModelVisibleQrCodeIcon.getValue() : null)));
            }
        }
        // Only bits 0x2, 0x4 or 0x8 touch the QR button; an apiRequesting emission alone (0x1)
        // gives 0x1 & 0xe = 0 and leaves the button as it is.
        if ((0xeL & dirtyFlags) != 0) {
            com.lanlatix.driver.ui.util.BindingUtilsKt.setInvisible(this.btnQrCode, viewModelQrCodeIconHidden);
        }
        // Likewise, only bits 0x1, 0x4 or 0x8 update the progress frame.
        if ((dirtyFlags & 0xdL) != 0) {
            com.lanlatix.driver.ui.util.BindingUtilsKt.setVisible(this.flProgress, viewModelApiRequestingValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.apiRequesting
        flag 1 (0x2L): viewModel.visibleQrCodeIcon
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
