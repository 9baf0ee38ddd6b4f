package com.lanlatix.driver.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanlatix.driver.BR;
import com.lanlatix.driver.R;

/**
 * Maps the inflated fragment_location_attachment views into the binding slots, binds the included
 * layouts.
 */
public class FragmentLocationAttachmentBindingImpl extends FragmentLocationAttachmentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(0, 
            new String[] {"item_shipment", "layout_booking_details_customer_note", "layout_booking_details_customer_note", "layout_booking_details_customer_attachment", "layout_booking_details_driver_photos"},
            new int[] {1, 2, 3, 4, 5},
            new int[] {R.layout.item_shipment, R.layout.layout_booking_details_customer_note, R.layout.layout_booking_details_customer_note, R.layout.layout_booking_details_customer_attachment, R.layout.layout_booking_details_driver_photos});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_title_load, 6);
        sViewsWithIds.put(R.id.layout_customer_note_before_accept, 7);
        sViewsWithIds.put(R.id.layoutCargoHandlingUnit, 8);
        sViewsWithIds.put(R.id.layoutCargoAttachment, 9);
    }

    public FragmentLocationAttachmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentLocationAttachmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 5
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.FrameLayout) bindings[8]
            , (com.lanlatix.driver.databinding.LayoutBookingDetailsCustomerAttachmentBinding) bindings[4]
            , (com.lanlatix.driver.databinding.LayoutBookingDetailsCustomerNoteBinding) bindings[2]
            , (android.widget.LinearLayout) bindings[7]
            , (com.lanlatix.driver.databinding.LayoutBookingDetailsDriverPhotosBinding) bindings[5]
            , (com.lanlatix.driver.databinding.LayoutBookingDetailsCustomerNoteBinding) bindings[3]
            , (com.lanlatix.driver.databinding.ItemShipmentBinding) bindings[1]
            , (android.widget.TextView) bindings[6]
            );
        this.fragmentLocationAttachmentRootView.setTag(null);
        setContainedBinding(this.layoutMoreDetails);
        setContainedBinding(this.layoutCustomerNote);
        setContainedBinding(this.layoutLanlatixNote);
        setContainedBinding(this.layoutCustomerAttachment);
        setContainedBinding(this.layoutDriverPhotos);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        layoutMoreDetails.invalidateAll();
        layoutCustomerNote.invalidateAll();
        layoutLanlatixNote.invalidateAll();
        layoutCustomerAttachment.invalidateAll();
        layoutDriverPhotos.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (layoutMoreDetails.hasPendingBindings()) {
            return true;
        }
        if (layoutCustomerNote.hasPendingBindings()) {
            return true;
        }
        if (layoutLanlatixNote.hasPendingBindings()) {
            return true;
        }
        if (layoutCustomerAttachment.hasPendingBindings()) {
            return true;
        }
        if (layoutDriverPhotos.hasPendingBindings()) {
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
        layoutMoreDetails.setLifecycleOwner(lifecycleOwner);
        layoutCustomerNote.setLifecycleOwner(lifecycleOwner);
        layoutLanlatixNote.setLifecycleOwner(lifecycleOwner);
        layoutCustomerAttachment.setLifecycleOwner(lifecycleOwner);
        layoutDriverPhotos.setLifecycleOwner(lifecycleOwner);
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
            case 4 :
                return onChangeField4(fieldId);
        }
        return false;
    }
    // layoutMoreDetails
    private boolean onChangeField0(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    // layoutCustomerNote
    private boolean onChangeField1(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    // layoutLanlatixNote
    private boolean onChangeField2(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    // layoutCustomerAttachment
    private boolean onChangeField3(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    // layoutDriverPhotos
    private boolean onChangeField4(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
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
        executeBindingsOn(layoutMoreDetails);
        executeBindingsOn(layoutCustomerNote);
        executeBindingsOn(layoutLanlatixNote);
        executeBindingsOn(layoutCustomerAttachment);
        executeBindingsOn(layoutDriverPhotos);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layoutMoreDetails
        flag 1 (0x2L): layoutCustomerNote
        flag 2 (0x4L): layoutLanlatixNote
        flag 3 (0x8L): layoutCustomerAttachment
        flag 4 (0x10L): layoutDriverPhotos
        flag 5 (0x20L): null
    flag mapping end*/
}
