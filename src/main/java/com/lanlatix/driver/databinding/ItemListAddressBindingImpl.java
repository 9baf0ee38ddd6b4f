package com.lanlatix.driver.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.lanlatix.driver.BR;
import com.lanlatix.driver.R;

/**
 * Binds R.layout.item_list_address. The layout has no binding expressions, so a pass only clears
 * the dirty flags.
 */
public class ItemListAddressBindingImpl extends ItemListAddressBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imageLocation, 1);
        sViewsWithIds.put(R.id.txtPlLocation, 2);
        sViewsWithIds.put(R.id.v_vertical_divider, 3);
        sViewsWithIds.put(R.id.tv_address_name, 4);
        sViewsWithIds.put(R.id.img_address_location_done, 5);
        sViewsWithIds.put(R.id.ll_address_detail, 6);
        sViewsWithIds.put(R.id.img_address_detail, 7);
        sViewsWithIds.put(R.id.tv_address_detail, 8);
        sViewsWithIds.put(R.id.ll_name, 9);
        sViewsWithIds.put(R.id.tv_sender_name, 10);
        sViewsWithIds.put(R.id.ll_phone, 11);
        sViewsWithIds.put(R.id.iv_phone_number, 12);
        sViewsWithIds.put(R.id.tv_phone_number, 13);
        sViewsWithIds.put(R.id.ll_payer_msg, 14);
        sViewsWithIds.put(R.id.iv_responsible_payment, 15);
        sViewsWithIds.put(R.id.tv_responsible_payment, 16);
        sViewsWithIds.put(R.id.ll_acknowledge_cod_pod_msg, 17);
        sViewsWithIds.put(R.id.ivPOD, 18);
        sViewsWithIds.put(R.id.tv_acknowledge_cod_pod, 19);
        sViewsWithIds.put(R.id.cs_note, 20);
        sViewsWithIds.put(R.id.tvNote, 21);
        sViewsWithIds.put(R.id.tv_read_more, 22);
        sViewsWithIds.put(R.id.rcv_extra_location, 23);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemListAddressBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private ItemListAddressBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[23]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[3]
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
        boolean variableSet = true;
            return variableSet;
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
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
