/*
 * Keeps the views of the new-booking-requests screen in step with a BookingNewRequestsV3ViewModel
 * held as its single variable. The constructor maps the inflated tree into a 29-slot array, hands
 * the views to the superclass and marks everything dirty. The view model's state, driverStatus and
 * bookingRequestList LiveData are observed through local slots 0 to 2. A change in one of them, a
 * new view model or invalidateAll sets bits in mDirtyFlags and requests a rebind. executeBindings
 * then takes and clears those bits and recomputes only the swipe refresh layout, the request list
 * and the waiting group that depend on them.
 */
package com.lanlatix.driver.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentNewBookingRequestV3BindingImpl extends FragmentNewBookingRequestV3Binding {

    /**
     * Null because this layout includes no other binding layouts, so mapBindings has no included
     * layouts to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id that has no bound expression to its slot, from 4 to 28; slots 0 to 3
        // are the root and the three views whose properties are bound.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.lanlatix.driver.R.id.appBarLayout, 4);
        sViewsWithIds.put(com.lanlatix.driver.R.id.tabSwitchBar, 5);
        sViewsWithIds.put(com.lanlatix.driver.R.id.tvTabSmartView, 6);
        sViewsWithIds.put(com.lanlatix.driver.R.id.tabSwitchToggle, 7);
        sViewsWithIds.put(com.lanlatix.driver.R.id.tabSwitchThumb, 8);
        sViewsWithIds.put(com.lanlatix.driver.R.id.tvTabFilterView, 9);
        sViewsWithIds.put(com.lanlatix.driver.R.id.tabSwitchUnderline, 10);
        sViewsWithIds.put(com.lanlatix.driver.R.id.filterPanelContainer, 11);
        sViewsWithIds.put(com.lanlatix.driver.R.id.filterPanelHeader, 12);
        sViewsWithIds.put(com.lanlatix.driver.R.id.tvFiltersLabel, 13);
        sViewsWithIds.put(com.lanlatix.driver.R.id.tvFilterSelectedSummary, 14);
        sViewsWithIds.put(com.lanlatix.driver.R.id.ivFilterChevron, 15);
        sViewsWithIds.put(com.lanlatix.driver.R.id.filterPanelDivider, 16);
        sViewsWithIds.put(com.lanlatix.driver.R.id.filterPanelBody, 17);
        sViewsWithIds.put(com.lanlatix.driver.R.id.tvPillToday, 18);
        sViewsWithIds.put(com.lanlatix.driver.R.id.tvPillTomorrow, 19);
        sViewsWithIds.put(com.lanlatix.driver.R.id.tvPillLater, 20);
        sViewsWithIds.put(com.lanlatix.driver.R.id.filterSortedByBanner, 21);
        sViewsWithIds.put(com.lanlatix.driver.R.id.emptyContainer, 22);
        sViewsWithIds.put(com.lanlatix.driver.R.id.vBorder, 23);
        sViewsWithIds.put(com.lanlatix.driver.R.id.tvWaitHere, 24);
        sViewsWithIds.put(com.lanlatix.driver.R.id.tvBookingComingSoon, 25);
        sViewsWithIds.put(com.lanlatix.driver.R.id.btnRefresh, 26);
        sViewsWithIds.put(com.lanlatix.driver.R.id.tvNewBookingsButton, 27);
        sViewsWithIds.put(com.lanlatix.driver.R.id.flStatus, 28);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    public FragmentNewBookingRequestV3BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 29 slots cover every index from 0 to the highest index used, 28, so each mapped view
        // fits in the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private FragmentNewBookingRequestV3BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observed local fields, matching the three cases of onFieldChange;
        // the casts take each view out of its slot in the order the superclass constructor
        // expects.
        super(bindingComponent, root, 3
            , (com.google.android.material.appbar.AppBarLayout) bindings[4]
            , (androidx.cardview.widget.CardView) bindings[26]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[11]
            , (android.view.View) bindings[16]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.FrameLayout) bindings[28]
            , (androidx.constraintlayout.widget.Group) bindings[3]
            , (android.widget.ImageView) bindings[15]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[5]
            , (android.view.View) bindings[8]
            , (android.widget.FrameLayout) bindings[7]
            , (android.view.View) bindings[10]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[24]
            , (android.view.View) bindings[23]
            );
        // Clears the tags on the bound views, which mapBindings used to find them, before the root
        // is tagged with this binding.
        this.groupWaiting.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rcvNewRequest.setTag(null);
        this.swipeRefreshLayout.setTag(null);
        setRootTag(root);
        // Sets the invalidate-all bit so the first executeBindings evaluates every expression.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing the all-ones start value with only bit 0x10;
                // that bit is in every mask executeBindings tests, so all bindings run.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checks only this binding's own flags, since this layout has no included bindings to
            // ask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 17 is accepted and routed to setViewModel; any other id changes nothing
        // and returns false, so the caller knows the variable is not used here.
        if (17 == variableId) {
            setViewModel((com.lanlatix.driver.ui.new_requests.v3.BookingNewRequestsV3ViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.lanlatix.driver.ui.new_requests.v3.BookingNewRequestsV3ViewModel ViewModel) {
        // Stores the view model before setting bit 0x8, so the next executeBindings reads the new
        // instance; 0x8 is in all four masks, so every bound view is recomputed against it.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        // Tells observers of this binding that property 17 changed, then schedules a rebind.
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by the local slot given to updateLiveDataRegistration in executeBindings: 0
        // is state, 1 is driverStatus, 2 is bookingRequestList; an unknown slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelState((androidx.lifecycle.MutableLiveData<com.lanlatix.driver.ui.new_requests.v3.BookingNewRequestsV3State>) object, fieldId);
            case 1 :
                return onChangeViewModelDriverStatus((androidx.lifecycle.LiveData<com.lanlatix.driver.ui.new_requests.driver_status.DriverStatus>) object, fieldId);
            case 2 :
                return onChangeViewModelBookingRequestList((androidx.lifecycle.LiveData<java.util.List<com.lanlatix.driver.model.BookingModel>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelState(androidx.lifecycle.MutableLiveData<com.lanlatix.driver.ui.new_requests.v3.BookingNewRequestsV3State> ViewModelState, int fieldId) {
        // Only fieldId 0 sets the state bit 0x1 and returns true; any other field id changes
        // nothing and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDriverStatus(androidx.lifecycle.LiveData<com.lanlatix.driver.ui.new_requests.driver_status.DriverStatus> ViewModelDriverStatus, int fieldId) {
        // Bit 0x2 feeds both the swipe refresh layout's visibility and, for an empty list, the
        // waiting group.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBookingRequestList(androidx.lifecycle.LiveData<java.util.List<com.lanlatix.driver.model.BookingModel>> ViewModelBookingRequestList, int fieldId) {
        // Bit 0x4 feeds the list's visibility and the waiting group.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so a change that arrives while views are
        // being updated sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelStateIsLoading = false;
        boolean viewModelBookingRequestListViewModelGetValueSizeInt0 = false;
        com.lanlatix.driver.ui.new_requests.v3.BookingNewRequestsV3ViewModel viewModel = mViewModel;
        boolean viewModelBookingRequestListIsEmpty = false;
        java.util.List<com.lanlatix.driver.model.BookingModel> viewModelBookingRequestListViewModelGetValue = null;
        androidx.lifecycle.MutableLiveData<com.lanlatix.driver.ui.new_requests.v3.BookingNewRequestsV3State> viewModelState = null;
        int viewModelBookingRequestListViewModelGetValueSize = 0;
        boolean viewModelCanShowAvailableList = false;
        androidx.lifecycle.LiveData<com.lanlatix.driver.ui.new_requests.driver_status.DriverStatus> viewModelDriverStatus = null;
        com.lanlatix.driver.ui.new_requests.driver_status.DriverStatus viewModelDriverStatusGetValue = null;
        androidx.lifecycle.LiveData<java.util.List<com.lanlatix.driver.model.BookingModel>> viewModelBookingRequestList = null;

        // 0x1f covers bits 0 to 4: any observed LiveData, the view model or invalidate-all; the
        // derived bits 0x20 and 0x40 are set only inside this block.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 is state, view model or invalidate-all. A null view model, LiveData or state
            // value leaves isLoading false.
            if ((dirtyFlags & 0x19L) != 0) {
                    // read viewModel.state
                    viewModelState = null;
                    if (viewModel != null) {
                        // read viewModel.state
                        viewModelState = viewModel.getState();
                    }
                    // Points slot 0 at the current state LiveData, or clears it when null, so
                    // later changes reach onChangeViewModelState.
                    updateLiveDataRegistration(0, viewModelState);


                    // read viewModel.state.getValue()
                    com.lanlatix.driver.ui.new_requests.v3.BookingNewRequestsV3State viewModelStateGetValue = null;
                    if (viewModelState != null) {
                        viewModelStateGetValue = viewModelState.getValue();
                    }



                    // read viewModel.state.getValue().isLoading()
                    viewModelStateIsLoading = false;
                    if (viewModelStateGetValue != null) {
                        // read viewModel.state.getValue().isLoading()
                        viewModelStateIsLoading = viewModelStateGetValue.isLoading();
                    }
            }
            // 0x1a is driverStatus, view model or invalidate-all; canShowAvailableList stays false
            // when the view model, the LiveData or its value is null.
            if ((dirtyFlags & 0x1aL) != 0) {


                    // read viewModel.driverStatus
                    viewModelDriverStatus = null;
                    if (viewModel != null) {
                        // read viewModel.driverStatus
                        viewModelDriverStatus = viewModel.getDriverStatus();
                    }
                    updateLiveDataRegistration(1, viewModelDriverStatus);


                    // read viewModel.driverStatus.getValue()
                    viewModelDriverStatusGetValue = null;
                    if (viewModelDriverStatus != null) {
                        viewModelDriverStatusGetValue = viewModelDriverStatus.getValue();
                    }


                    // read viewModel.driverStatus.getValue().canShowAvailableList()
                    viewModelCanShowAvailableList = false;
                    if (viewModelDriverStatusGetValue != null) {
                        viewModelCanShowAvailableList = viewModelDriverStatusGetValue.canShowAvailableList();
                    }
            }
            // 0x1e is driverStatus, bookingRequestList, view model or invalidate-all. A null view
            // model, LiveData or list counts as size 0 and so as empty.
            if ((dirtyFlags & 0x1eL) != 0) {


                    // read viewModel.bookingRequestList
                    viewModelBookingRequestList = null;
                    if (viewModel != null) {
                        // read viewModel.bookingRequestList
                        viewModelBookingRequestList = viewModel.getBookingRequestList();
                    }
                    updateLiveDataRegistration(2, viewModelBookingRequestList);


                    // read viewModel.bookingRequestList.getValue()
                    viewModelBookingRequestListViewModelGetValue = null;
                    if (viewModelBookingRequestList != null) {
                        viewModelBookingRequestListViewModelGetValue = viewModelBookingRequestList.getValue();
                    }


                    // read viewModel.bookingRequestList.getValue().size()
                    viewModelBookingRequestListViewModelGetValueSize = 0;
                    if (viewModelBookingRequestListViewModelGetValue != null) {
                        viewModelBookingRequestListViewModelGetValueSize = viewModelBookingRequestListViewModelGetValue.size();
                    }


                    // read viewModel.bookingRequestList.getValue().size() == 0
                    viewModelBookingRequestListIsEmpty = viewModelBookingRequestListViewModelGetValueSize == 0;
                // Records an empty list as bit 0x40 or a non-empty one as 0x20 in the local copy,
                // so driverStatus is read below only when the combined expression needs it.
                if((dirtyFlags & 0x1eL) != 0) {
                    if(viewModelBookingRequestListIsEmpty) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                // 0x1c leaves out driverStatus, because the list's own visibility depends on the
                // list alone.
                if ((dirtyFlags & 0x1cL) != 0) {
                    // read viewModel.bookingRequestList.getValue().size() > 0
                    viewModelBookingRequestListViewModelGetValueSizeInt0 = viewModelBookingRequestListViewModelGetValueSize > 0;
                }
            }
        }

        // Needed when only the list changed: flags 0x4 skip the 0x1a block, so driverStatus was
        // never read. With an empty list the flags become 0x44 and canShowAvailableList is taken
        // from the current driver status here.
        if ((dirtyFlags & 0x40L) != 0) {


                // read viewModel.driverStatus
                viewModelDriverStatus = null;
                if (viewModel != null) {
                    // read viewModel.driverStatus
                    viewModelDriverStatus = viewModel.getDriverStatus();
                }
                updateLiveDataRegistration(1, viewModelDriverStatus);


                // read viewModel.driverStatus.getValue()
                viewModelDriverStatusGetValue = null;
                if (viewModelDriverStatus != null) {
                    viewModelDriverStatusGetValue = viewModelDriverStatus.getValue();
                }


                // read viewModel.driverStatus.getValue().canShowAvailableList()
                if (viewModelDriverStatusGetValue != null) {
                    viewModelCanShowAvailableList = viewModelDriverStatusGetValue.canShowAvailableList();
                }
        }

        // The waiting group shows only for an empty list whose driver status allows the available
        // list; a non-empty list makes the AND false whatever the status.
        if ((dirtyFlags & 0x1eL) != 0) {

                // read viewModel.bookingRequestList.getValue().size() == 0 && viewModel.driverStatus.getValue().canShowAvailableList()
                viewModelBookingRequestListIsEmpty = viewModelBookingRequestListIsEmpty && viewModelCanShowAvailableList;
            com.lanlatix.driver.ui.util.BindingUtilsKt.setVisible(this.groupWaiting, viewModelBookingRequestListIsEmpty);
        }
        // The list shows only for a size above zero, so a null or empty list hides it.
        if ((dirtyFlags & 0x1cL) != 0) {
            com.lanlatix.driver.ui.util.BindingUtilsKt.setVisible(this.rcvNewRequest, viewModelBookingRequestListViewModelGetValueSizeInt0);
        }
        // Passes isLoading to setRefresh for the swipe refresh layout.
        if ((dirtyFlags & 0x19L) != 0) {
            com.lanlatix.driver.ui.util.BindingUtilsKt.setRefresh(this.swipeRefreshLayout, viewModelStateIsLoading);
        }
        // The swipe refresh layout's visibility follows canShowAvailableList alone, false when no
        // driver status value exists.
        if ((dirtyFlags & 0x1aL) != 0) {
            com.lanlatix.driver.ui.util.BindingUtilsKt.setVisible(this.swipeRefreshLayout, viewModelCanShowAvailableList);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.state
        flag 1 (0x2L): viewModel.driverStatus
        flag 2 (0x4L): viewModel.bookingRequestList
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): invalidate all
        flag 5 (0x20L): viewModel.bookingRequestList.getValue().size() != 0
        flag 6 (0x40L): viewModel.bookingRequestList.getValue().size() == 0
    flag mapping end*/
}
