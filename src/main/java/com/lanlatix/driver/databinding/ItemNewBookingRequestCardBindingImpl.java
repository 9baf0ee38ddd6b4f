/*
 * Builds the booking request card binding by locating each view once, then runs a dirty-flag cycle
 * that has no expressions to evaluate. A static table maps each view id to a slot in a 59-entry
 * array. mapBindings fills that array from the inflated tree, and the private constructor casts
 * each slot into the field the parent constructor expects, with slot 0 as the root. After
 * construction, invalidateAll marks the binding dirty and requests a rebind; executeBindings then
 * only clears the flag, since no variables or observable fields are kept.
 */
package com.lanlatix.driver.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanlatix.driver.R;

public class ItemNewBookingRequestCardBindingImpl extends ItemNewBookingRequestCardBinding  {

    /**
     * No included layouts are listed, so mapBindings creates no nested bindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slots 1 to 58 are used here and slot 0
     * is left for the root.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Filled once when the class loads and only read afterwards. Adding a view means adding an
        // id here, adding a matching cast in the private constructor, and raising the array size
        // to the highest slot plus one.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layoutHeader, 1);
        sViewsWithIds.put(R.id.layoutActionForClawback, 2);
        sViewsWithIds.put(R.id.tvActionFinalDestination, 3);
        sViewsWithIds.put(R.id.layoutReimburseTimer, 4);
        sViewsWithIds.put(R.id.tvReimburseTimer, 5);
        sViewsWithIds.put(R.id.layoutPOD, 6);
        sViewsWithIds.put(R.id.tvUrgent, 7);
        sViewsWithIds.put(R.id.tvPOD, 8);
        sViewsWithIds.put(R.id.layoutRetryUploadData, 9);
        sViewsWithIds.put(R.id.tvRetryUploadData, 10);
        sViewsWithIds.put(R.id.ivRetry, 11);
        sViewsWithIds.put(R.id.cvMainContentContainer, 12);
        sViewsWithIds.put(R.id.layoutContent, 13);
        sViewsWithIds.put(R.id.ivTimeType, 14);
        sViewsWithIds.put(R.id.ivChatIndicator, 15);
        sViewsWithIds.put(R.id.tvTimeType, 16);
        sViewsWithIds.put(R.id.llPriceContainer, 17);
        sViewsWithIds.put(R.id.ivBolt, 18);
        sViewsWithIds.put(R.id.tvNetIncome, 19);
        sViewsWithIds.put(R.id.pbDriverEarningNet, 20);
        sViewsWithIds.put(R.id.divTimeTypeBookingId, 21);
        sViewsWithIds.put(R.id.tvBookingId, 22);
        sViewsWithIds.put(R.id.clBookingContent, 23);
        sViewsWithIds.put(R.id.tvAssignTimer, 24);
        sViewsWithIds.put(R.id.tvShoppingItems, 25);
        sViewsWithIds.put(R.id.tvBookingTallyTitle, 26);
        sViewsWithIds.put(R.id.tvBookingTallyValue, 27);
        sViewsWithIds.put(R.id.divBookingIdVehicle, 28);
        sViewsWithIds.put(R.id.tvVehicleName, 29);
        sViewsWithIds.put(R.id.tvPlateNumber, 30);
        sViewsWithIds.put(R.id.divVehiclePickup, 31);
        sViewsWithIds.put(R.id.groupVehicle, 32);
        sViewsWithIds.put(R.id.tvBookingStatus, 33);
        sViewsWithIds.put(R.id.tvPickupTitle, 34);
        sViewsWithIds.put(R.id.tvPickupTime, 35);
        sViewsWithIds.put(R.id.tvTimerTitle, 36);
        sViewsWithIds.put(R.id.tvTimerCountdown, 37);
        sViewsWithIds.put(R.id.divPickupLocation, 38);
        sViewsWithIds.put(R.id.divPickupTimer, 39);
        // Example: R.id.barrier goes to slot 40, so bindings[40] is cast to Barrier and passed as
        // the first view argument of the parent constructor.
        sViewsWithIds.put(R.id.barrier, 40);
        sViewsWithIds.put(R.id.tvLocationFrom, 41);
        sViewsWithIds.put(R.id.tvPickupLocation, 42);
        sViewsWithIds.put(R.id.tvApproximatePickupDistance, 43);
        sViewsWithIds.put(R.id.divider5, 44);
        sViewsWithIds.put(R.id.ivCircleBetween, 45);
        sViewsWithIds.put(R.id.tvTotalLocationBetween, 46);
        sViewsWithIds.put(R.id.groupTotalLocationBetween, 47);
        sViewsWithIds.put(R.id.divider6, 48);
        sViewsWithIds.put(R.id.divFromTo, 49);
        sViewsWithIds.put(R.id.tvLocationTo, 50);
        sViewsWithIds.put(R.id.tvFinalDropOff, 51);
        sViewsWithIds.put(R.id.groupDropOff, 52);
        sViewsWithIds.put(R.id.layoutIconsContainerParent, 53);
        sViewsWithIds.put(R.id.dynamicProgressBar, 54);
        sViewsWithIds.put(R.id.layoutIconsContainer, 55);
        sViewsWithIds.put(R.id.countDownTimer, 56);
        sViewsWithIds.put(R.id.disableView, 57);
        sViewsWithIds.put(R.id.progressBar, 58);
    }

    /**
     * Maps the whole view tree in one pass and passes the filled array to the private constructor.
     * The size 59 is one more than the highest slot, 58.
     */
    public ItemNewBookingRequestCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 59, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each slot to the parent constructor's parameter type, in that constructor's order. A
     * slot holding a view of another class fails here with a ClassCastException. The leading 0 is
     * the local field count, so no observable fields are registered.
     */
    private ItemNewBookingRequestCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[0], the root, becomes container. Slot 33 becomes tvBookingStatus and must hold
        // a VerticalTextView.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Barrier) bindings[40]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.lanlatix.driver.ui.widget.CircularCountDownView) bindings[56]
            , (androidx.cardview.widget.CardView) bindings[12]
            , (android.view.View) bindings[57]
            , (android.view.View) bindings[28]
            , (android.view.View) bindings[49]
            , (android.view.View) bindings[38]
            , (android.view.View) bindings[39]
            , (android.view.View) bindings[21]
            , (android.view.View) bindings[31]
            , (android.view.View) bindings[44]
            , (android.view.View) bindings[48]
            , (android.widget.ProgressBar) bindings[54]
            , (androidx.constraintlayout.widget.Group) bindings[52]
            , (androidx.constraintlayout.widget.Group) bindings[47]
            , (androidx.constraintlayout.widget.Group) bindings[32]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[45]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[55]
            , (android.widget.LinearLayout) bindings[53]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.ProgressBar) bindings[20]
            , (android.widget.FrameLayout) bindings[58]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[22]
            , (com.lanlatix.driver.ui.widget.VerticalTextView) bindings[33]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[51]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[50]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[29]
            );
        // Clears the root's plain view tag once mapping is done. The binding itself is recorded on
        // the root in the next step.
        this.container.setTag(null);
        // Records this binding on the root view, so a later lookup from that view returns this
        // instance rather than building another.
        setRootTag(root);
        // By this point the field initializer has already set mDirtyFlags to all ones.
        // invalidateAll replaces that with 1 and schedules the first pass.
        invalidateAll();
    }

    /**
     * Writes the flag under the instance lock, then requestRebind asks the base class to schedule
     * executeBindings, which resets the flag to 0.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Returns true between invalidateAll and the next executeBindings. The flag is read under the
     * same lock it is written under.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Holds no variables, so nothing is kept; the result is true for every id and value.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * Returns false for every change, so no field update marks the binding dirty. With a local
     * field count of 0, none are registered anyway.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only clears the dirty flag. There are no expressions to write to the views, so they keep
     * whatever the layout and callers set.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
