package com.lanlatix.driver.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import com.lanlatix.driver.BR;
import com.lanlatix.driver.R;

/**
 * Binds R.layout.fragment_watch_set_v2_go_home. The layout has no binding expressions, so a pass
 * only clears the dirty flags and runs the pending bindings of the included layouts (goHome,
 * leaveHome), which are registered as contained bindings.
 */
public class FragmentWatchSetV2GoHomeBindingImpl extends FragmentWatchSetV2GoHomeBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"layout_switch_with_tooltips", "layout_switch_with_tooltips"},
            new int[] {1, 2},
            new int[] {R.layout.layout_switch_with_tooltips, R.layout.layout_switch_with_tooltips});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ln_edit_address, 3);
        sViewsWithIds.put(R.id.tvAddress, 4);
        sViewsWithIds.put(R.id.v_divider, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentWatchSetV2GoHomeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentWatchSetV2GoHomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (LayoutSwitchWithTooltipsBinding) bindings[1]
            , (LayoutSwitchWithTooltipsBinding) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.goHome);
        setContainedBinding(this.leaveHome);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        goHome.invalidateAll();
        leaveHome.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (goHome.hasPendingBindings()) {
            return true;
        }
        if (leaveHome.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        goHome.setLifecycleOwner(lifecycleOwner);
        leaveHome.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeGoHome((LayoutSwitchWithTooltipsBinding) object, fieldId);
            case 1 :
                return onChangeLeaveHome((LayoutSwitchWithTooltipsBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeGoHome(LayoutSwitchWithTooltipsBinding GoHome, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLeaveHome(LayoutSwitchWithTooltipsBinding LeaveHome, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(goHome);
        executeBindingsOn(leaveHome);
    }
    /* flag mapping
        flag 0 (0x1L): goHome
        flag 1 (0x2L): leaveHome
        flag 2 (0x4L): null
    flag mapping end*/
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
