package com.lanlatix.driver.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.lanlatix.driver.BR;
import com.lanlatix.driver.R;

/**
 * Binds R.layout.tab_booking_fragment. The layout has no binding expressions, so a pass only clears
 * the dirty flags. The variable viewModel is only stored: no expression of the layout reads it.
 */
public class TabBookingFragmentBindingImpl extends TabBookingFragmentBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.vpHeader, 1);
        sViewsWithIds.put(R.id.headerTab, 2);
        sViewsWithIds.put(R.id.tvBookingId, 3);
        sViewsWithIds.put(R.id.tv_customer, 4);
        sViewsWithIds.put(R.id.btn_call, 5);
        sViewsWithIds.put(R.id.tv_listing_start, 6);
        sViewsWithIds.put(R.id.tv_listing_end, 7);
        sViewsWithIds.put(R.id.tv_craft_from_to, 8);
        sViewsWithIds.put(R.id.tvTransportMode, 9);
        sViewsWithIds.put(R.id.ivPaymentType, 10);
        sViewsWithIds.put(R.id.tvPaymentMethod, 11);
        sViewsWithIds.put(R.id.tv_quote_label, 12);
        sViewsWithIds.put(R.id.tv_quotes, 13);
        sViewsWithIds.put(R.id.btn_at_summary_section, 14);
        sViewsWithIds.put(R.id.btn_update_progress, 15);
        sViewsWithIds.put(R.id.layout_items, 16);
        sViewsWithIds.put(R.id.tv_total_items_and_weight, 17);
        sViewsWithIds.put(R.id.rcv_items, 18);
        sViewsWithIds.put(R.id.tv_photos, 19);
        sViewsWithIds.put(R.id.layout_win_to_clear, 20);
        sViewsWithIds.put(R.id.rcv_photos, 21);
        sViewsWithIds.put(R.id.gr_empty, 22);
        sViewsWithIds.put(R.id.tv_attachment_empty_message, 23);
        sViewsWithIds.put(R.id.btn_at_photos_section, 24);
    }
    // variables

    public TabBookingFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private TabBookingFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[24]
            , (android.widget.Button) bindings[14]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.Button) bindings[15]
            , (android.widget.LinearLayout) bindings[22]
            , (com.google.android.material.tabs.TabLayout) bindings[2]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[20]
            , (androidx.recyclerview.widget.RecyclerView) bindings[18]
            , (androidx.recyclerview.widget.RecyclerView) bindings[21]
            , (androidx.core.widget.NestedScrollView) bindings[0]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[9]
            , (androidx.viewpager2.widget.ViewPager2) bindings[1]
            );
        this.tabBookingFragmentContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
            setViewModel((com.lanlatix.driver.ui.load_board.booking_manage.booking_details.booking.TabBookingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.lanlatix.driver.ui.load_board.booking_manage.booking_details.booking.TabBookingViewModel ViewModel) {
        this.mViewModel = ViewModel;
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
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
