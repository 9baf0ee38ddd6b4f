package com.lanlatix.driver.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanlatix.driver.BR;
import com.lanlatix.driver.R;

/**
 * Maps the inflated dialog_sign views into the binding slots.
 */
public class DialogSignBindingImpl extends DialogSignBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btnSignNavBack, 1);
        sViewsWithIds.put(R.id.imv_sign_logo_company, 2);
        sViewsWithIds.put(R.id.tv_sign_customer_name, 3);
        sViewsWithIds.put(R.id.et_sign_customer_name, 4);
        sViewsWithIds.put(R.id.swh_sign_customer_name, 5);
        sViewsWithIds.put(R.id.sgn_sign_frame, 6);
        sViewsWithIds.put(R.id.sgn_sign_area, 7);
        sViewsWithIds.put(R.id.rl_sign_frame, 8);
        sViewsWithIds.put(R.id.lnSignClearFrame, 9);
        sViewsWithIds.put(R.id.tv_unreadable_warning, 10);
        sViewsWithIds.put(R.id.tv_signature_not_required, 11);
        sViewsWithIds.put(R.id.rl_sign_agreement_shipment_frame, 12);
        sViewsWithIds.put(R.id.chk_sign_agreement_shipment, 13);
        sViewsWithIds.put(R.id.tv_sign_agreement_shipment, 14);
        sViewsWithIds.put(R.id.rlSignAgreementTCFrame, 15);
        sViewsWithIds.put(R.id.chkSignAgreementTC, 16);
        sViewsWithIds.put(R.id.tvSignAgreementTC, 17);
        sViewsWithIds.put(R.id.btnSignOK, 18);
    }

    public DialogSignBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private DialogSignBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.TextView) bindings[18]
            , (android.widget.CheckBox) bindings[13]
            , (android.widget.CheckBox) bindings[16]
            , (android.widget.EditText) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[8]
            , (com.lanlatix.driver.ui.widget.SignatureView) bindings[7]
            , (android.widget.RelativeLayout) bindings[6]
            , (androidx.appcompat.widget.SwitchCompat) bindings[5]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            );
        this.llSignFragmentRootview.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
