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
 * Binds R.layout.fragment_watch_set_v2_time_types. The layout has no binding expressions, so a pass
 * only clears the dirty flags and runs the pending bindings of the included layouts (immediate,
 * schedule, fullDay, longHaul), which are registered as contained bindings.
 */
public class FragmentWatchSetV2TimeTypesBindingImpl extends FragmentWatchSetV2TimeTypesBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"layout_switch_with_tooltips", "layout_switch_with_tooltips", "layout_switch_with_tooltips", "layout_switch_with_tooltips"},
            new int[] {1, 2, 3, 4},
            new int[] {R.layout.layout_switch_with_tooltips, R.layout.layout_switch_with_tooltips, R.layout.layout_switch_with_tooltips, R.layout.layout_switch_with_tooltips});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_number_selected, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentWatchSetV2TimeTypesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentWatchSetV2TimeTypesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 4
            , (LayoutSwitchWithTooltipsBinding) bindings[3]
            , (LayoutSwitchWithTooltipsBinding) bindings[1]
            , (LayoutSwitchWithTooltipsBinding) bindings[4]
            , (LayoutSwitchWithTooltipsBinding) bindings[2]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.immediate);
        setContainedBinding(this.schedule);
        setContainedBinding(this.fullDay);
        setContainedBinding(this.longHaul);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        immediate.invalidateAll();
        schedule.invalidateAll();
        fullDay.invalidateAll();
        longHaul.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (immediate.hasPendingBindings()) {
            return true;
        }
        if (schedule.hasPendingBindings()) {
            return true;
        }
        if (fullDay.hasPendingBindings()) {
            return true;
        }
        if (longHaul.hasPendingBindings()) {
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
        immediate.setLifecycleOwner(lifecycleOwner);
        schedule.setLifecycleOwner(lifecycleOwner);
        fullDay.setLifecycleOwner(lifecycleOwner);
        longHaul.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeImmediate((LayoutSwitchWithTooltipsBinding) object, fieldId);
            case 1 :
                return onChangeSchedule((LayoutSwitchWithTooltipsBinding) object, fieldId);
            case 2 :
                return onChangeFullDay((LayoutSwitchWithTooltipsBinding) object, fieldId);
            case 3 :
                return onChangeLongHaul((LayoutSwitchWithTooltipsBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeImmediate(LayoutSwitchWithTooltipsBinding Immediate, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSchedule(LayoutSwitchWithTooltipsBinding Schedule, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFullDay(LayoutSwitchWithTooltipsBinding FullDay, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLongHaul(LayoutSwitchWithTooltipsBinding LongHaul, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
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
        executeBindingsOn(immediate);
        executeBindingsOn(schedule);
        executeBindingsOn(fullDay);
        executeBindingsOn(longHaul);
    }
    /* flag mapping
        flag 0 (0x1L): immediate
        flag 1 (0x2L): schedule
        flag 2 (0x4L): fullDay
        flag 3 (0x8L): longHaul
        flag 4 (0x10L): null
    flag mapping end*/
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
