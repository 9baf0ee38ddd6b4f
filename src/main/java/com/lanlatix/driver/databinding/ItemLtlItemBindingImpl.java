/*
 * Binds one freight item row that has no click handling. setItem and setPosition mark dirty bits
 * and request a rebind. executeBindings turns the item's unit quantity, weight and handling-unit
 * name into text and builds a numbered header from the position. The services text and the unit of
 * measurement are set by helper methods that receive the whole item.
 */
package com.lanlatix.driver.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemLtlItemBindingImpl extends ItemLtlItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The eight views found by id fill slots 7 to 14. Slots 1 to 6 are the tagged text views
        // that receive data, and slot 0 is the root.
        sViewsWithIds.put(com.lanlatix.driver.R.id.layoutContent, 7);
        sViewsWithIds.put(com.lanlatix.driver.R.id.guideline, 8);
        sViewsWithIds.put(com.lanlatix.driver.R.id.textView1, 9);
        sViewsWithIds.put(com.lanlatix.driver.R.id.textView2, 10);
        sViewsWithIds.put(com.lanlatix.driver.R.id.textView3, 11);
        sViewsWithIds.put(com.lanlatix.driver.R.id.textView4, 12);
        sViewsWithIds.put(com.lanlatix.driver.R.id.textView5, 13);
        sViewsWithIds.put(com.lanlatix.driver.R.id.border, 14);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // flags 0x1-0x2 mark changed variables, 0x4 requests a full rebind
    private long mDirtyFlags = -1L;

    public ItemLtlItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Fifteen slots, indices 0 to 14, matching the highest index read by the constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ItemLtlItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[14]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvHeader.setTag(null);
        this.tvServices.setTag(null);
        this.tvTotalWeight.setTag(null);
        this.tvType.setTag(null);
        this.tvUnit.setTag(null);
        this.tvUnitMeasure.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is the full-rebind bit. It satisfies both mask 0x5 and mask 0x6, so
                // every bound text view is set on the first pass.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // variable ids are the values of the generated BR class
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 7 selects the item and id 12 the position; any other id returns false and changes
        // nothing.
        if (7 == variableId) {
            setItem((com.lanlatix.driver.ui.load_board.booking_manage.booking_details.models.ItemUI) variable);
        }
        else if (12 == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.lanlatix.driver.ui.load_board.booking_manage.booking_details.models.ItemUI Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x1 is tested only through mask 0x5, so a new item refreshes the item texts but
            // not the header.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setPosition(@Nullable java.lang.Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            // Bit 0x2 is tested only through mask 0x6, so moving a row rewrites only its header.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot is taken and cleared under the lock, so setter calls made during this
            // pass trigger a later one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lanlatix.driver.ui.load_board.booking_manage.booking_details.models.ItemUI Item = mItem;
        java.lang.Integer Position = mPosition;

        java.lang.String headerText = null;
        java.lang.String itemHandlingUnitName = null;
        java.lang.String itemUnitQuantityText = null;
        java.lang.String totalWeightText = null;

        if ((dirtyFlags & 0x5L) != 0) {
                int itemUnitQuantity = 0;
                double itemWeight = 0.0;
                // With a null item, the quantity shows "0", the weight "0.0" and the type text is
                // null. The weight goes through String.valueOf, so 12.5 becomes "12.5" before it
                // is the argument to the txt_x_weight format.
                if (Item != null) {
                    itemUnitQuantity = Item.getUnitQuantity();
                    itemWeight = Item.getWeight();
                    itemHandlingUnitName = Item.getHandlingUnitName();
                }

                itemUnitQuantityText = java.lang.String.valueOf(itemUnitQuantity);
                totalWeightText = java.lang.String.format(this.tvTotalWeight.getResources().getString(com.lanlatix.driver.R.string.txt_x_weight), java.lang.String.valueOf(itemWeight));
        }
        if ((dirtyFlags & 0x6L) != 0) {
                // items are numbered from 1
                int PositionPlusInt1 = androidx.databinding.ViewDataBinding.safeUnbox(Position) + 1;
                // Position 0 becomes 1 in the txt_item_x header. A null position unboxes to 0 and
                // so also reads as 1, and Integer.MAX_VALUE would wrap to a negative number.
                headerText = java.lang.String.format(this.tvHeader.getResources().getString(com.lanlatix.driver.R.string.txt_item_x), java.lang.Integer.valueOf(PositionPlusInt1));
        }
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvHeader, headerText);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Both helpers receive the item itself, possibly null, rather than values taken from
            // it.
            com.lanlatix.driver.ui.load_board.booking_manage.booking_details.BindingUtilsKt.setAdditionalServices(this.tvServices, Item);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTotalWeight, totalWeightText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvType, itemHandlingUnitName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvUnit, itemUnitQuantityText);
            com.lanlatix.driver.ui.load_board.booking_manage.booking_details.BindingUtilsKt.setUnitMeasurement(this.tvUnitMeasure, Item);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there are never field changes to react to.
        return false;
    }
}
