/*
 * Connects the navigation drawer layout's views to typed fields and drives the three nested
 * bindings of the included number_of_notice layout. The public constructor has mapBindings walk
 * the inflated tree into a 48-slot array, using sIncludes to place the nested bindings and
 * sViewsWithIds to place each view with an id. The private constructor hands most slots to the
 * parent class and keeps the four RelativeLayouts in slots 0–3 itself. One dirty-flag word records
 * which nested binding changed. Invalidation, pending checks, the lifecycle owner and binding
 * execution are all forwarded to the three nested bindings, and the drawer itself evaluates no
 * expressions.
 */
package com.lanlatix.driver.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.BR;

public class FragmentNavigationDrawerBindingImpl extends FragmentNavigationDrawerBinding  {

    /**
     * Tells mapBindings which slots hold included layouts: each entry gives the slot of the host
     * view, the include tag, the slot that receives the nested binding and its layout resource.
     * The size 48 must equal the count passed to mapBindings and exceed the highest slot used, 47.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(48);
        // The RelativeLayout in slot 1 hosts a number_of_notice include whose binding lands in
        // slot 4. Slots 2 and 3 follow the same pattern into slots 5 and 6, so slots 4–6 hold
        // bindings, not views.
        sIncludes.setIncludes(1, 
            new String[] {"number_of_notice"},
            new int[] {4},
            new int[] {com.lanlatix.driver.R.layout.number_of_notice});
        sIncludes.setIncludes(2, 
            new String[] {"number_of_notice"},
            new int[] {5},
            new int[] {com.lanlatix.driver.R.layout.number_of_notice});
        sIncludes.setIncludes(3, 
            new String[] {"number_of_notice"},
            new int[] {6},
            new int[] {com.lanlatix.driver.R.layout.number_of_notice});
        // Maps each view id to a fixed slot from 7 to 47. Slots 0–6 (the root, the three include
        // hosts and the three nested bindings) are not in this map.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.lanlatix.driver.R.id.statusBar, 7);
        sViewsWithIds.put(com.lanlatix.driver.R.id.nav_drawer_section_driver_avatar, 8);
        sViewsWithIds.put(com.lanlatix.driver.R.id.nav_drawer_user_rl_avatar, 9);
        sViewsWithIds.put(com.lanlatix.driver.R.id.nav_drawer_user_img_avatar, 10);
        sViewsWithIds.put(com.lanlatix.driver.R.id.nav_drawer_user_img_avatar_mask, 11);
        sViewsWithIds.put(com.lanlatix.driver.R.id.nav_drawer_lbl_driver_rating_textview, 12);
        sViewsWithIds.put(com.lanlatix.driver.R.id.nav_drawer_lbl_driver_rating_imageview, 13);
        sViewsWithIds.put(com.lanlatix.driver.R.id.nav_drawer_lbl_driver_name, 14);
        sViewsWithIds.put(com.lanlatix.driver.R.id.nav_drawer_lbl_id, 15);
        sViewsWithIds.put(com.lanlatix.driver.R.id.nav_drawer_btn_request, 16);
        sViewsWithIds.put(com.lanlatix.driver.R.id.ivRequest, 17);
        sViewsWithIds.put(com.lanlatix.driver.R.id.nav_drawer_btn_request_label, 18);
        sViewsWithIds.put(com.lanlatix.driver.R.id.nav_load_board, 19);
        sViewsWithIds.put(com.lanlatix.driver.R.id.ivLoadBoard, 20);
        sViewsWithIds.put(com.lanlatix.driver.R.id.tv_load_board, 21);
        sViewsWithIds.put(com.lanlatix.driver.R.id.nav_drawer_btn_booking, 22);
        sViewsWithIds.put(com.lanlatix.driver.R.id.ivBookings, 23);
        sViewsWithIds.put(com.lanlatix.driver.R.id.nav_drawer_btn_mission, 24);
        sViewsWithIds.put(com.lanlatix.driver.R.id.ivMission, 25);
        sViewsWithIds.put(com.lanlatix.driver.R.id.nav_drawer_btn_my_wallet, 26);
        sViewsWithIds.put(com.lanlatix.driver.R.id.ivWallet, 27);
        sViewsWithIds.put(com.lanlatix.driver.R.id.nav_drawer_btn_notifications, 28);
        sViewsWithIds.put(com.lanlatix.driver.R.id.ivNotifications, 29);
        sViewsWithIds.put(com.lanlatix.driver.R.id.nav_drawer_btn_my_badge_accreditation, 30);
        sViewsWithIds.put(com.lanlatix.driver.R.id.ivBadgeAccreditation, 31);
        sViewsWithIds.put(com.lanlatix.driver.R.id.tv_number_available_badge_accreditation, 32);
        sViewsWithIds.put(com.lanlatix.driver.R.id.nav_drawer_btn_loyalty_program, 33);
        sViewsWithIds.put(com.lanlatix.driver.R.id.nav_drawer_btn_my_performances, 34);
        sViewsWithIds.put(com.lanlatix.driver.R.id.ivMyPerformances, 35);
        sViewsWithIds.put(com.lanlatix.driver.R.id.nav_drawer_btn_share_referral_code, 36);
        sViewsWithIds.put(com.lanlatix.driver.R.id.ivReferralCode, 37);
        sViewsWithIds.put(com.lanlatix.driver.R.id.tv_share_referral_code, 38);
        sViewsWithIds.put(com.lanlatix.driver.R.id.nav_drawer_btn_live_help, 39);
        sViewsWithIds.put(com.lanlatix.driver.R.id.ivLiveHelp, 40);
        sViewsWithIds.put(com.lanlatix.driver.R.id.tv_live_help, 41);
        sViewsWithIds.put(com.lanlatix.driver.R.id.nav_drawer_btn_faq, 42);
        sViewsWithIds.put(com.lanlatix.driver.R.id.ivFAQs, 43);
        sViewsWithIds.put(com.lanlatix.driver.R.id.nav_drawer_btn_term, 44);
        sViewsWithIds.put(com.lanlatix.driver.R.id.ivTerm, 45);
        sViewsWithIds.put(com.lanlatix.driver.R.id.nav_drawer_lbl_version_view, 46);
        sViewsWithIds.put(com.lanlatix.driver.R.id.nav_drawer_lbl_version, 47);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * Together with mboundView0, these are the views in slots 0–3, which the super call below does
     * not receive, so this class keeps its own references to them.
     */
    @NonNull
    private final RelativeLayout mboundView1;
    @NonNull
    private final RelativeLayout mboundView2;
    @NonNull
    private final RelativeLayout mboundView3;

    public FragmentNavigationDrawerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 48 here must match sIncludes and the slot numbers in sViewsWithIds, or casts in the
        // private constructor would read the wrong or missing slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 48, sIncludes, sViewsWithIds));
    }
    private FragmentNavigationDrawerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the count of observed local fields, one per nested binding, matching the ids
        // 0–2 handled in onFieldChange. Each later argument is a slot cast to the type the parent
        // field expects, so if a view's slot changes, this list must change with it.
        super(bindingComponent, root, 3
            , (android.widget.ImageView) bindings[31]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[43]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[40]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.ImageView) bindings[29]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[37]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[45]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[42]
            , (android.widget.LinearLayout) bindings[39]
            , (android.widget.LinearLayout) bindings[33]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.TextView) bindings[18]
            , (android.widget.LinearLayout) bindings[36]
            , (android.widget.LinearLayout) bindings[44]
            , (android.widget.TextView) bindings[14]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[47]
            , (android.widget.RelativeLayout) bindings[46]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[19]
            , (com.lanlatix.driver.databinding.NumberOfNoticeBinding) bindings[5]
            , (com.lanlatix.driver.databinding.NumberOfNoticeBinding) bindings[6]
            , (com.lanlatix.driver.databinding.NumberOfNoticeBinding) bindings[4]
            , (android.view.View) bindings[7]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[38]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clearing the tags drops the markers mapBindings used to find these views. setRootTag
        // below then tags the root with this binding.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.RelativeLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.RelativeLayout) bindings[3];
        this.mboundView3.setTag(null);
        // Makes this binding the container of each nested binding, so their rebind requests are
        // routed through this one.
        setContainedBinding(this.numberOfAvailableCardView);
        setContainedBinding(this.numberOfNotiView);
        setContainedBinding(this.numberOfNoticeView);
        setRootTag(root);
        // Leaves the drawer and all three nested bindings dirty, so the first binding pass does
        // real work.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is flag 3, the one tied to no field. Plain assignment replaces any field
                // bits, because a full rebind already covers them.
                mDirtyFlags = 0x8L;
        }
        // Nested bindings are invalidated before requestRebind, so that when the scheduled pass
        // runs, each of them also has work pending.
        numberOfNoticeView.invalidateAll();
        numberOfAvailableCardView.invalidateAll();
        numberOfNotiView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any own bit means work is pending. Otherwise each nested binding is asked in turn,
            // so false means all four bindings are clean.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (numberOfNoticeView.hasPendingBindings()) {
            return true;
        }
        if (numberOfAvailableCardView.hasPendingBindings()) {
            return true;
        }
        if (numberOfNotiView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passing the same owner down keeps the drawer and its nested bindings observing under one
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        numberOfNoticeView.setLifecycleOwner(lifecycleOwner);
        numberOfAvailableCardView.setLifecycleOwner(lifecycleOwner);
        numberOfNotiView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids follow the flag mapping at the end of the class. Any other id is ignored and reports
        // no change.
        switch (localFieldId) {
            case 0 :
                return onChangeNumberOfNoticeView((com.lanlatix.driver.databinding.NumberOfNoticeBinding) object, fieldId);
            case 1 :
                return onChangeNumberOfNotiView((com.lanlatix.driver.databinding.NumberOfNoticeBinding) object, fieldId);
            case 2 :
                return onChangeNumberOfAvailableCardView((com.lanlatix.driver.databinding.NumberOfNoticeBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeNumberOfNoticeView(com.lanlatix.driver.databinding.NumberOfNoticeBinding NumberOfNoticeView, int fieldId) {
        // Only BR._all, meaning the whole nested binding changed, sets a bit; any single field id
        // returns false and leaves the flags as they were. Example: BR._all on id 0 turns flags
        // 0x0 into 0x1 and returns true.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeNumberOfNotiView(com.lanlatix.driver.databinding.NumberOfNoticeBinding NumberOfNotiView, int fieldId) {
        // Same rule as above, on bit 0x2.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeNumberOfAvailableCardView(com.lanlatix.driver.databinding.NumberOfNoticeBinding NumberOfAvailableCardView, int fieldId) {
        // Same rule as above, on bit 0x4.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared under the lock before any work starts, so a change arriving during
            // this pass sets a fresh bit and is not lost.
            mDirtyFlags = 0;
        }
        // The pass only runs each nested binding's pending work, in the same order invalidateAll
        // uses.
        executeBindingsOn(numberOfNoticeView);
        executeBindingsOn(numberOfAvailableCardView);
        executeBindingsOn(numberOfNotiView);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Nothing is stored, and every variable id is reported as accepted.
        return true;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): numberOfNoticeView
        flag 1 (0x2L): numberOfNotiView
        flag 2 (0x4L): numberOfAvailableCardView
        flag 3 (0x8L): null
    flag mapping end*/
}
