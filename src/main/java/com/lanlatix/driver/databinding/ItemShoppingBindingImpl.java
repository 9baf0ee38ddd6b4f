package com.lanlatix.driver.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.lanlatix.driver.BR;
import com.lanlatix.driver.R;

/**
 * Binds R.layout.item_shopping. The layout has no binding expressions, so a pass only clears the
 * dirty flags.
 */
public class ItemShoppingBindingImpl extends ItemShoppingBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.shopping_item_header, 1);
        sViewsWithIds.put(R.id.tvItemNo, 2);
        sViewsWithIds.put(R.id.tv_item_brand, 3);
        sViewsWithIds.put(R.id.tv_item_description, 4);
        sViewsWithIds.put(R.id.tv_item_quantity_label, 5);
        sViewsWithIds.put(R.id.background_customer_photo, 6);
        sViewsWithIds.put(R.id.ivItemPictureFromCus, 7);
        sViewsWithIds.put(R.id.cb_available, 8);
        sViewsWithIds.put(R.id.v_divider, 9);
        sViewsWithIds.put(R.id.layout_driver_update, 10);
        sViewsWithIds.put(R.id.tv_yes_same_brand, 11);
        sViewsWithIds.put(R.id.tv_no_same_brand, 12);
        sViewsWithIds.put(R.id.ed_driver_brand, 13);
        sViewsWithIds.put(R.id.ln_brand_image, 14);
        sViewsWithIds.put(R.id.background_driver_photo, 15);
        sViewsWithIds.put(R.id.iv_item_picture_from_driver, 16);
        sViewsWithIds.put(R.id.tv_yes_same_quantity, 17);
        sViewsWithIds.put(R.id.tv_no_same_quantity, 18);
        sViewsWithIds.put(R.id.group_same_quantity, 19);
        sViewsWithIds.put(R.id.iv_subtract_quantity, 20);
        sViewsWithIds.put(R.id.tvDriverQuantity, 21);
        sViewsWithIds.put(R.id.iv_add_quantity, 22);
        sViewsWithIds.put(R.id.tvCurrency, 23);
        sViewsWithIds.put(R.id.edPrice, 24);
    }

    public ItemShoppingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private ItemShoppingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[15]
            , (android.widget.CheckBox) bindings[8]
            , (android.widget.EditText) bindings[13]
            , (android.widget.EditText) bindings[24]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[23]
            , (android.widget.EditText) bindings[21]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[17]
            , (android.view.View) bindings[9]
            );
        this.itemBackground.setTag(null);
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
