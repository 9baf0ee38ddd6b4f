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
 * Binds R.layout.item_smart_booking_service_icon. The layout has no binding expressions, so a pass
 * only clears the dirty flags and runs the pending bindings of the included layouts
 * (smartBookingIcon, smartBookingVarietyIcon), which are registered as contained bindings.
 */
public class ItemSmartBookingServiceIconBindingImpl extends ItemSmartBookingServiceIconBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"item_service_icon", "item_service_icon"},
            new int[] {1, 2},
            new int[] {R.layout.item_service_icon, R.layout.item_service_icon});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemSmartBookingServiceIconBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemSmartBookingServiceIconBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (ItemServiceIconBinding) bindings[1]
            , (ItemServiceIconBinding) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.smartBookingIcon);
        setContainedBinding(this.smartBookingVarietyIcon);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        smartBookingIcon.invalidateAll();
        smartBookingVarietyIcon.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (smartBookingIcon.hasPendingBindings()) {
            return true;
        }
        if (smartBookingVarietyIcon.hasPendingBindings()) {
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
        smartBookingIcon.setLifecycleOwner(lifecycleOwner);
        smartBookingVarietyIcon.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSmartBookingIcon((ItemServiceIconBinding) object, fieldId);
            case 1 :
                return onChangeSmartBookingVarietyIcon((ItemServiceIconBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSmartBookingIcon(ItemServiceIconBinding SmartBookingIcon, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSmartBookingVarietyIcon(ItemServiceIconBinding SmartBookingVarietyIcon, int fieldId) {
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
        executeBindingsOn(smartBookingIcon);
        executeBindingsOn(smartBookingVarietyIcon);
    }
    /* flag mapping
        flag 0 (0x1L): smartBookingIcon
        flag 1 (0x2L): smartBookingVarietyIcon
        flag 2 (0x4L): null
    flag mapping end*/
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
