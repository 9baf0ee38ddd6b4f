/*
 * Binds the place-bid screen's views into the superclass fields and holds a PlaceBidViewModel
 * reference. There are no binding expressions or observed fields, so a pass only clears the dirty
 * bits and no view is updated from the model. Every view other than the root is found through the
 * id table, and mapBindings fills a 29-slot array that the private constructor casts into place.
 */
package com.lanlatix.driver.databinding;

import android.view.View;

public class PlaceBidFragmentBindingImpl extends PlaceBidFragmentBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // There are no included layouts.
        sIncludes = null;
        // Ids map to slots 1 to 28; slot 0 is the root ConstraintLayout, giving 29 slots in all.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.lanlatix.driver.R.id.textView1, 1);
        sViewsWithIds.put(com.lanlatix.driver.R.id.place_bid_fragment_container, 2);
        sViewsWithIds.put(com.lanlatix.driver.R.id.vpHeader, 3);
        sViewsWithIds.put(com.lanlatix.driver.R.id.headerTab, 4);
        sViewsWithIds.put(com.lanlatix.driver.R.id.layoutTargetBidPrice, 5);
        sViewsWithIds.put(com.lanlatix.driver.R.id.btnBidTargetPrice, 6);
        sViewsWithIds.put(com.lanlatix.driver.R.id.ivBidTargetPrice, 7);
        sViewsWithIds.put(com.lanlatix.driver.R.id.tvBidTargetPrice, 8);
        sViewsWithIds.put(com.lanlatix.driver.R.id.textView2, 9);
        sViewsWithIds.put(com.lanlatix.driver.R.id.layoutTransitTimes, 10);
        sViewsWithIds.put(com.lanlatix.driver.R.id.tvTransitTimeLb, 11);
        sViewsWithIds.put(com.lanlatix.driver.R.id.tvLocationServiceUnconfirmed, 12);
        sViewsWithIds.put(com.lanlatix.driver.R.id.ivLocationServiceUnconfirmed, 13);
        sViewsWithIds.put(com.lanlatix.driver.R.id.div1, 14);
        sViewsWithIds.put(com.lanlatix.driver.R.id.rcvLocation, 15);
        sViewsWithIds.put(com.lanlatix.driver.R.id.layoutAdditionalServices, 16);
        sViewsWithIds.put(com.lanlatix.driver.R.id.tvAdditionalServiceLb, 17);
        sViewsWithIds.put(com.lanlatix.driver.R.id.tvAdditionalServiceUnconfirmed, 18);
        sViewsWithIds.put(com.lanlatix.driver.R.id.ivServiceUnconfirmed, 19);
        sViewsWithIds.put(com.lanlatix.driver.R.id.div2, 20);
        sViewsWithIds.put(com.lanlatix.driver.R.id.rcvItem, 21);
        sViewsWithIds.put(com.lanlatix.driver.R.id.layoutEnterAmount, 22);
        sViewsWithIds.put(com.lanlatix.driver.R.id.tvEnterAmount, 23);
        sViewsWithIds.put(com.lanlatix.driver.R.id.edPrice, 24);
        sViewsWithIds.put(com.lanlatix.driver.R.id.tvCurrency, 25);
        sViewsWithIds.put(com.lanlatix.driver.R.id.divBottom, 26);
        sViewsWithIds.put(com.lanlatix.driver.R.id.bottomContainer, 27);
        sViewsWithIds.put(com.lanlatix.driver.R.id.btnNext, 28);
    }

    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public PlaceBidFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The count of 29 has to cover the highest slot, 28, plus the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private PlaceBidFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no local fields are observed, so onFieldChange is never given an id to
        // match.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[27]
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[28]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[20]
            , (android.view.View) bindings[26]
            , (android.widget.EditText) bindings[24]
            , (com.google.android.material.tabs.TabLayout) bindings[4]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (androidx.core.widget.NestedScrollView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[21]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (androidx.viewpager2.widget.ViewPager2) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag once the view lookup has used it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones start value with the full-invalidate bit 0x2 and schedules a pass,
        // which only clears it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from construction until the first pass runs, because nothing else sets
            // bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 17 is the same variable id the booking details binding uses for viewModel. Other ids
        // return false, and a value of another type makes the cast throw.
        if (17 == variableId) {
            setViewModel((com.lanlatix.driver.ui.load_board.booking_manage.place_bid.PlaceBidViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(com.lanlatix.driver.ui.load_board.booking_manage.place_bid.PlaceBidViewModel ViewModel) {
        // Only stores the reference; no dirty bit, notification or rebind follows, because no
        // expression reads the model.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so every change is ignored.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to push to the views, so a pass just resets the bits.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
