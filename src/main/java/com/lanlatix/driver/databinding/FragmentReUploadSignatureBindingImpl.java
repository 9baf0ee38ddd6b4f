/*
 * Binds a fragment layout's views to a ReUploadSignatureViewModel using the AndroidX data binding
 * library. The constructor looks the views up once into a 16-slot array. Seven LiveData values
 * from the view model are observed through numbered registration slots, and each change sets one
 * bit in mDirtyFlags and asks for a rebind. executeBindings then takes a snapshot of the bits,
 * reads only the view-model values whose bits are set, and pushes them into the views. Two inverse
 * listeners write the radio selection and the typed reason text back into the view model's
 * MutableLiveData, so those two fields are two-way.
 */
package com.lanlatix.driver.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lanlatix.driver.R;
import com.lanlatix.driver.reupload_signature.ReUploadSignatureViewModel;

/**
 * The view model and adapter fields live in the abstract base class. All rebind bookkeeping is
 * kept in mDirtyFlags, which every method reads or writes only while synchronized on this object.
 */
public class FragmentReUploadSignatureBindingImpl extends FragmentReUploadSignatureBinding  {

    /**
     * Null because the layout includes no other layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the ids of views that carry no binding expression to slots 7 to 15 of the bindings
        // array. Slots 0 to 6 hold the root and the views whose attributes are bound; mapBindings
        // finds those through tags set by the layout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.statusBar, 7);
        sViewsWithIds.put(R.id.navView, 8);
        sViewsWithIds.put(R.id.backBtn, 9);
        sViewsWithIds.put(R.id.locationNameLayout, 10);
        sViewsWithIds.put(R.id.divBelowLocationName, 11);
        sViewsWithIds.put(R.id.inputDataView, 12);
        sViewsWithIds.put(R.id.driverReasonTv, 13);
        sViewsWithIds.put(R.id.submitBtn, 14);
        sViewsWithIds.put(R.id.warningTv, 15);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;

    /**
     * Runs when the radio group's checked button changes and stores the checked id in the view
     * model's actionReasonSelectedBtnId. When the selection is cleared, getCheckedRadioButtonId
     * returns -1 and that value is stored. If the view model or its LiveData is null, the change
     * is dropped.
     */
    private InverseBindingListener radioGroupandroidCheckedButtonAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getActionReasonSelectedBtnId()
            int radioGroupCheckedButtonValue = radioGroup.getCheckedRadioButtonId();
            ReUploadSignatureViewModel viewModel = mViewModel;
            if (viewModel != null) {
                    // viewModel.getActionReasonSelectedBtnId()
                @Nullable androidx.lifecycle.MutableLiveData<java.lang.Integer> androidViewCheckedButton = viewModel.getActionReasonSelectedBtnId();
                if (androidViewCheckedButton != null) {
                    // viewModel.getActionReasonSelectedBtnId().setValue(radioGroupCheckedButtonValue)
                    androidViewCheckedButton.setValue(((int) (radioGroupCheckedButtonValue)));
                }
            }
        }
    };
    /**
     * Runs on each text change in reasonDescriptionEdt and stores the current text in the view
     * model's descriptionText. If the view model or that LiveData is null, the typed text is not
     * written anywhere.
     */
    private InverseBindingListener reasonDescriptionEdtandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getDescriptionText().getValue()
            String reasonDescriptionEdtandroidTextGet = TextViewBindingAdapter.getTextString(reasonDescriptionEdt);
            ReUploadSignatureViewModel viewModel = mViewModel;
            if (viewModel != null) {
                    // viewModel.getDescriptionText()
                @Nullable androidx.lifecycle.MutableLiveData<java.lang.String> androidViewText = viewModel.getDescriptionText();
                if (androidViewText != null) {
                    androidViewText.setValue(reasonDescriptionEdtandroidTextGet);
                }
            }
        }
    };

    /**
     * mapBindings walks the root once and fills 16 slots: slot 0 is the root, slots 1 to 6 are the
     * tagged views, and slots 7 to 15 are the ids listed in sViewsWithIds.
     */
    public FragmentReUploadSignatureBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentReUploadSignatureBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 7 is the number of LiveData registration slots, matching localFieldId 0 to 6 in
        // onFieldChange.
        super(bindingComponent, root, 7
            , (android.widget.ImageButton) bindings[9]
            , (android.view.View) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.ScrollView) bindings[12]
            , (android.widget.LinearLayout) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.TextView) bindings[1]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.RadioGroup) bindings[3]
            , (android.widget.EditText) bindings[4]
            , (android.view.View) bindings[7]
            , (android.widget.Button) bindings[14]
            , (android.widget.TextView) bindings[15]
            );
        // Clears the lookup tags from the bound views now that they are held in fields.
        this.hiddenView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.positionTv.setTag(null);
        this.progressView.setTag(null);
        this.radioGroup.setTag(null);
        this.reasonDescriptionEdt.setTag(null);
        // Stores this binding on the root so it can later be retrieved from that view.
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings pass fills every view and attaches
        // both inverse listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x200 is the full-rebind bit, and every apply mask in executeBindings includes
                // it. Assigning it instead of OR-ing is enough because a full pass refreshes
                // everything anyway.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit not yet consumed by executeBindings counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 goes to the adapter and 17 to the view model. Any other id returns false,
        // telling the caller this binding does not take that variable.
        if (1 == variableId) {
            setAdapter((com.lanlatix.driver.report_location_error.AddPhotoAdapter) variable);
        }
        else if (17 == variableId) {
            setViewModel((com.lanlatix.driver.reupload_signature.ReUploadSignatureViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAdapter(@Nullable com.lanlatix.driver.report_location_error.AddPhotoAdapter Adapter) {
        this.mAdapter = Adapter;
    }
    @Override
    public void setViewModel(@Nullable com.lanlatix.driver.reupload_signature.ReUploadSignatureViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x100 is included in every mask in executeBindings, so a new view model, or null,
            // re-reads every property and moves all seven LiveData registrations to the new
            // object.
            mDirtyFlags |= 0x100L;
        }
        // Tells listeners of this binding that variable 17 changed.
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number passed to updateLiveDataRegistration in executeBindings,
        // and each handler turns it into one dirty bit. For example, slot 3
        // (actionReasonSelectedBtnId) sets 0x8. Returning true makes the base class schedule a
        // rebind; unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelApiCalling((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelActionReasonSelected((androidx.lifecycle.LiveData<com.lanlatix.driver.data.service_areas.model.ActionReason>) object, fieldId);
            case 2 :
                return onChangeViewModelDescriptionText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelActionReasonSelectedBtnId((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 4 :
                return onChangeViewModelHasOtherReason((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeViewModelActionReasonList((androidx.lifecycle.LiveData<com.lanlatix.driver.data.DataResult<java.util.List<com.lanlatix.driver.data.service_areas.model.ActionReason>>>) object, fieldId);
            case 6 :
                return onChangeViewModelInvalidActionReasonSelected((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, the whole-value change reported for a LiveData, marks the field dirty. The
     * six handlers below follow the same pattern with bits 0x2 through 0x40.
     */
    private boolean onChangeViewModelApiCalling(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelApiCalling, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelActionReasonSelected(androidx.lifecycle.LiveData<com.lanlatix.driver.data.service_areas.model.ActionReason> ViewModelActionReasonSelected, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDescriptionText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelDescriptionText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelActionReasonSelectedBtnId(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelActionReasonSelectedBtnId, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHasOtherReason(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelHasOtherReason, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelActionReasonList(androidx.lifecycle.LiveData<com.lanlatix.driver.data.DataResult<java.util.List<com.lanlatix.driver.data.service_areas.model.ActionReason>>> ViewModelActionReasonList, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelInvalidActionReasonSelected(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelInvalidActionReasonSelected, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags under the lock means a change that arrives during this
            // pass sets fresh bits and causes another pass, instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views receive when the view model is null: false, 0 or null.
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelApiCallingValue = false;
        boolean viewModelActionReasonSelectedOther = false;
        java.lang.String viewModelDescriptionText = null;
        com.lanlatix.driver.reupload_signature.ReUploadSignatureViewModel viewModel = mViewModel;
        java.lang.String viewModelLocationLabel = null;
        java.lang.String viewModelLocationName = null;
        android.graphics.drawable.Drawable reasonDescriptionEdtOffInvalidandroidDrawableInvalidReasonDescriptionDrawable1 = null;
        boolean viewModelActionReasonListTypeIsDataResultSuccess = false;
        boolean viewModelHasOtherReasonValue = false;
        android.graphics.drawable.Drawable positionTvGetContextGetDrawablePositionTvVlIfLocationIndexEq0CirleShapeBlueInt1CircleYellow = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelActionReasonSelectedBtnIdValue = 0;
        int positionTvGetColorLocationIndexEq0WhiteDarkGrey = 0;
        int locationIndex = 0;
        boolean viewModelLocationIndexEq0 = false;
        com.lanlatix.driver.data.service_areas.model.ActionReason viewModelActionReasonSelectedValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> descriptionText = null;
        com.lanlatix.driver.data.DataResult<java.util.List<com.lanlatix.driver.data.service_areas.model.ActionReason>> viewModelActionReasonListValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> hasOtherReason = null;
        java.lang.Boolean hasOtherReasonValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelApiCalling = null;
        java.lang.Boolean viewModelApiCallingValue = null;
        androidx.lifecycle.LiveData<com.lanlatix.driver.data.DataResult<java.util.List<com.lanlatix.driver.data.service_areas.model.ActionReason>>> actionReasonList = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> actionReasonSelectedBtnId = null;
        java.lang.Integer actionReasonSelectedBtnIdValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> invalidActionReasonSelected = null;
        java.lang.Boolean invalidActionReasonSelectedValue = null;
        androidx.lifecycle.LiveData<com.lanlatix.driver.data.service_areas.model.ActionReason> viewModelActionReasonSelected = null;
        boolean safeUnboxInvalidActionReasonSelectedValue = false;

        // 0x37f covers the seven LiveData bits (0x1 to 0x40) plus 0x100 and 0x200. The read phase
        // runs only when one of them is set, and the apply phase after it writes the views.
        if ((dirtyFlags & 0x37fL) != 0) {


            // Location label, index and name are plain getters, not LiveData, so they refresh only
            // on a new view model or a full invalidate.
            if ((dirtyFlags & 0x300L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.locationLabel
                        viewModelLocationLabel = viewModel.getLocationLabel();
                        // read viewModel.locationIndex
                        locationIndex = viewModel.getLocationIndex();
                        // read viewModel.locationName
                        viewModelLocationName = viewModel.getLocationName();
                    }


                    // read viewModel.locationIndex == 0
                    viewModelLocationIndexEq0 = (locationIndex) == (0);
                    // The index picks the position badge. Index 0 gives cirle_shape_blue with
                    // white text; any other value, such as 2, gives circle_yellow with dark_grey.
                    // With a null view model, locationIndex stays 0, so the first style applies
                    // with a null label.
                    if((dirtyFlags & 0x300L) != 0) {
                        if(viewModelLocationIndexEq0) {
                                dirtyFlags |= 0x2800L;
                        }
                        else {
                                dirtyFlags |= 0x1400L;
                        }
                    }


                    // read viewModel.locationIndex == 0 ? @drawable/cirle_shape_blue : @drawable/circle_yellow
                    positionTvGetContextGetDrawablePositionTvVlIfLocationIndexEq0CirleShapeBlueInt1CircleYellow = viewModelLocationIndexEq0 ? androidx.appcompat.content.res.AppCompatResources.getDrawable(positionTv.getContext(), R.drawable.cirle_shape_blue) : androidx.appcompat.content.res.AppCompatResources.getDrawable(positionTv.getContext(), R.drawable.circle_yellow);


                    // read viewModel.locationIndex == 0 ? @color/white : @color/dark_grey
                    positionTvGetColorLocationIndexEq0WhiteDarkGrey = ((viewModelLocationIndexEq0) ? (getColorFromResource(positionTv, R.color.white)) : (getColorFromResource(positionTv, R.color.dark_grey)));
            }
            if ((dirtyFlags & 0x301L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.apiCalling
                        viewModelApiCalling = viewModel.getApiCalling();
                    }
                    // Registering in slot 0 routes apiCalling changes to onFieldChange(0, …).
                    // Passing null when the view model is null drops the earlier observer.
                    updateLiveDataRegistration(0, viewModelApiCalling);


                    // safeUnbox turns a null value into false, so progressView receives false
                    // until apiCalling holds a value.
                    if ((viewModelApiCalling) != null) {
                        // read viewModel.apiCalling.getValue()
                        viewModelApiCallingValue = viewModelApiCalling.getValue();
                    }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.apiCalling.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelApiCallingValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelApiCallingValue);
            }
            if ((dirtyFlags & 0x302L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.actionReasonSelected
                        viewModelActionReasonSelected = viewModel.getActionReasonSelected();
                    }
                    updateLiveDataRegistration(1, viewModelActionReasonSelected);


                    if ((viewModelActionReasonSelected) != null) {
                        // read viewModel.actionReasonSelected.getValue()
                        viewModelActionReasonSelectedValue = viewModelActionReasonSelected.getValue();
                    }


                    // The description box is enabled only when a reason is selected and its
                    // getOther() is true. With a null selection, the value stays false.
                    if (viewModelActionReasonSelectedValue != null) {
                        // read viewModel.actionReasonSelected.getValue().getOther()
                        viewModelActionReasonSelectedOther = viewModelActionReasonSelectedValue.getOther();
                    }
            }
            if ((dirtyFlags & 0x304L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.descriptionText
                        descriptionText = viewModel.getDescriptionText();
                    }
                    updateLiveDataRegistration(2, descriptionText);


                    // A null text value is passed on to setText as null.
                    if ((descriptionText) != null) {
                        // read viewModel.descriptionText.getValue()
                        viewModelDescriptionText = descriptionText.getValue();
                    }
            }
            if ((dirtyFlags & 0x308L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.actionReasonSelectedBtnId
                        actionReasonSelectedBtnId = viewModel.getActionReasonSelectedBtnId();
                    }
                    updateLiveDataRegistration(3, actionReasonSelectedBtnId);


                    // A null button id unboxes to 0 before it reaches the radio group.
                    if ((actionReasonSelectedBtnId) != null) {
                        // read viewModel.actionReasonSelectedBtnId.getValue()
                        actionReasonSelectedBtnIdValue = actionReasonSelectedBtnId.getValue();
                    }

                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.actionReasonSelectedBtnId.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelActionReasonSelectedBtnIdValue = androidx.databinding.ViewDataBinding.safeUnbox(actionReasonSelectedBtnIdValue);
            }
            if ((dirtyFlags & 0x310L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.hasOtherReason
                        hasOtherReason = viewModel.getHasOtherReason();
                    }
                    updateLiveDataRegistration(4, hasOtherReason);


                    // A null hasOtherReason value unboxes to false for the description box's
                    // visibility.
                    if ((hasOtherReason) != null) {
                        // read viewModel.hasOtherReason.getValue()
                        hasOtherReasonValue = hasOtherReason.getValue();
                    }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.hasOtherReason.getValue())
                    viewModelHasOtherReasonValue = androidx.databinding.ViewDataBinding.safeUnbox(hasOtherReasonValue);
            }
            // The flag kept here is a negation. It is true when the list's value is not a
            // DataResult.Success, including when the value is null, and it drives hiddenView.
            if ((dirtyFlags & 0x320L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.actionReasonList
                        actionReasonList = viewModel.getActionReasonList();
                    }
                    updateLiveDataRegistration(5, actionReasonList);


                    if ((actionReasonList) != null) {
                        // read viewModel.actionReasonList.getValue()
                        viewModelActionReasonListValue = actionReasonList.getValue();
                    }
                    // read viewModel.actionReasonList.getValue() is com.lanlatix.driver.data.DataResult.Success
                    boolean viewModelActionReasonListTypeIsDataResultSuccessTemp = ((viewModelActionReasonListValue) instanceof com.lanlatix.driver.data.DataResult.Success);
                    // read !(viewModel.actionReasonList.getValue() is com.lanlatix.driver.data.DataResult.Success)
                    viewModelActionReasonListTypeIsDataResultSuccess = !viewModelActionReasonListTypeIsDataResultSuccessTemp;
            }
            if ((dirtyFlags & 0x340L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.invalidActionReasonSelected
                        invalidActionReasonSelected = viewModel.getInvalidActionReasonSelected();
                    }
                    updateLiveDataRegistration(6, invalidActionReasonSelected);


                    if ((invalidActionReasonSelected) != null) {
                        // read viewModel.invalidActionReasonSelected.getValue()
                        invalidActionReasonSelectedValue = invalidActionReasonSelected.getValue();
                    }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.invalidActionReasonSelected.getValue())
                    safeUnboxInvalidActionReasonSelectedValue = androidx.databinding.ViewDataBinding.safeUnbox(invalidActionReasonSelectedValue);


                    if ((dirtyFlags & 0x340L) != 0) {
                            // When invalidActionReasonSelected is true, the description box gets
                            // bg_item_invalid_with_state. When it is false or null, the box gets
                            // bg_item_select_state.
                            if (safeUnboxInvalidActionReasonSelectedValue) {
                                dirtyFlags |= 0x8000L;
                            }
                            else {
                                dirtyFlags |= 0x4000L;
                            }
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.invalidActionReasonSelected.getValue()) ? @drawable/bg_item_invalid_with_state : @drawable/bg_item_select_state
                    reasonDescriptionEdtOffInvalidandroidDrawableInvalidReasonDescriptionDrawable1 = safeUnboxInvalidActionReasonSelectedValue ? androidx.appcompat.content.res.AppCompatResources.getDrawable(reasonDescriptionEdt.getContext(), R.drawable.bg_item_invalid_with_state) : androidx.appcompat.content.res.AppCompatResources.getDrawable(reasonDescriptionEdt.getContext(), R.drawable.bg_item_select_state);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x320L) != 0) {

            // hiddenView's visibility follows the negated Success check from the read phase.
            com.lanlatix.driver.ui.util.BindingUtilsKt.setVisible(this.hiddenView, viewModelActionReasonListTypeIsDataResultSuccess);
        }
        if ((dirtyFlags & 0x300L) != 0) {

            // Location name, badge background, label and text colour all come from the values read
            // under mask 0x300.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelLocationName);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.positionTv, positionTvGetContextGetDrawablePositionTvVlIfLocationIndexEq0CirleShapeBlueInt1CircleYellow);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.positionTv, viewModelLocationLabel);
            this.positionTv.setTextColor(positionTvGetColorLocationIndexEq0WhiteDarkGrey);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            // progressView's visibility follows apiCalling, with null treated as false.
            com.lanlatix.driver.ui.util.BindingUtilsKt.setVisible(this.progressView, androidxDatabindingViewDataBindingSafeUnboxViewModelApiCallingValue);
        }
        if ((dirtyFlags & 0x308L) != 0) {

            // The adapter checks a button only when the id differs from the current one, which
            // stops the inverse listener from feeding the same value back in a loop.
            androidx.databinding.adapters.RadioGroupBindingAdapter.setCheckedButton(this.radioGroup, androidxDatabindingViewDataBindingSafeUnboxViewModelActionReasonSelectedBtnIdValue);
        }
        if ((dirtyFlags & 0x200L) != 0) {

            // Listeners are attached only under 0x200, that is, on the first pass and after
            // invalidateAll. A new view model alone does not reattach them, but they read
            // mViewModel on each change, so they follow the current view model anyway.
            androidx.databinding.adapters.RadioGroupBindingAdapter.setListeners(this.radioGroup, (android.widget.RadioGroup.OnCheckedChangeListener)null, radioGroupandroidCheckedButtonAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.reasonDescriptionEdt, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, reasonDescriptionEdtandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x310L) != 0) {

            // The description box's visibility follows hasOtherReason, with null treated as false.
            com.lanlatix.driver.ui.util.BindingUtilsKt.setVisible(this.reasonDescriptionEdt, viewModelHasOtherReasonValue);
        }
        if ((dirtyFlags & 0x340L) != 0) {

            // Applies the valid or invalid background chosen in the read phase.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.reasonDescriptionEdt, reasonDescriptionEdtOffInvalidandroidDrawableInvalidReasonDescriptionDrawable1);
        }
        if ((dirtyFlags & 0x302L) != 0) {

            // Enabled state follows the selected reason's getOther(), as computed under mask
            // 0x302.
            this.reasonDescriptionEdt.setEnabled(viewModelActionReasonSelectedOther);
        }
        if ((dirtyFlags & 0x304L) != 0) {

            // setText leaves the EditText alone when its text already equals the value. This keeps
            // the round trip through reasonDescriptionEdtandroidTextAttrChanged from looping or
            // resetting the cursor.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.reasonDescriptionEdt, viewModelDescriptionText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
