/*
 * Binds the hotline selection screen, which declares no variables, so its only job is keeping the
 * included unread-message binding in step. The constructor maps the views into ten slots, passes
 * typed views to the parent and calls invalidateAll, which sets a dirty bit and schedules a
 * rebind. executeBindings later clears the flags and runs the included binding. After
 * construction, the dirty flags are only changed under this object's lock.
 */
package com.lanlatix.driver.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanlatix.driver.R;

public class ActivityHotlineSelectionBindingImpl extends ActivityHotlineSelectionBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(10);
        // Slot 1 holds the include, and its child binding lands in slot 2 using the
        // number_of_unread_message layout.
        sIncludes.setIncludes(1, 
            new String[] {"number_of_unread_message"},
            new int[] {2},
            new int[] {R.layout.number_of_unread_message});
        sViewsWithIds = new android.util.SparseIntArray();
        // These views are located by id, and each is keyed to its slot in the mapped array, here
        // slots 3 through 9.
        sViewsWithIds.put(R.id.statusBar, 3);
        sViewsWithIds.put(R.id.hotline_selection_nav_bar, 4);
        sViewsWithIds.put(R.id.hotline_selection_btn_back, 5);
        sViewsWithIds.put(R.id.hotline_selection_title_textview, 6);
        sViewsWithIds.put(R.id.item_list_hotline_selection_rl_faq, 7);
        sViewsWithIds.put(R.id.item_list_hotline_selection_imv_icon_faq, 8);
        sViewsWithIds.put(R.id.item_list_hotline_selection_imv_icon_cwu, 9);
    }
    /**
     * All bits are set at the start, so pending work is reported even before invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    public ActivityHotlineSelectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 10 slots, matching the include table size, so indexes 0 to 9 below are
        // in range.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityHotlineSelectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.lanlatix.driver.databinding.NumberOfUnreadMessageBinding) bindings[2]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.view.View) bindings[3]
            );
        setContainedBinding(this.bookingNavBtnPhoneCallUnreadLayout);
        this.itemListHotlineSelectionRlCwu.setTag(null);
        rlParentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is read nowhere else here; any nonzero value keeps hasPendingBindings true
                // until executeBindings resets it.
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
        // This layout declares no variables; every id is accepted
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The owner is forwarded so LiveData observed inside the included layout follows this
        // screen's lifecycle.
        bookingNavBtnPhoneCallUnreadLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the included binding. Its field id 0 sets bit 0x1 and returns true to
        // request a rebind, and other ids are ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeBookingNavBtnPhoneCallUnreadLayout((com.lanlatix.driver.databinding.NumberOfUnreadMessageBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBookingNavBtnPhoneCallUnreadLayout(com.lanlatix.driver.databinding.NumberOfUnreadMessageBinding BookingNavBtnPhoneCallUnreadLayout, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are cleared before the included binding runs, so a change arriving
            // meanwhile marks this binding dirty again.
            mDirtyFlags = 0;
        }
        executeBindingsOn(bookingNavBtnPhoneCallUnreadLayout);
    }
}
