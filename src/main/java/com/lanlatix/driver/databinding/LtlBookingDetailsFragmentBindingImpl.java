/*
 * Binds the LTL booking details screen to two view models. The parent model's booking LiveData
 * drives the header title and the two three-dots views. The details model's tabSelected LiveData
 * drives which of four tab buttons gets the selected background and which tab label gets the
 * selected typeface. Setters and LiveData emissions set bits in mDirtyFlags: 0x1 tab value, 0x2
 * booking value, 0x4 parent model set, 0x8 details model set and 0x10 full invalidate.
 * executeBindings snapshots these bits, recomputes only the groups they mark and pushes the
 * results to the views. Clicks on the tab buttons and on the bottom status text go through one
 * callback switch that calls onTabSelected on the details model.
 */
package com.lanlatix.driver.databinding;

import android.view.View;

import com.lanlatix.driver.R;

public class LtlBookingDetailsFragmentBindingImpl extends LtlBookingDetailsFragmentBinding  implements com.lanlatix.driver.generated.callback.OnClickListener.Listener {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // There are no included layouts, so mapBindings gets null here.
        sIncludes = null;
        // Only slots 14 to 17 are looked up by id; the constructor casts the other slots out of
        // the same array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.lanlatix.driver.R.id.imageView6, 14);
        sViewsWithIds.put(com.lanlatix.driver.R.id.tvTotalQuotes, 15);
        sViewsWithIds.put(com.lanlatix.driver.R.id.bottomContainer, 16);
        sViewsWithIds.put(com.lanlatix.driver.R.id.btnPlaceBid, 17);
    }

    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback27;
    /**
     * Each listener carries the source id later passed to _internalCallbackOnClick: 1 for
     * btnBooking, 2 for btnQuote, 3 for btnProgress, 4 for btnPayment and 5 for tvBottomStatus, as
     * wired in executeBindings.
     */
    private final android.view.View.OnClickListener mCallback28;
    private final android.view.View.OnClickListener mCallback24;
    private final android.view.View.OnClickListener mCallback25;
    private final android.view.View.OnClickListener mCallback26;

    public LtlBookingDetailsFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private LtlBookingDetailsFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of observed local fields: 0 for tabSelected and 1 for booking,
        // matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.FrameLayout) bindings[16]
            , (android.view.View) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.Button) bindings[17]
            , (android.widget.LinearLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[15]
            , (androidx.viewpager2.widget.ViewPager2) bindings[12]
            );
        // Clears the tags that the view lookup relied on for views that have no entry in the id
        // table.
        this.btn3Dots.setTag(null);
        this.btnBooking.setTag(null);
        this.btnPayment.setTag(null);
        this.btnProgress.setTag(null);
        this.btnQuote.setTag(null);
        this.ivThreeDots.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textView8.setTag(null);
        this.tvBookingTab.setTag(null);
        this.tvBottomStatus.setTag(null);
        this.tvHeader.setTag(null);
        this.tvPaymentTab.setTag(null);
        this.tvProgressTab.setTag(null);
        this.viewPager.setTag(null);
        setRootTag(root);
        // listeners
        mCallback27 = new com.lanlatix.driver.generated.callback.OnClickListener(this, 4);
        // The listeners are built after the views are mapped and before invalidateAll, so the
        // first pass can attach them.
        mCallback28 = new com.lanlatix.driver.generated.callback.OnClickListener(this, 5);
        mCallback24 = new com.lanlatix.driver.generated.callback.OnClickListener(this, 1);
        mCallback25 = new com.lanlatix.driver.generated.callback.OnClickListener(this, 2);
        mCallback26 = new com.lanlatix.driver.generated.callback.OnClickListener(this, 3);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones start value with 0x10, the full-invalidate bit. It lies in
                // both the 0x16 and 0x19 masks and is the only bit that attaches the click
                // listeners.
                mDirtyFlags = 0x10L;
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

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 11 and 17 are the ids of the parentViewModel and viewModel variables. A value of the
        // wrong type makes the cast throw ClassCastException, and any other id returns false with
        // no change.
        if (11 == variableId) {
            setParentViewModel((com.lanlatix.driver.ui.load_board.booking_manage.LTLBookingManageViewModel) variable);
        }
        else if (17 == variableId) {
            setViewModel((com.lanlatix.driver.ui.load_board.booking_manage.booking_details.LTLBookingDetailsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setParentViewModel(com.lanlatix.driver.ui.load_board.booking_manage.LTLBookingManageViewModel ParentViewModel) {
        // Stores the model first, then sets bit 0x4 so the booking group (mask 0x16) is
        // recomputed, notifies observers of id 11 and schedules a rebind.
        this.mParentViewModel = ParentViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setViewModel(com.lanlatix.driver.ui.load_board.booking_manage.booking_details.LTLBookingDetailsViewModel ViewModel) {
        // Follows the same steps with bit 0x8, which falls in the tab mask 0x19, and property id
        // 17.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids are the slots passed to updateLiveDataRegistration in executeBindings;
        // any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTabSelected((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeParentViewModelBooking((androidx.lifecycle.LiveData<com.lanlatix.driver.data.load_board.model.BookingDetail>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTabSelected(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelTabSelected, int fieldId) {
        switch (fieldId) {
            // Every emission of the tab LiveData arrives as fieldId 0 and marks bit 0x1.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeParentViewModelBooking(androidx.lifecycle.LiveData<com.lanlatix.driver.data.load_board.model.BookingDetail> ParentViewModelBooking, int fieldId) {
        switch (fieldId) {
            // Every emission of the booking LiveData marks bit 0x2.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset happen under the lock, so a change that arrives while the views
            // are being updated sets a fresh bit and gets its own pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelTabSelectedInt0 = 0;
        android.graphics.drawable.Drawable viewModelTabSelectedIntGetC1 = null;

        com.lanlatix.driver.ui.load_board.booking_manage.LTLBookingManageViewModel parentViewModel = mParentViewModel;
        androidx.lifecycle.LiveData<com.lanlatix.driver.data.load_board.model.BookingDetail> parentViewModelBooking = null;
        android.graphics.drawable.Drawable viewModelTabSelectedIntGetC2 = null;
        boolean booking = false;
        android.graphics.drawable.Drawable viewModelTabSelectedIntGetC0 = null;
        android.graphics.drawable.Drawable viewModelTabSelectedIntGetC3 = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelTabSelected = null;
        java.lang.Integer viewModelTabSelectedInt = null;
        com.lanlatix.driver.ui.load_board.booking_manage.booking_details.LTLBookingDetailsViewModel viewModel = mViewModel;
        boolean javaLangIntegerViewModelTabSelectedInt10 = false;
        boolean javaLangIntegerViewModelTabSelectedInt1 = false;
        java.lang.String title = null;
        boolean javaLangIntegerViewModelTabSelectedInt = false;
        boolean javaLangIntegerViewModelTabSelectedInt2 = false;

        // 0x16 covers a booking emission, a replaced parent model and a full invalidate.
        if ((dirtyFlags & 0x16L) != 0) {


                if (parentViewModel != null) {
                    // read parentViewModel.booking
                    parentViewModelBooking = parentViewModel.getBooking();
                }
                // Registers slot 1 on the current booking LiveData, or drops the registration when
                // it is null, so a replaced parent model stops feeding changes from its old
                // LiveData.
                updateLiveDataRegistration(1, parentViewModelBooking);


                if (parentViewModelBooking != null) {
                    // read parentViewModel.booking.getValue()
                    com.lanlatix.driver.data.load_board.model.BookingDetail parentViewModelBookingGetValue = parentViewModelBooking.getValue();


                    // A null parent model, a null LiveData and a null value all leave booking
                    // false and title null.
                    booking = (parentViewModelBookingGetValue) != (null);

                    if (booking) {
                        // read parentViewModel.booking.getValue().getTitle()
                        title = parentViewModelBookingGetValue.getTitle();
                    }
                }
        }
        // 0x19 covers a tab emission, a replaced details model and a full invalidate.
        if ((dirtyFlags & 0x19L) != 0) {



                if (viewModel != null) {
                    // read viewModel.tabSelected
                    viewModelTabSelected = viewModel.getTabSelected();
                }
                // Slot 0 tracks the tab LiveData the same way slot 1 tracks the booking.
                updateLiveDataRegistration(0, viewModelTabSelected);


                if (viewModelTabSelected != null) {
                    // read viewModel.tabSelected.getValue()
                    viewModelTabSelectedInt = viewModelTabSelected.getValue();
                }


                // read safeUnbox(viewModel.tabSelected.getValue())
                viewModelTabSelectedInt0 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelTabSelectedInt);


                // safeUnbox turns a null Integer into 0, so a missing model or value selects the
                // booking tab. A value of 3 matches none of 0, 1, 2 and 4 and leaves all four tabs
                // unselected.
                javaLangIntegerViewModelTabSelectedInt10 = (viewModelTabSelectedInt0==0);
                javaLangIntegerViewModelTabSelectedInt = (viewModelTabSelectedInt0==2);
                javaLangIntegerViewModelTabSelectedInt1 = (viewModelTabSelectedInt0==1);
                javaLangIntegerViewModelTabSelectedInt2 = (viewModelTabSelectedInt0==4);
            // These blocks add bits only to the local copy, recording each comparison's outcome.
            // For example, tab 0 adds 0x140 here and the else bits 0x20800, 0xa000 and 0x80200
            // below. They never reach mDirtyFlags, and the later masks in this method ignore them.
            if((dirtyFlags & 0x19L) != 0) {
                if(javaLangIntegerViewModelTabSelectedInt10) {
                        dirtyFlags |= 0x140L;
                }
                else {
                        dirtyFlags |= 0xa0L;
                }
            }
            if((dirtyFlags & 0x19L) != 0) {
                if(javaLangIntegerViewModelTabSelectedInt) {
                        dirtyFlags |= 0x41000L;
                }
                else {
                        dirtyFlags |= 0x20800L;
                }
            }
            if((dirtyFlags & 0x19L) != 0) {
                if(javaLangIntegerViewModelTabSelectedInt1) {
                        dirtyFlags |= 0x14000L;
                }
                else {
                        dirtyFlags |= 0xa000L;
                }
            }
            if((dirtyFlags & 0x19L) != 0) {
                if(javaLangIntegerViewModelTabSelectedInt2) {
                        dirtyFlags |= 0x100400L;
                }
                else {
                        dirtyFlags |= 0x80200L;
                }
            }


                // read safeUnbox(viewModel.tabSelected.getValue()) == 0 ? @drawable/bg_tab_booking_details_selected : @drawable/bg_tab_booking_details_unselected
                viewModelTabSelectedIntGetC0 = javaLangIntegerViewModelTabSelectedInt10 ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(btnBooking.getContext(), R.drawable.bg_tab_booking_details_selected)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(btnBooking.getContext(), R.drawable.bg_tab_booking_details_unselected));


                // read safeUnbox(viewModel.tabSelected.getValue()) == 2 ? @drawable/bg_tab_booking_details_selected : @drawable/bg_tab_booking_details_unselected
                viewModelTabSelectedIntGetC2 = javaLangIntegerViewModelTabSelectedInt ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(btnProgress.getContext(), R.drawable.bg_tab_booking_details_selected)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(btnProgress.getContext(), R.drawable.bg_tab_booking_details_unselected));


                // read safeUnbox(viewModel.tabSelected.getValue()) == 1 ? @drawable/bg_tab_booking_details_selected : @drawable/bg_tab_booking_details_unselected
                viewModelTabSelectedIntGetC3 = javaLangIntegerViewModelTabSelectedInt1 ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(btnQuote.getContext(), R.drawable.bg_tab_booking_details_selected)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(btnQuote.getContext(), R.drawable.bg_tab_booking_details_unselected));


                // read safeUnbox(viewModel.tabSelected.getValue()) == 4 ? @drawable/bg_tab_booking_details_selected : @drawable/bg_tab_booking_details_unselected
                viewModelTabSelectedIntGetC1 = javaLangIntegerViewModelTabSelectedInt2 ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(btnPayment.getContext(), R.drawable.bg_tab_booking_details_selected)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(btnPayment.getContext(), R.drawable.bg_tab_booking_details_unselected));
        }
        // The booking results are applied only when a booking bit is set, so a tab change alone
        // leaves the header and the dots untouched.
        if ((dirtyFlags & 0x16L) != 0) {

            // Both three-dots views get the flag for whether a booking value is present.
            com.lanlatix.driver.ui.util.BindingUtilsKt.setVisible(this.btn3Dots, booking);
            com.lanlatix.driver.ui.util.BindingUtilsKt.setVisible(this.ivThreeDots, booking);
            // When no booking is present, a null title is passed through.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvHeader, title);
        }
        // Each button's drawable was loaded above from its own context. It is the selected
        // drawable only when tabSelected equals that button's number: btnBooking 0, btnQuote 1,
        // btnProgress 2, btnPayment 4. For example, a value of 2 gives btnProgress the selected
        // background and the other three the unselected one.
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.btnBooking, viewModelTabSelectedIntGetC0);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.btnPayment, viewModelTabSelectedIntGetC1);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.btnProgress, viewModelTabSelectedIntGetC2);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.btnQuote, viewModelTabSelectedIntGetC3);
            // The labels follow the same numbers: textView8 for 1, tvBookingTab for 0,
            // tvPaymentTab for 4 and tvProgressTab for 2.
            com.lanlatix.driver.ui.util.BindingUtilsKt.setTypeface(this.textView8, javaLangIntegerViewModelTabSelectedInt1);
            com.lanlatix.driver.ui.util.BindingUtilsKt.setTypeface(this.tvBookingTab, javaLangIntegerViewModelTabSelectedInt10);
            com.lanlatix.driver.ui.util.BindingUtilsKt.setTypeface(this.tvPaymentTab, javaLangIntegerViewModelTabSelectedInt2);
            com.lanlatix.driver.ui.util.BindingUtilsKt.setTypeface(this.tvProgressTab, javaLangIntegerViewModelTabSelectedInt);
        }
        // Only a full invalidate reaches this block, so the listeners and the pager setting are
        // applied on the first pass and after invalidateAll, not on each data change.
        if ((dirtyFlags & 0x10L) != 0) {

            this.btnBooking.setOnClickListener(mCallback24);
            this.btnPayment.setOnClickListener(mCallback27);
            this.btnProgress.setOnClickListener(mCallback26);
            this.btnQuote.setOnClickListener(mCallback25);
            this.tvBottomStatus.setOnClickListener(mCallback28);
            // Turns off user swiping of the pager.
            this.viewPager.setUserInputEnabled(false);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the number given to each listener in the constructor.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.lanlatix.driver.ui.load_board.booking_manage.booking_details.LTLBookingDetailsViewModel viewModel = mViewModel;



                // The model is read once into a local, so the value checked for null is the same
                // one called. A click that arrives while no model is set does nothing.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    // The booking button selects tab 0.
                    viewModel.onTabSelected(0);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.lanlatix.driver.ui.load_board.booking_manage.booking_details.LTLBookingDetailsViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    // The quote button selects tab 1.
                    viewModel.onTabSelected(1);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.lanlatix.driver.ui.load_board.booking_manage.booking_details.LTLBookingDetailsViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    // The progress button selects tab 2.
                    viewModel.onTabSelected(2);
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.lanlatix.driver.ui.load_board.booking_manage.booking_details.LTLBookingDetailsViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    // The payment button selects tab 4, not 3; no tab in this binding compares
                    // against 3.
                    viewModel.onTabSelected(4);
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.lanlatix.driver.ui.load_board.booking_manage.booking_details.LTLBookingDetailsViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    // The bottom status text selects tab 1, the same tab as the quote button.
                    viewModel.onTabSelected(1);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
