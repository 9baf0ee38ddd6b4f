/*
 * Binds the booking detail earning screen by finding its views in one pass and owning an included
 * unread-message badge binding. It passes invalidation, lifecycle owner and rebinding on to that
 * badge. It keeps a two-bit dirty mask: 0x1 marks a change reported by the badge and 0x2 a full
 * invalidation. It binds no variables of its own, so executeBindings only clears the mask and runs
 * the badge's pending bindings.
 */
package com.lanlatix.driver.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityBookingDetailEarningBindingImpl extends ActivityBookingDetailEarningBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Nine slots: 0 is the root, 1 the title container, 2 the included badge, and 3 to 8 the
        // views listed in sViewsWithIds.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(9);
        // The include found inside the view in slot 1 is bound into slot 2 using the
        // number_of_unread_message layout.
        sIncludes.setIncludes(1, 
            new String[] {"number_of_unread_message"},
            new int[] {2},
            new int[] {com.lanlatix.driver.R.layout.number_of_unread_message});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.lanlatix.driver.R.id.statusBar, 3);
        sViewsWithIds.put(com.lanlatix.driver.R.id.imvDetailEarningContact, 4);
        sViewsWithIds.put(com.lanlatix.driver.R.id.btnEarningNavBack, 5);
        sViewsWithIds.put(com.lanlatix.driver.R.id.scrollView2, 6);
        sViewsWithIds.put(com.lanlatix.driver.R.id.frmEarningInfo, 7);
        sViewsWithIds.put(com.lanlatix.driver.R.id.containerReimbursement, 8);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityBookingDetailEarningBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root once and fills a 9-entry array indexed as laid out in the static
        // block, and the private constructor casts those entries.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityBookingDetailEarningBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves the single observed slot, which is used for the badge
        // binding (local field 0 in onFieldChange).
        super(bindingComponent, root, 1
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.FrameLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[7]
            , (com.lanlatix.driver.databinding.NumberOfUnreadMessageBinding) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (androidx.core.widget.NestedScrollView) bindings[6]
            , (android.view.View) bindings[3]
            );
        // Clears the lookup tag on the title container now that mapBindings has resolved it.
        this.cstrEarningTitle.setTag(null);
        // Registers the badge as a child binding so it is rebound together with this one.
        setContainedBinding(this.iclDetailEarningContactUnreadBadge);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR, so any earlier bits fold into the full invalidation;
                // the badge is then invalidated as well.
                mDirtyFlags = 0x2L;
        }
        iclDetailEarningContactUnreadBadge.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included badge counts as pending here too, because executeBindings
        // runs it.
        if (iclDetailEarningContactUnreadBadge.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed on so the badge observes LiveData with the same owner as this binding.
        iclDetailEarningContactUnreadBadge.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIclDetailEarningContactUnreadBadge((com.lanlatix.driver.databinding.NumberOfUnreadMessageBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIclDetailEarningContactUnreadBadge(com.lanlatix.driver.databinding.NumberOfUnreadMessageBinding IclDetailEarningContactUnreadBadge, int fieldId) {
        // Only field id 0 from the badge sets bit 0x1 and returns true; any other id returns false
        // and leaves the mask untouched.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The mask is cleared before the badge runs, so a change reported during the pass sets
            // a fresh bit for the next one.
            mDirtyFlags = 0;
        }
        executeBindingsOn(iclDetailEarningContactUnreadBadge);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): iclDetailEarningContactUnreadBadge
        flag 1 (0x2L): null
    flag mapping end*/
}
