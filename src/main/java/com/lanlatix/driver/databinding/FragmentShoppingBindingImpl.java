package com.lanlatix.driver.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanlatix.driver.BR;
import com.lanlatix.driver.R;

/**
 * Maps the inflated fragment_shopping views into the binding slots, binds the included layouts.
 */
public class FragmentShoppingBindingImpl extends FragmentShoppingBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(29);
        sIncludes.setIncludes(1, 
            new String[] {"number_of_unread_message"},
            new int[] {2},
            new int[] {R.layout.number_of_unread_message});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ibBack, 3);
        sViewsWithIds.put(R.id.iv_call, 4);
        sViewsWithIds.put(R.id.tv_switch_lock, 5);
        sViewsWithIds.put(R.id.s_lock_item, 6);
        sViewsWithIds.put(R.id.tv_switch_unlock, 7);
        sViewsWithIds.put(R.id.tv_total_item_quantity, 8);
        sViewsWithIds.put(R.id.rcv_shopping, 9);
        sViewsWithIds.put(R.id.tvPrice, 10);
        sViewsWithIds.put(R.id.iv_item_breakdown, 11);
        sViewsWithIds.put(R.id.tv_price_summary, 12);
        sViewsWithIds.put(R.id.tv_add_or_edit_shopping_bags, 13);
        sViewsWithIds.put(R.id.ll_shopping_bags_quantity, 14);
        sViewsWithIds.put(R.id.iv_subtract_bags, 15);
        sViewsWithIds.put(R.id.tv_shopping_bags_amount, 16);
        sViewsWithIds.put(R.id.iv_add_bags, 17);
        sViewsWithIds.put(R.id.tv_shopping_bags_currency, 18);
        sViewsWithIds.put(R.id.ed_shopping_bags, 19);
        sViewsWithIds.put(R.id.tv_shopping_bags_price, 20);
        sViewsWithIds.put(R.id.tv_add_or_edit_discount, 21);
        sViewsWithIds.put(R.id.tv_discount_currency, 22);
        sViewsWithIds.put(R.id.ed_discount, 23);
        sViewsWithIds.put(R.id.tv_discount_price, 24);
        sViewsWithIds.put(R.id.tv_total, 25);
        sViewsWithIds.put(R.id.tv_fund, 26);
        sViewsWithIds.put(R.id.tv_warning, 27);
        sViewsWithIds.put(R.id.bt_confirm_checkout, 28);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;

    public FragmentShoppingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private FragmentShoppingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.lanlatix.driver.databinding.NumberOfUnreadMessageBinding) bindings[2]
            , (android.widget.Button) bindings[28]
            , (android.widget.EditText) bindings[23]
            , (android.widget.EditText) bindings[19]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.LinearLayout) bindings[14]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (androidx.appcompat.widget.SwitchCompat) bindings[6]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[27]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        setContainedBinding(this.bookingNavBtnPhoneCallUnreadLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        bookingNavBtnPhoneCallUnreadLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (bookingNavBtnPhoneCallUnreadLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        bookingNavBtnPhoneCallUnreadLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeField0(fieldId);
        }
        return false;
    }
    // bookingNavBtnPhoneCallUnreadLayout
    private boolean onChangeField0(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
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
        executeBindingsOn(bookingNavBtnPhoneCallUnreadLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bookingNavBtnPhoneCallUnreadLayout
        flag 1 (0x2L): null
    flag mapping end*/
}
