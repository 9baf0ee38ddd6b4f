package com.lanlatix.driver.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.lanlatix.driver.BR;
import com.lanlatix.driver.R;

/**
 * Binds R.layout.item_load_board_booking_list. The layout has no binding expressions, so a pass
 * only clears the dirty flags.
 */
public class ItemLoadBoardBookingListBindingImpl extends ItemLoadBoardBookingListBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvPickup, 1);
        sViewsWithIds.put(R.id.tv_delivery, 2);
        sViewsWithIds.put(R.id.tvPrice, 3);
        sViewsWithIds.put(R.id.group_expand_collapse, 4);
        sViewsWithIds.put(R.id.tvDistance, 5);
        sViewsWithIds.put(R.id.tvItems, 6);
        sViewsWithIds.put(R.id.tv_photos, 7);
        sViewsWithIds.put(R.id.tv_quotes, 8);
        sViewsWithIds.put(R.id.ln_watching, 9);
        sViewsWithIds.put(R.id.img_watching, 10);
        sViewsWithIds.put(R.id.tvWatching, 11);
        sViewsWithIds.put(R.id.tv_view_details, 12);
        sViewsWithIds.put(R.id.img_expand_collapse, 13);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemLoadBoardBookingListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ItemLoadBoardBookingListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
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
