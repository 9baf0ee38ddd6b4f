package com.lanlatix.driver.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanlatix.driver.BR;
import com.lanlatix.driver.R;

/**
 * Maps the inflated fragment_new_fee_view views into the binding slots.
 */
public class FragmentNewFeeViewBindingImpl extends FragmentNewFeeViewBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_net_container, 1);
        sViewsWithIds.put(R.id.tv_title_standard_fare, 2);
        sViewsWithIds.put(R.id.tv_value_standard_fare, 3);
        sViewsWithIds.put(R.id.layout_extra_requirement, 4);
        sViewsWithIds.put(R.id.rcv_extra_service_negative, 5);
        sViewsWithIds.put(R.id.tv_title_tipping, 6);
        sViewsWithIds.put(R.id.tv_value_tipping, 7);
        sViewsWithIds.put(R.id.tv_title_misc, 8);
        sViewsWithIds.put(R.id.tv_value_misc, 9);
        sViewsWithIds.put(R.id.net_group1, 10);
        sViewsWithIds.put(R.id.tv_title_lanlatix_pay, 11);
        sViewsWithIds.put(R.id.tv_value_lanlatix_pay, 12);
        sViewsWithIds.put(R.id.tv_title_lanlatix_commission, 13);
        sViewsWithIds.put(R.id.tv_value_lanlatix_commission, 14);
        sViewsWithIds.put(R.id.tv_title_driver_bonus, 15);
        sViewsWithIds.put(R.id.tv_value_driver_bonus, 16);
        sViewsWithIds.put(R.id.tv_title_security_bond, 17);
        sViewsWithIds.put(R.id.tv_value_security_bond, 18);
        sViewsWithIds.put(R.id.group_lanlatix_collect, 19);
        sViewsWithIds.put(R.id.iv_bolt_net_price, 20);
        sViewsWithIds.put(R.id.tv_value_driver_net, 21);
        sViewsWithIds.put(R.id.grv_driver_net_pay, 22);
        sViewsWithIds.put(R.id.divider4, 23);
        sViewsWithIds.put(R.id.tv_title_net_pay_explain, 24);
        sViewsWithIds.put(R.id.layout_cash_container, 25);
        sViewsWithIds.put(R.id.tv_title_collect_from_customer1, 26);
        sViewsWithIds.put(R.id.tv_value_cash_from_customer1, 27);
        sViewsWithIds.put(R.id.tv_title_collect_from_customer2, 28);
        sViewsWithIds.put(R.id.tv_value_cash_from_customer2, 29);
        sViewsWithIds.put(R.id.divider3, 30);
        sViewsWithIds.put(R.id.tv_payment_method_label, 31);
        sViewsWithIds.put(R.id.tv_payment_method_value, 32);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentNewFeeViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }
    private FragmentNewFeeViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[30]
            , (android.view.View) bindings[23]
            , (android.widget.LinearLayout) bindings[19]
            , (androidx.recyclerview.widget.RecyclerView) bindings[22]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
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
