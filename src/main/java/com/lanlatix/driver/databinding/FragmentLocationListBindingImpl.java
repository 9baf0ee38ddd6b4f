package com.lanlatix.driver.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanlatix.driver.BR;
import com.lanlatix.driver.R;

/**
 * Maps the inflated fragment_location_list views into the binding slots, binds the included
 * layouts.
 */
public class FragmentLocationListBindingImpl extends FragmentLocationListBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(24);
        sIncludes.setIncludes(1, 
            new String[] {"item_list_address", "layout_booking_details_instructions_attachment"},
            new int[] {2, 3},
            new int[] {R.layout.item_list_address, R.layout.layout_booking_details_instructions_attachment});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.group_cargo_info, 4);
        sViewsWithIds.put(R.id.group_combo, 5);
        sViewsWithIds.put(R.id.tv_combo_info, 6);
        sViewsWithIds.put(R.id.group_shipment, 7);
        sViewsWithIds.put(R.id.tv_load_id, 8);
        sViewsWithIds.put(R.id.iv_copy_clipboard, 9);
        sViewsWithIds.put(R.id.tv_item_number, 10);
        sViewsWithIds.put(R.id.cs_tally_container, 11);
        sViewsWithIds.put(R.id.rl_final_stop_eta_layout, 12);
        sViewsWithIds.put(R.id.tv_final_stop_eta_title, 13);
        sViewsWithIds.put(R.id.tv_final_stop_eta_value, 14);
        sViewsWithIds.put(R.id.rl_first_eta_layout, 15);
        sViewsWithIds.put(R.id.tv_first_eta_title, 16);
        sViewsWithIds.put(R.id.tv_first_eta_value, 17);
        sViewsWithIds.put(R.id.rl_second_eta_layout, 18);
        sViewsWithIds.put(R.id.tv_second_eta_title, 19);
        sViewsWithIds.put(R.id.tv_second_eta_value, 20);
        sViewsWithIds.put(R.id.tv_you_are_at, 21);
        sViewsWithIds.put(R.id.layoutAddressList, 22);
        sViewsWithIds.put(R.id.tv_all_locations, 23);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public FragmentLocationListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private FragmentLocationListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.ImageView) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[22]
            , (com.lanlatix.driver.databinding.LayoutBookingDetailsInstructionsAttachmentBinding) bindings[3]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[18]
            , (com.lanlatix.driver.databinding.ItemListAddressBinding) bindings[2]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setContainedBinding(this.singleLocationContainer);
        setContainedBinding(this.llInstructionsContainer);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        singleLocationContainer.invalidateAll();
        llInstructionsContainer.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (singleLocationContainer.hasPendingBindings()) {
            return true;
        }
        if (llInstructionsContainer.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        singleLocationContainer.setLifecycleOwner(lifecycleOwner);
        llInstructionsContainer.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeField0(fieldId);
            case 1 :
                return onChangeField1(fieldId);
        }
        return false;
    }
    // singleLocationContainer
    private boolean onChangeField0(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    // llInstructionsContainer
    private boolean onChangeField1(int fieldId) {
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
        executeBindingsOn(singleLocationContainer);
        executeBindingsOn(llInstructionsContainer);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): singleLocationContainer
        flag 1 (0x2L): llInstructionsContainer
        flag 2 (0x4L): null
    flag mapping end*/
}
