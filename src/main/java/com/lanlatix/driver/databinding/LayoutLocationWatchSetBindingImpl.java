/*
 * Binds a location watch-set settings layout whose root hosts one included booking-along-route
 * settings binding. It has no expressions of its own, so its work is to map the views into the
 * superclass fields and to pass invalidation, pending checks, the lifecycle owner and execution on
 * to the included binding. Changes reported by the included binding raise bit 0x1 of mDirtyFlags,
 * and a full invalidate sets bit 0x2. executeBindings clears both bits and runs the included
 * binding.
 */
package com.lanlatix.driver.databinding;

import android.view.View;

import com.lanlatix.driver.R;

public class LayoutLocationWatchSetBindingImpl extends LayoutLocationWatchSetBinding {

    /**
     * Describes the one included layout: root slot 0 holds layout_booking_along_route_setting,
     * whose binding lands in slot 1 of the 18-slot array.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the views found by id to slots 2 to 17 of the bindings array; slot 0 is the root and
     * slot 1 the included binding.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(18);
        sIncludes.setIncludes(0,
            new String[] {"layout_booking_along_route_setting"},
            new int[] {1},
            new int[] {R.layout.layout_booking_along_route_setting});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.lanlatix.driver.R.id.rlHeader, 2);
        sViewsWithIds.put(com.lanlatix.driver.R.id.tvTitle, 3);
        sViewsWithIds.put(com.lanlatix.driver.R.id.tvRequired, 4);
        sViewsWithIds.put(com.lanlatix.driver.R.id.leftGuideline, 5);
        sViewsWithIds.put(com.lanlatix.driver.R.id.rightGuideline, 6);
        sViewsWithIds.put(com.lanlatix.driver.R.id.ivAddress, 7);
        sViewsWithIds.put(com.lanlatix.driver.R.id.tvLabel, 8);
        sViewsWithIds.put(com.lanlatix.driver.R.id.rgInputOption, 9);
        sViewsWithIds.put(com.lanlatix.driver.R.id.rbNone, 10);
        sViewsWithIds.put(com.lanlatix.driver.R.id.rbUseCurrentLocation, 11);
        sViewsWithIds.put(com.lanlatix.driver.R.id.tvWithinCurrentLocation, 12);
        sViewsWithIds.put(com.lanlatix.driver.R.id.radiusSelectorCurrentLocation, 13);
        sViewsWithIds.put(com.lanlatix.driver.R.id.rbEnterTheAddress, 14);
        sViewsWithIds.put(com.lanlatix.driver.R.id.tvAddress, 15);
        sViewsWithIds.put(com.lanlatix.driver.R.id.tvWithin, 16);
        sViewsWithIds.put(com.lanlatix.driver.R.id.radiusSelector, 17);
    }

    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public LayoutLocationWatchSetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings fills an 18-element array from the view tree using both tables, and the
        // private constructor then casts each slot into its field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private LayoutLocationWatchSetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields, which is only the included binding at local
        // field id 0.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[7]
            , (com.lanlatix.driver.databinding.LayoutBookingAlongRouteSettingBinding) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (com.lanlatix.driver.watch_sets_v2.ui.widget.RadiusSelectorView) bindings[17]
            , (com.lanlatix.driver.watch_sets_v2.ui.widget.RadiusSelectorView) bindings[13]
            , (android.widget.RadioButton) bindings[14]
            , (android.widget.RadioButton) bindings[10]
            , (android.widget.RadioButton) bindings[11]
            , (android.widget.RadioGroup) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[12]
            );
        // Links the included binding to this one so it counts as contained here.
        setContainedBinding(this.layoutBookingAlongRoute);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag once the view lookup has used it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones start value of mDirtyFlags with the full-invalidate bit and
        // schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // The included binding is invalidated too, so the next pass refreshes both.
        layoutBookingAlongRoute.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here even when this binding's own
        // bits are zero.
        if (layoutBookingAlongRoute.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included binding gets the same owner.
        layoutBookingAlongRoute.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the included binding; no other id is observed, so any other id
                // reports no change.
                return onChangeLayoutBookingAlongRoute((com.lanlatix.driver.databinding.LayoutBookingAlongRouteSettingBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutBookingAlongRoute(com.lanlatix.driver.databinding.LayoutBookingAlongRouteSettingBinding LayoutBookingAlongRoute, int fieldId) {
        switch (fieldId) {
            // fieldId 0 is the whole-object change signal; it marks bit 0x1 and returns true so
            // that a rebind follows.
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
            mDirtyFlags = 0;
        }
        // With no own expressions, executing means clearing the bits and running the included
        // binding.
        executeBindingsOn(layoutBookingAlongRoute);
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Keeps no variables and returns true for any id.
        return true;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
