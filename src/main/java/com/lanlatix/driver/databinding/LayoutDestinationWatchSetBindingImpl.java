/*
 * Fills the fields of LayoutDestinationWatchSetBinding from views found in the inflated tree and
 * manages the nested booking-along-route binding. The public constructor calls mapBindings to
 * gather the fifteen views into an array, then the private constructor casts each slot into its
 * field. This binding has no expressions of its own, so its dirty flags, invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings mainly forward to the included
 * binding. mDirtyFlags is shared state, read and written under the object's lock.
 */
package com.lanlatix.driver.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class LayoutDestinationWatchSetBindingImpl extends LayoutDestinationWatchSetBinding {

    /**
     * Tells mapBindings that the view in slot 0 contains an include of
     * layout_booking_along_route_setting, whose binding is stored in slot 1.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 2 to 14 of the binding array; slot 0 is the root and slot 1 is the
     * include.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Fifteen matches the binding array size passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        sIncludes.setIncludes(0, 
            new String[] {"layout_booking_along_route_setting"},
            new int[] {1},
            new int[] {com.lanlatix.driver.R.layout.layout_booking_along_route_setting});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.lanlatix.driver.R.id.rlHeader, 2);
        sViewsWithIds.put(com.lanlatix.driver.R.id.tvTitle, 3);
        sViewsWithIds.put(com.lanlatix.driver.R.id.tvRequired, 4);
        sViewsWithIds.put(com.lanlatix.driver.R.id.leftGuideline, 5);
        sViewsWithIds.put(com.lanlatix.driver.R.id.rightGuideline, 6);
        sViewsWithIds.put(com.lanlatix.driver.R.id.ivAddress, 7);
        sViewsWithIds.put(com.lanlatix.driver.R.id.tvLabel, 8);
        sViewsWithIds.put(com.lanlatix.driver.R.id.rgInputOption, 9);
        sViewsWithIds.put(com.lanlatix.driver.R.id.rbNone, 10);
        sViewsWithIds.put(com.lanlatix.driver.R.id.rbEnterTheAddress, 11);
        sViewsWithIds.put(com.lanlatix.driver.R.id.tvAddress, 12);
        sViewsWithIds.put(com.lanlatix.driver.R.id.tvWithin, 13);
        sViewsWithIds.put(com.lanlatix.driver.R.id.radiusSelector, 14);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public LayoutDestinationWatchSetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Gathers the fifteen slot objects into an array that the private constructor casts into
        // typed fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private LayoutDestinationWatchSetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 reserves a single observed field, id 0, for the included
        // binding; each cast must match the slot assigned in sViewsWithIds.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[7]
            , (com.lanlatix.driver.databinding.LayoutBookingAlongRouteSettingBinding) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (com.lanlatix.driver.watch_sets_v2.ui.widget.RadiusSelectorView) bindings[14]
            , (android.widget.RadioButton) bindings[11]
            , (android.widget.RadioButton) bindings[10]
            , (android.widget.RadioGroup) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[13]
            );
        // Links the included binding to this one, so rebind requests from the child go through
        // this binding.
        this.setContainedBinding(this.layoutBookingAlongRoute);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root view's tag once it has been mapped, leaving the root tag free for
        // setRootTag.
        this.mboundView0.setTag(null);
        // Stores this binding on the root so DataBindingUtil can find it from the view later.
        setRootTag(root);
        // Marks everything dirty and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only flag 1, the invalidate-all flag, replacing the all-ones initial value.
                mDirtyFlags = 0x2L;
        }
        // Invalidates the child too, so the next pass rebinds it as well.
        layoutBookingAlongRoute.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work when this binding's own flags are set or the child still has
        // pending bindings.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (layoutBookingAlongRoute.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Stores nothing and returns true for every variable id, since the flag mapping lists no
        // variables.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner to the child so its observations follow this binding's lifecycle.
        layoutBookingAlongRoute.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the included binding; any other id is ignored and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutBookingAlongRoute((com.lanlatix.driver.databinding.LayoutBookingAlongRouteSettingBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutBookingAlongRoute(com.lanlatix.driver.databinding.LayoutBookingAlongRouteSettingBinding LayoutBookingAlongRoute, int fieldId) {
        // Field id 0 stands for a change to any property of the child; it sets flag 0 and returns
        // true so the base class schedules a rebind.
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
            // Flags are cleared before the work runs, so a change that arrives during execution
            // sets them again for the next pass.
            mDirtyFlags = 0;
        }
        // The only work is running the child binding's pending bindings.
        executeBindingsOn(layoutBookingAlongRoute);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layoutBookingAlongRoute
        flag 1 (0x2L): null
    flag mapping end*/
}
