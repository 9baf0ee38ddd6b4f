/*
 * Builds the concrete binding for the booking manager screen: it walks the inflated tree once,
 * casts 52 slots into the parent's typed view fields, and keeps one included unread-message
 * binding in step with this one. Views with ids are found through sViewsWithIds, while the root
 * and the include host are found by tag and then have their tags cleared. A dirty-flag word
 * records pending work: invalidateAll sets the whole-binding bit, changes from the included
 * binding set bit 0x1, and executeBindings clears the word before forwarding to the child. The
 * binding has no variables and no expressions of its own.
 */
package com.lanlatix.driver.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BookingManagerFragmentBindingImpl extends BookingManagerFragmentBinding {

    /**
     * Fifty-two slots; the view in slot 1 hosts number_of_unread_message, and the binding of that
     * include goes into slot 2.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Resource id to slot index for every view with an id, covering slots 3 to 51; slots 0 and 1
     * have no entry and are found by tag.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(52);
        sIncludes.setIncludes(1, 
            new String[] {"number_of_unread_message"},
            new int[] {2},
            new int[] {com.lanlatix.driver.R.layout.number_of_unread_message});
        // For example, R.id.tvDistance is put at 37, so mapBindings stores that view in
        // bindings[37], and the constructor passes bindings[37] in the tvDistance position.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.lanlatix.driver.R.id.statusBar, 3);
        sViewsWithIds.put(com.lanlatix.driver.R.id.upcoming_nav_bar, 4);
        sViewsWithIds.put(com.lanlatix.driver.R.id.upcoming_nav_btn_back, 5);
        sViewsWithIds.put(com.lanlatix.driver.R.id.tv_normal_booking_status, 6);
        sViewsWithIds.put(com.lanlatix.driver.R.id.cl_tally_status_layout, 7);
        sViewsWithIds.put(com.lanlatix.driver.R.id.tv_tally_booking_status, 8);
        sViewsWithIds.put(com.lanlatix.driver.R.id.tv_tally_location_status, 9);
        sViewsWithIds.put(com.lanlatix.driver.R.id.booking_nav_btn_phone_call_image, 10);
        sViewsWithIds.put(com.lanlatix.driver.R.id.map, 11);
        sViewsWithIds.put(com.lanlatix.driver.R.id.upcoming_section_booking_info, 12);
        sViewsWithIds.put(com.lanlatix.driver.R.id.ll_normal_upcoming_layout, 13);
        sViewsWithIds.put(com.lanlatix.driver.R.id.upcoming_section_pick_up, 14);
        sViewsWithIds.put(com.lanlatix.driver.R.id.upcoming_lbl_booking_title, 15);
        sViewsWithIds.put(com.lanlatix.driver.R.id.upcoming_lbl_booking_time, 16);
        sViewsWithIds.put(com.lanlatix.driver.R.id.upcoming_section_divider, 17);
        sViewsWithIds.put(com.lanlatix.driver.R.id.upcoming_list_address, 18);
        sViewsWithIds.put(com.lanlatix.driver.R.id.ll_tally_upcoming_layout, 19);
        sViewsWithIds.put(com.lanlatix.driver.R.id.tv_final_stop_eta_number, 20);
        sViewsWithIds.put(com.lanlatix.driver.R.id.tv_final_stop_eta_title, 21);
        sViewsWithIds.put(com.lanlatix.driver.R.id.tv_final_stop_eta_value, 22);
        sViewsWithIds.put(com.lanlatix.driver.R.id.group_first_eta, 23);
        sViewsWithIds.put(com.lanlatix.driver.R.id.v_first_hoz_seperate, 24);
        sViewsWithIds.put(com.lanlatix.driver.R.id.v_vertical_seperate, 25);
        sViewsWithIds.put(com.lanlatix.driver.R.id.v_first_eta, 26);
        sViewsWithIds.put(com.lanlatix.driver.R.id.tv_first_eta_title, 27);
        sViewsWithIds.put(com.lanlatix.driver.R.id.tv_first_eta_value, 28);
        sViewsWithIds.put(com.lanlatix.driver.R.id.group_second_eta, 29);
        sViewsWithIds.put(com.lanlatix.driver.R.id.v_second_hoz_seperate, 30);
        sViewsWithIds.put(com.lanlatix.driver.R.id.v_second_eta, 31);
        sViewsWithIds.put(com.lanlatix.driver.R.id.tv_second_eta_title, 32);
        sViewsWithIds.put(com.lanlatix.driver.R.id.tv_second_eta_value, 33);
        sViewsWithIds.put(com.lanlatix.driver.R.id.upcoming_btn_focus, 34);
        sViewsWithIds.put(com.lanlatix.driver.R.id.llTrackingInfo, 35);
        sViewsWithIds.put(com.lanlatix.driver.R.id.tvDriversLocation, 36);
        sViewsWithIds.put(com.lanlatix.driver.R.id.tvDistance, 37);
        sViewsWithIds.put(com.lanlatix.driver.R.id.upcoming_btn_navigation, 38);
        sViewsWithIds.put(com.lanlatix.driver.R.id.threeDotsBtn, 39);
        sViewsWithIds.put(com.lanlatix.driver.R.id.ll_button_layout, 40);
        sViewsWithIds.put(com.lanlatix.driver.R.id.upcoming_btn_start_stuffing, 41);
        sViewsWithIds.put(com.lanlatix.driver.R.id.btn_signature_upload, 42);
        sViewsWithIds.put(com.lanlatix.driver.R.id.btn_signature_reupload, 43);
        sViewsWithIds.put(com.lanlatix.driver.R.id.txt_clawback, 44);
        sViewsWithIds.put(com.lanlatix.driver.R.id.ic_location, 45);
        sViewsWithIds.put(com.lanlatix.driver.R.id.btn_finish_booking, 46);
        sViewsWithIds.put(com.lanlatix.driver.R.id.shoppingButton, 47);
        sViewsWithIds.put(com.lanlatix.driver.R.id.shoppingButtonText, 48);
        sViewsWithIds.put(com.lanlatix.driver.R.id.shoppingButtonDrawable, 49);
        sViewsWithIds.put(com.lanlatix.driver.R.id.tvNeedCloseLocation, 50);
        sViewsWithIds.put(com.lanlatix.driver.R.id.activity_upcoming_progress_bar, 51);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public BookingManagerFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 52 must match sIncludes, or indexes such as bindings[51] would fall outside
        // the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 52, sIncludes, sViewsWithIds));
    }
    private BookingManagerFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed fields, namely the included binding, local field 0. Each
        // later argument is cast to the exact type the parent expects, so a slot that held a
        // different view class would throw ClassCastException here.
        super(bindingComponent, root, 1
            , (android.widget.ProgressBar) bindings[51]
            , (android.widget.ImageView) bindings[10]
            , (com.lanlatix.driver.databinding.NumberOfUnreadMessageBinding) bindings[2]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.Button) bindings[46]
            , (android.widget.LinearLayout) bindings[43]
            , (android.widget.Button) bindings[42]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.Group) bindings[23]
            , (androidx.constraintlayout.widget.Group) bindings[29]
            , (android.widget.TextView) bindings[45]
            , (android.widget.LinearLayout) bindings[40]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[35]
            , (android.widget.FrameLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[47]
            , (android.widget.TextView) bindings[49]
            , (android.widget.TextView) bindings[48]
            , (android.view.View) bindings[3]
            , (androidx.cardview.widget.CardView) bindings[39]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[36]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[50]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[44]
            , (android.widget.ImageView) bindings[34]
            , (android.widget.ImageView) bindings[38]
            , (android.widget.Button) bindings[41]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[15]
            , (androidx.recyclerview.widget.RecyclerView) bindings[18]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.LinearLayout) bindings[12]
            , (android.view.View) bindings[17]
            , (android.widget.LinearLayout) bindings[14]
            , (android.view.View) bindings[26]
            , (android.view.View) bindings[24]
            , (android.view.View) bindings[31]
            , (android.view.View) bindings[30]
            , (android.view.View) bindings[25]
            );
        // Registers the included binding so that its changes reach onFieldChange and it rebinds
        // together with this one.
        setContainedBinding(this.bookingNavBtnPhoneCallUnreadLayout);
        // The include host was located by tag; clearing the tag after mapping leaves it free.
        this.bookingNavBtnPhoneCallView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's lookup tag is cleared in the same way before setRootTag stores this binding
        // on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Must come after the fields are assigned, because invalidateAll dereferences
        // bookingNavBtnPhoneCallUnreadLayout.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment replaces any pending 0x1 bit with 0x2, the bit that the flag map
                // lists as null, marking the whole binding dirty.
                mDirtyFlags = 0x2L;
        }
        // Invalidating the child as well means one pass refreshes the included badge layout too.
        bookingNavBtnPhoneCallUnreadLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns early on its own pending bits; otherwise pending work in the included
            // binding still counts.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // This check covers the child's bindings, so a dirty badge layout alone reports true.
        if (bookingNavBtnPhoneCallUnreadLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable ids exist for this layout; each call reports true and keeps nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The child receives the same owner so that both bindings observe with one lifecycle.
        bookingNavBtnPhoneCallUnreadLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is registered, so every other id falls through and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeBookingNavBtnPhoneCallUnreadLayout((com.lanlatix.driver.databinding.NumberOfUnreadMessageBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBookingNavBtnPhoneCallUnreadLayout(com.lanlatix.driver.databinding.NumberOfUnreadMessageBinding BookingNavBtnPhoneCallUnreadLayout, int fieldId) {
        switch (fieldId) {
            // Field id 0 from the child sets bit 0x1 and asks for a rebind by returning true;
            // other field ids leave the flags unchanged.
            case 0: {
                synchronized(this) {
                        mDirtyFlags = mDirtyFlags | 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared under the lock before the child runs, so a change that arrives mid-pass sets
            // a new bit and is not lost.
            mDirtyFlags = 0;
        }

        // The child's pending bindings run now, inside this binding's pass.
        executeBindingsOn(bookingNavBtnPhoneCallUnreadLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bookingNavBtnPhoneCallUnreadLayout
        flag 1 (0x2L): null
    flag mapping end*/
}
