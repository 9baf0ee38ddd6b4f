package com.lanlatix.driver.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanlatix.driver.BR;
import com.lanlatix.driver.R;

/**
 * Maps the inflated fragment_shipment_details views into the binding slots, binds the included
 * layouts.
 */
public class FragmentShipmentDetailsBindingImpl extends FragmentShipmentDetailsBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(1, 
            new String[] {"layout_booking_detail_job_number", "layout_booking_details_characterictics", "layout_booking_details_customer_note", "layout_booking_details_lanlatix_attachment"},
            new int[] {2, 3, 4, 5},
            new int[] {R.layout.layout_booking_detail_job_number, R.layout.layout_booking_details_characterictics, R.layout.layout_booking_details_customer_note, R.layout.layout_booking_details_lanlatix_attachment});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layoutToolbar, 6);
        sViewsWithIds.put(R.id.ivNavBack, 7);
        sViewsWithIds.put(R.id.tvTitle, 8);
        sViewsWithIds.put(R.id.ivContactCS, 9);
        sViewsWithIds.put(R.id.svMainLayout, 10);
        sViewsWithIds.put(R.id.shipmentLocationListContainer, 11);
        sViewsWithIds.put(R.id.layoutLocationAttachment, 12);
        sViewsWithIds.put(R.id.layoutCargoHandlingUnit, 13);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public FragmentShipmentDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentShipmentDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 4
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.FrameLayout) bindings[13]
            , (com.lanlatix.driver.databinding.LayoutBookingDetailsCharactericticsBinding) bindings[3]
            , (com.lanlatix.driver.databinding.LayoutBookingDetailsCustomerNoteBinding) bindings[4]
            , (com.lanlatix.driver.databinding.LayoutBookingDetailJobNumberBinding) bindings[2]
            , (com.lanlatix.driver.databinding.LayoutBookingDetailsLanlatixAttachmentBinding) bindings[5]
            , (android.widget.FrameLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[11]
            , (androidx.core.widget.NestedScrollView) bindings[10]
            , (android.widget.TextView) bindings[8]
            );
        this.rootView.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setContainedBinding(this.layoutJobNumberr);
        setContainedBinding(this.layoutCharacteristics);
        setContainedBinding(this.layoutCustomerNote);
        setContainedBinding(this.layoutLanlatixAttachment);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        layoutJobNumberr.invalidateAll();
        layoutCharacteristics.invalidateAll();
        layoutCustomerNote.invalidateAll();
        layoutLanlatixAttachment.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (layoutJobNumberr.hasPendingBindings()) {
            return true;
        }
        if (layoutCharacteristics.hasPendingBindings()) {
            return true;
        }
        if (layoutCustomerNote.hasPendingBindings()) {
            return true;
        }
        if (layoutLanlatixAttachment.hasPendingBindings()) {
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
        layoutJobNumberr.setLifecycleOwner(lifecycleOwner);
        layoutCharacteristics.setLifecycleOwner(lifecycleOwner);
        layoutCustomerNote.setLifecycleOwner(lifecycleOwner);
        layoutLanlatixAttachment.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeField0(fieldId);
            case 1 :
                return onChangeField1(fieldId);
            case 2 :
                return onChangeField2(fieldId);
            case 3 :
                return onChangeField3(fieldId);
        }
        return false;
    }
    // layoutJobNumberr
    private boolean onChangeField0(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    // layoutCharacteristics
    private boolean onChangeField1(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    // layoutCustomerNote
    private boolean onChangeField2(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    // layoutLanlatixAttachment
    private boolean onChangeField3(int fieldId) {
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
        executeBindingsOn(layoutJobNumberr);
        executeBindingsOn(layoutCharacteristics);
        executeBindingsOn(layoutCustomerNote);
        executeBindingsOn(layoutLanlatixAttachment);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layoutJobNumberr
        flag 1 (0x2L): layoutCharacteristics
        flag 2 (0x4L): layoutCustomerNote
        flag 3 (0x8L): layoutLanlatixAttachment
        flag 4 (0x10L): null
    flag mapping end*/
}
