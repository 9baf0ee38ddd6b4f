/*
 * Binds the LTL filter dialog layout to an LTLFilterDialogViewModel by observing four LiveData
 * values from it: screen state, the along-route flag, the max-weight text and the max-weight
 * number. Those values drive the tab backgrounds, icon tints and label styles, the weight field,
 * the progress overlay and the minus button's enabled state. Every change sets a bit in
 * mDirtyFlags, and executeBindings takes and clears those bits so it only redoes the views that
 * depend on them. Clicks on five views reach view model actions through _internalCallbackOnClick,
 * and edits to etWeight flow back into maxWeightStr, so the weight is bound in both directions. A
 * view model must be supplied through setViewModel; until then every read yields defaults and
 * every action is skipped.
 */
package com.lanlatix.driver.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.lanlatix.driver.R;

/**
 * Implements the abstract binding's view fields and receives click callbacks as the Listener, so
 * one method can dispatch all five clicks by source id.
 */
public class FragmentLtlFilterDialogBindingImpl extends FragmentLtlFilterDialogBinding implements com.lanlatix.driver.generated.callback.OnClickListener.Listener {

    /**
     * Null because this layout pulls in no other binding layouts, so mapBindings has no nested
     * bindings to create.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to a slot in the 34-slot bindings array; slots 12 to 33 are views that
        // are only exposed as fields, while slots 0 to 11 are the views this class writes to,
        // which mapBindings finds by their tags instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivFilter, 12);
        sViewsWithIds.put(R.id.tvHeaderTitle, 13);
        sViewsWithIds.put(R.id.tvReset, 14);
        sViewsWithIds.put(R.id.div1, 15);
        sViewsWithIds.put(R.id.tvPickup, 16);
        sViewsWithIds.put(R.id.tvPickupRadius, 17);
        sViewsWithIds.put(R.id.rcvPickup, 18);
        sViewsWithIds.put(R.id.tvDeliveryLb, 19);
        sViewsWithIds.put(R.id.tvDeliveryRadius, 20);
        sViewsWithIds.put(R.id.rcvDelivery, 21);
        sViewsWithIds.put(R.id.div2, 22);
        sViewsWithIds.put(R.id.tvHandingUnit, 23);
        sViewsWithIds.put(R.id.tvHandlingUnitsSelected, 24);
        sViewsWithIds.put(R.id.rcvHandlingUnits, 25);
        sViewsWithIds.put(R.id.tvWeight, 26);
        sViewsWithIds.put(R.id.div3, 27);
        sViewsWithIds.put(R.id.tvLocationType, 28);
        sViewsWithIds.put(R.id.tvLocationTypeSelected, 29);
        sViewsWithIds.put(R.id.rcvLocationType, 30);
        sViewsWithIds.put(R.id.div4, 31);
        sViewsWithIds.put(R.id.btnSave, 32);
        sViewsWithIds.put(R.id.prgRequestBookingProgressbar, 33);
    }
    // views
    @NonNull
    private final android.widget.ImageView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.ImageView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    /**
     * Reverse half of the two-way weight binding: the text watcher installed in executeBindings
     * calls this on every edit, and it copies the field's text into maxWeightStr.
     */
    private InverseBindingListener etWeightandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The current text is read as a String before any null checks, so it is taken even
            // when it ends up discarded because there is no view model.
            String callbackArg_0 = TextViewBindingAdapter.getTextString(etWeight);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            com.lanlatix.driver.ui.load_board.filter.LTLFilterDialogViewModel viewModel = mViewModel;
            // viewModel.getMaxWeightStr()
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelMaxWeightStr = null;
            // viewModel.getMaxWeightStr() != null
            boolean viewModelMaxWeightStrJavaLangObjectNull = false;



            // Both the view model and its maxWeightStr LiveData may be null; in either case the
            // edit is dropped and the view model keeps its old value.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelMaxWeightStr = viewModel.getMaxWeightStr();

                viewModelMaxWeightStrJavaLangObjectNull = (viewModelMaxWeightStr) != (null);
                if (viewModelMaxWeightStrJavaLangObjectNull) {




                    // Setting the LiveData notifies the observer registered under local field id
                    // 2, which sets bit 0x4, so the next executeBindings writes this same text
                    // back into etWeight.
                    viewModelMaxWeightStr.setValue(((String) (callbackArg_0)));
                }
            }
        }
    };

    // callbacks
    @Nullable
    private final android.view.View.OnClickListener mCallback15;
    @Nullable
    private final android.view.View.OnClickListener mCallback16;
    @Nullable
    private final android.view.View.OnClickListener mCallback17;
    @Nullable
    private final android.view.View.OnClickListener mCallback14;
    @Nullable
    private final android.view.View.OnClickListener mCallback18;
    // Dirty Flag
    private long mDirtyFlags = -1;

    /**
     * Public entry point; mapBindings walks the root view and fills a 34-slot array that the
     * private constructor unpacks into fields.
     */
    public FragmentLtlFilterDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }
    private FragmentLtlFilterDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observed local fields, matching ids 0 to 3 handled in
        // onFieldChange and used in the updateLiveDataRegistration calls.
        super(bindingComponent, root, 4
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.Button) bindings[10]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.Button) bindings[32]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[22]
            , (android.view.View) bindings[27]
            , (android.view.View) bindings[31]
            , (android.widget.EditText) bindings[7]
            , (android.widget.FrameLayout) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ProgressBar) bindings[33]
            , (androidx.recyclerview.widget.RecyclerView) bindings[21]
            , (androidx.recyclerview.widget.RecyclerView) bindings[25]
            , (androidx.recyclerview.widget.RecyclerView) bindings[30]
            , (androidx.recyclerview.widget.RecyclerView) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[26]
            );
        // These views were located through their tags during mapBindings; clearing the tags
        // afterwards leaves the tags free for other uses on these views.
        this.btnALongRoute.setTag(null);
        this.btnBack.setTag(null);
        this.btnLocation.setTag(null);
        this.etWeight.setTag(null);
        this.flProgress.setTag(null);
        this.ivMinus.setTag(null);
        this.ivPlus.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (android.widget.ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.rootLayout.setTag(null);
        // Tags the root with this binding so that a later bind call on the same root view can find
        // it.
        setRootTag(root);
        // listeners
        mCallback15 = new com.lanlatix.driver.generated.callback.OnClickListener(this, 2);
        // Each listener reports a source id to _internalCallbackOnClick: ids 1 to 5 are attached
        // in executeBindings to btnLocation, btnALongRoute, ivMinus, ivPlus and btnBack
        // respectively.
        mCallback16 = new com.lanlatix.driver.generated.callback.OnClickListener(this, 3);
        mCallback17 = new com.lanlatix.driver.generated.callback.OnClickListener(this, 4);
        mCallback14 = new com.lanlatix.driver.generated.callback.OnClickListener(this, 1);
        mCallback18 = new com.lanlatix.driver.generated.callback.OnClickListener(this, 5);
        // Schedules the first full bind, so listeners and values are applied even before any
        // LiveData emits.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit layout: 0x1 state, 0x2 isAlongRoute, 0x4 maxWeightStr, 0x8 maxWeightDouble,
                // 0x10 view model replaced, 0x20 full rebind. Assigning 0x20 rather than OR-ing is
                // enough because every group mask tested in executeBindings includes 0x20.
                mDirtyFlags = 0x20L;
        }
        // Schedules executeBindings rather than running it now, so several invalidations made in a
        // row share one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the initial -1 before invalidateAll runs, counts as pending
            // work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 17 is the one this layout binds to viewModel; any other id returns false so
        // the caller knows the variable was not accepted.
        if (17 == variableId) {
            setViewModel((com.lanlatix.driver.ui.load_board.filter.LTLFilterDialogViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.lanlatix.driver.ui.load_board.filter.LTLFilterDialogViewModel ViewModel) {
        // The field is written before the flag is raised, so the rebind this schedules reads the
        // new view model; bit 0x10 is part of all four group masks, so every LiveData is looked up
        // again on it.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        // Notifies callbacks registered on this binding that property 17 changed, separately from
        // rebinding the views.
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids match the slots passed to updateLiveDataRegistration in executeBindings:
        // 0 state, 1 isAlongRoute, 2 maxWeightStr, 3 maxWeightDouble; an unknown id returns false
        // and schedules nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelState((androidx.lifecycle.LiveData<com.lanlatix.driver.ui.load_board.filter.LTLFilterDialogViewState>) object, fieldId);
            case 1 :
                return onChangeViewModelIsAlongRoute((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelMaxWeightStr((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelMaxWeightDouble((androidx.lifecycle.LiveData<java.lang.Double>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelState(androidx.lifecycle.LiveData<com.lanlatix.driver.ui.load_board.filter.LTLFilterDialogViewState> ViewModelState, int fieldId) {
        // Field id 0 means the LiveData's whole value changed; only then is bit 0x1 raised and
        // true returned, which lets the base class request a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsAlongRoute(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsAlongRoute, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMaxWeightStr(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelMaxWeightStr, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMaxWeightDouble(androidx.lifecycle.LiveData<java.lang.Double> ViewModelMaxWeightDouble, int fieldId) {
        if (fieldId == 0) {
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
        // Taking and clearing the flags under the lock means a change that arrives while the views
        // are being updated sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel.state.getValue()
        com.lanlatix.driver.ui.load_board.filter.LTLFilterDialogViewState viewModelGetState = null;
        // viewModel.isAlongRoute.getValue()
        java.lang.Boolean viewModelIsAlongRouteGetValue = null;
        // viewModel.maxWeightDouble
        androidx.lifecycle.LiveData<java.lang.Double> viewModelMaxWeightDouble = null;
        // viewModel.maxWeightDouble.getValue()
        java.lang.Double viewModelMaxWeightDoubleGetValue = null;
        // viewModel.isAlongRoute.getValue()
        boolean viewModelIsAlongRouteGetValueBoolean = false;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel.isAlongRoute
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsAlongRoute = null;
        // viewModel.state
        androidx.lifecycle.LiveData<com.lanlatix.driver.ui.load_board.filter.LTLFilterDialogViewState> viewModelState = null;
        // viewModelMaxWeightDoubleGetValue > 0.0
        boolean viewModelMaxWeightDoubleGetValueDouble0 = false;
        // viewModel
        com.lanlatix.driver.ui.load_board.filter.LTLFilterDialogViewModel viewModel = mViewModel;

        // viewModel.isAlongRoute.getValue() ? R.drawable.bg_tab_right_selected : R.drawable.bg_tab_right_unselected
        int viewModelIsAlongRouteGetValue1BgTabRightSelectedViewModelIsAlongRouteGetValue1BgTabRightUnselected = 0;
        // viewModel.isAlongRoute.getValue() ? @color/dark_shade_grey : @color/white
        int viewModelIsAlongRouteGetValue1DarkShadeGreyAndroidColorWhite = 0;
        // viewModel.maxWeightStr
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelMaxWeightStr = null;
        java.lang.String viewModelMaxWeightStrGetValue = null;
        // viewModel.isAlongRoute.getValue() ? @color/white : @color/dark_shade_grey
        int viewModelIsAlongRouteGetValue1WhiteAndroidColorDarkShadeGrey = 0;
        // viewModelGetState.isLoading
        boolean viewModelGetStateIsLoading = false;
        // viewModel.isAlongRoute.getValue() ? @color/booking_detail_light_gray : @color/white
        int viewModelIsAlongRouteGetValue1BookingDetailLightGrayAndroidColorWhite = 0;
        // viewModel.isAlongRoute.getValue() ? 0 : 1
        int viewModelIsAlongRouteGetValue1Int0Int1 = 0;
        // viewModel.isAlongRoute.getValue() ? R.drawable.bg_tab_left_unselected : R.drawable.bg_tab_left_selected
        int viewModelIsAlongRouteGetValue1BgTabLeftUnselectedViewModelIsAlongRouteGetValue1BgTabLeftSelected = 0;
        // viewModel.isAlongRoute.getValue() ? @color/white : @color/booking_detail_light_gray
        int viewModelIsAlongRouteGetValue1WhiteAndroidColorBookingDetailLightGray = 0;
        // viewModel.isAlongRoute.getValue() ? 1 : 0
        int viewModelIsAlongRouteGetValue1Int1Int0 = 0;

        // 0x3f covers all six bits; if none are set, nothing is read and nothing below runs.
        if (((dirtyFlags & 0x3fL) != 0)) {


            // State is re-read when it changed (0x1), when the view model was replaced (0x10) or
            // on a full rebind (0x20).
            if ((dirtyFlags & 0x31L) != 0) {
                    // read viewModel != null
                    viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // read viewModel.state
                    viewModelState = viewModel.getState();
                }
                // Moves observer slot 0 onto the current state LiveData; when the view model is
                // null the argument is null and the slot ends up with no source.
                updateLiveDataRegistration(0, viewModelState);


                if((dirtyFlags & 0x31L) != 0) {
                    if(viewModelState != null) {
                        // read viewModel.state.getValue()
                        viewModelGetState = viewModelState.getValue();
                    }


                    // With no state object isLoading stays false, so the progress overlay is
                    // hidden.
                    if(viewModelGetState != null) {
                        // read viewModelState.isLoading
                        viewModelGetStateIsLoading = viewModelGetState.isLoading();
                    }
                }
            }
            // The along-route group covers 0x2, 0x10 and 0x20, and all eight tab styling values
            // below are derived from the single unboxed flag.
            if ((dirtyFlags & 0x32L) != 0) {
                    // read viewModel != null
                    viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // read viewModel.isAlongRoute
                    viewModelIsAlongRoute = viewModel.isAlongRoute();
                }
                updateLiveDataRegistration(1, viewModelIsAlongRoute);


                if((dirtyFlags & 0x32L) != 0) {
                    if(viewModelIsAlongRoute != null) {
                        // read viewModel.isAlongRoute.getValue()
                        viewModelIsAlongRouteGetValue = viewModelIsAlongRoute.getValue();
                    }


                        // read viewModelIsAlongRoute.getValue()
                        viewModelIsAlongRouteGetValueBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsAlongRouteGetValue);
                    // safeUnbox turns a null flag into false, so a missing isAlongRoute styles the
                    // screen as if the location tab were chosen.
                    if((dirtyFlags & 0x32L) != 0) {
                        if(viewModelIsAlongRouteGetValueBoolean) {
                                dirtyFlags |= 0x2aaa80L;
                        }
                        else {
                                dirtyFlags |= 0x155540L;
                        }
                    }


                        // read viewModelIsAlongRouteGetValueBoolean ? R.drawable.bg_tab_right_selected : R.drawable.bg_tab_right_unselected
                        viewModelIsAlongRouteGetValue1BgTabRightSelectedViewModelIsAlongRouteGetValue1BgTabRightUnselected = ((viewModelIsAlongRouteGetValueBoolean) ? (R.drawable.bg_tab_right_selected) : (R.drawable.bg_tab_right_unselected));
                        // read viewModelIsAlongRouteGetValueBoolean ? @color/dark_shade_grey : @color/white
                        viewModelIsAlongRouteGetValue1DarkShadeGreyAndroidColorWhite = ((viewModelIsAlongRouteGetValueBoolean) ? (getColorFromResource(mboundView3, R.color.dark_shade_grey)) : (getColorFromResource(mboundView3, R.color.white)));
                        // read viewModelIsAlongRouteGetValueBoolean ? 0 : 1
                        viewModelIsAlongRouteGetValue1Int0Int1 = ((viewModelIsAlongRouteGetValueBoolean) ? (0) : (1));
                        // read viewModelIsAlongRouteGetValueBoolean ? @color/booking_detail_light_gray : @color/white
                        viewModelIsAlongRouteGetValue1BookingDetailLightGrayAndroidColorWhite = ((viewModelIsAlongRouteGetValueBoolean) ? (getColorFromResource(mboundView2, R.color.booking_detail_light_gray)) : (getColorFromResource(mboundView2, R.color.white)));
                        // read viewModelIsAlongRouteGetValueBoolean ? @color/white : @color/dark_shade_grey
                        viewModelIsAlongRouteGetValue1WhiteAndroidColorDarkShadeGrey = ((viewModelIsAlongRouteGetValueBoolean) ? (getColorFromResource(mboundView6, R.color.white)) : (getColorFromResource(mboundView6, R.color.dark_shade_grey)));
                        // read viewModelIsAlongRouteGetValueBoolean ? @color/white : @color/booking_detail_light_gray
                        viewModelIsAlongRouteGetValue1WhiteAndroidColorBookingDetailLightGray = ((viewModelIsAlongRouteGetValueBoolean) ? (getColorFromResource(mboundView5, R.color.white)) : (getColorFromResource(mboundView5, R.color.booking_detail_light_gray)));
                        // read viewModelIsAlongRouteGetValueBoolean ? R.drawable.bg_tab_left_unselected : R.drawable.bg_tab_left_selected
                        viewModelIsAlongRouteGetValue1BgTabLeftUnselectedViewModelIsAlongRouteGetValue1BgTabLeftSelected = ((viewModelIsAlongRouteGetValueBoolean) ? (R.drawable.bg_tab_left_unselected) : (R.drawable.bg_tab_left_selected));
                        // read viewModelIsAlongRouteGetValueBoolean ? 1 : 0
                        viewModelIsAlongRouteGetValue1Int1Int0 = ((viewModelIsAlongRouteGetValueBoolean) ? (1) : (0));
                }
            }
            // The weight text is re-read on 0x4, 0x10 or 0x20; with no view model or no value it
            // stays null and the field is set to null text.
            if ((dirtyFlags & 0x34L) != 0) {
                    // read viewModel != null
                    viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // read viewModel.maxWeightStr
                    viewModelMaxWeightStr = viewModel.getMaxWeightStr();
                }
                updateLiveDataRegistration(2, viewModelMaxWeightStr);


                if((dirtyFlags & 0x34L) != 0) {
                    if(viewModelMaxWeightStr != null) {
                        // read viewModel.maxWeightStr.getValue()
                        viewModelMaxWeightStrGetValue = viewModelMaxWeightStr.getValue();
                    }
                }
            }
            // The numeric weight group covers 0x8, 0x10 and 0x20 and only decides whether the
            // minus button is enabled.
            if ((dirtyFlags & 0x38L) != 0) {
                    // read viewModel != null
                    viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // read viewModel.maxWeightDouble
                    viewModelMaxWeightDouble = viewModel.getMaxWeightDouble();
                }
                updateLiveDataRegistration(3, viewModelMaxWeightDouble);


                if((dirtyFlags & 0x38L) != 0) {
                    if(viewModelMaxWeightDouble != null) {
                        // read viewModel.maxWeightDouble.getValue()
                        viewModelMaxWeightDoubleGetValue = viewModelMaxWeightDouble.getValue();
                    }


                        // read viewModelMaxWeightDoubleGetValue > 0.0
                        viewModelMaxWeightDoubleGetValueDouble0 = (androidx.databinding.ViewDataBinding.safeUnbox(viewModelMaxWeightDoubleGetValue)) > (0.0);
                    // safeUnbox turns null into 0.0, so for example 2.5 gives true, while 0.0,
                    // null or a negative value gives false.
                    if((dirtyFlags & 0x38L) != 0) {
                        if(viewModelMaxWeightDoubleGetValueDouble0) {
                                dirtyFlags |= 0x800000L;
                        }
                        else {
                                dirtyFlags |= 0x400000L;
                        }
                    }
                }
            }
        }
        // Example with isAlongRoute true: btnALongRoute gets bg_tab_right_selected and btnLocation
        // bg_tab_left_unselected, mboundView2 is tinted booking_detail_light_gray and mboundView5
        // white, mboundView3 is drawn in dark_shade_grey with typeface argument 0, and mboundView6
        // in white with argument 1. False swaps every pair.
        if ((dirtyFlags & 0x32L) != 0) {
            ViewBindingAdapter.setBackground(this.btnALongRoute, AppCompatResources.getDrawable(this.btnALongRoute.getContext(), viewModelIsAlongRouteGetValue1BgTabRightSelectedViewModelIsAlongRouteGetValue1BgTabRightUnselected));
            ViewBindingAdapter.setBackground(this.btnLocation, AppCompatResources.getDrawable(this.btnLocation.getContext(), viewModelIsAlongRouteGetValue1BgTabLeftUnselectedViewModelIsAlongRouteGetValue1BgTabLeftSelected));
            com.lanlatix.driver.ui.util.BindingUtilsKt.setTintColor(this.mboundView2, viewModelIsAlongRouteGetValue1BookingDetailLightGrayAndroidColorWhite);
            this.mboundView3.setTextColor(viewModelIsAlongRouteGetValue1DarkShadeGreyAndroidColorWhite);
            com.lanlatix.driver.ui.util.BindingUtilsKt.setTypeface(this.mboundView3, viewModelIsAlongRouteGetValue1Int0Int1);
            com.lanlatix.driver.ui.util.BindingUtilsKt.setTintColor(this.mboundView5, viewModelIsAlongRouteGetValue1WhiteAndroidColorBookingDetailLightGray);
            this.mboundView6.setTextColor(viewModelIsAlongRouteGetValue1WhiteAndroidColorDarkShadeGrey);
            com.lanlatix.driver.ui.util.BindingUtilsKt.setTypeface(this.mboundView6, viewModelIsAlongRouteGetValue1Int1Int0);
        }
        // Listeners and the text watcher do not depend on any data, so they are attached only on a
        // full rebind (0x20), which the constructor triggers once.
        if ((dirtyFlags & 0x20L) != 0) {
            this.btnALongRoute.setOnClickListener(mCallback15);
            this.btnBack.setOnClickListener(mCallback18);
            this.btnLocation.setOnClickListener(mCallback14);
            // Only the inverse listener is passed; the three per-phase callbacks are null, so
            // edits are reported solely through etWeightandroidTextAttrChanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etWeight, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etWeightandroidTextAttrChanged);
            this.ivMinus.setOnClickListener(mCallback16);
            this.ivPlus.setOnClickListener(mCallback17);
        }
        // Writes maxWeightStr into the field; together with the watcher above this closes the
        // two-way loop on the weight text.
        if ((dirtyFlags & 0x34L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etWeight, viewModelMaxWeightStrGetValue);
        }
        // Shows or hides the progress frame from the state's isLoading flag through the app's
        // setVisible helper.
        if ((dirtyFlags & 0x31L) != 0) {
            com.lanlatix.driver.ui.util.BindingUtilsKt.setVisible(this.flProgress, viewModelGetStateIsLoading);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            // The minus button works only while the weight is above zero, as computed at the 0x38
            // group.
            this.ivMinus.setEnabled(viewModelMaxWeightDoubleGetValueDouble0);
        }
    }
    /**
     * Each case reads mViewModel at click time rather than when the listener was created, so a
     * view model replaced later is the one acted on; with none set the click does nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.lanlatix.driver.ui.load_board.filter.LTLFilterDialogViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    // Source id 2 comes from btnALongRoute.
                    viewModel.onAlongRouteOptionSelected();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.lanlatix.driver.ui.load_board.filter.LTLFilterDialogViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    // Source id 3 comes from ivMinus, whose enabled state follows maxWeightDouble
                    // being above zero.
                    viewModel.minusWeight();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // viewModel
                com.lanlatix.driver.ui.load_board.filter.LTLFilterDialogViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // Source id 4 comes from ivPlus, which is never disabled by this binding.
                    viewModel.plusWeight();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.lanlatix.driver.ui.load_board.filter.LTLFilterDialogViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    // Source id 1 comes from btnLocation, the other half of the two-tab choice.
                    viewModel.onLocationOptionSelected();
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.lanlatix.driver.ui.load_board.filter.LTLFilterDialogViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    // Source id 5 comes from btnBack.
                    viewModel.onBack();
                }
                break;
            }
        }
    }
}
