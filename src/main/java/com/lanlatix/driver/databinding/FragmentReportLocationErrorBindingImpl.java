/*
 * Keeps the fragment_report_location_error views in step with a ReportLocationViewModel and an
 * AddPhotoAdapter. Seven view-model LiveData objects are observed in slots 0 to 6, and a change in
 * slot n sets bit 1<<n of mDirtyFlags. setAdapter sets 0x80, setViewModel sets 0x100, and
 * invalidateAll sets 0x200 for a full pass. executeBindings takes and clears those bits, re-reads
 * only the values whose mask matches and pushes them into the views. Two inverse listeners carry
 * user input from the radio group and the description field back into MutableLiveData, and that
 * change returns through the same dirty-bit path.
 */
package com.lanlatix.driver.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanlatix.driver.R;

public class FragmentReportLocationErrorBindingImpl extends FragmentReportLocationErrorBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views with no bound expression are found by id and stored at binding slots 8 to 16;
        // these slot numbers must match the casts in the private constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.statusBar, 8);
        sViewsWithIds.put(R.id.navView, 9);
        sViewsWithIds.put(R.id.backBtn, 10);
        sViewsWithIds.put(R.id.locationNameLayout, 11);
        sViewsWithIds.put(R.id.divBelowLocationName, 12);
        sViewsWithIds.put(R.id.inputDataView, 13);
        sViewsWithIds.put(R.id.driverReasonTv, 14);
        sViewsWithIds.put(R.id.submitBtn, 15);
        sViewsWithIds.put(R.id.warningTv, 16);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Lives at binding slot 2 and is held here rather than in the parent class; it only ever
     * receives getLocationName().
     */
    @NonNull
    private final android.widget.TextView locationNameTv;

    /**
     * mapBindings fills an array of 17 slots, indexes 0 to 16, with the views of the inflated
     * layout before the private constructor casts each slot to its field.
     */
    public FragmentReportLocationErrorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    /**
     * Passes 7 as the count of observed slots, matching the seven cases in onFieldChange; every
     * cast below depends on the slot order that mapBindings produced.
     */
    private FragmentReportLocationErrorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 7
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.ImageButton) bindings[10]
            , (android.view.View) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.ScrollView) bindings[13]
            , (android.widget.LinearLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.TextView) bindings[1]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.RadioGroup) bindings[3]
            , (android.widget.EditText) bindings[4]
            , (android.view.View) bindings[8]
            , (android.widget.Button) bindings[15]
            , (android.widget.TextView) bindings[16]
            );
        // Slots 0 to 7 hold the views that carry bound expressions and are located through their
        // binding tags; each of those tags is cleared here with setTag(null) once it has been
        // mapped.
        this.attachmentRv.setTag(null);
        this.hiddenView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.locationNameTv = (android.widget.TextView) bindings[2];
        this.locationNameTv.setTag(null);
        this.positionTv.setTag(null);
        this.progressView.setTag(null);
        this.radioGroup.setTag(null);
        this.reasonDescriptionEdt.setTag(null);
        // Stores this binding on the root view, so a later bind on the same view can find it.
        setRootTag(root);
        // Schedules the first full pass; until it runs, the views show whatever the layout itself
        // sets.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing because bit 0x200 is inside every mask tested in
                // executeBindings: it alone refreshes every view and attaches the listeners, which
                // makes any narrower pending bits redundant.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including the 0x200 left by invalidateAll until the first pass
            // runs; there are no included layouts to consult.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 routes to setAdapter and 17 to setViewModel, and any other id returns
        // false and changes nothing; a value of the wrong type throws ClassCastException at the
        // cast.
        if (1 == variableId) {
            setAdapter((com.lanlatix.driver.report_location_error.AddPhotoAdapter) variable);
        }
        else if (17 == variableId) {
            setViewModel((com.lanlatix.driver.report_location_error.ReportLocationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAdapter(@Nullable com.lanlatix.driver.report_location_error.AddPhotoAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            // Bit 0x80 is tested only by the 0x280 mask, so a new adapter re-runs just
            // setCustomAdapter on attachmentRv.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.lanlatix.driver.report_location_error.ReportLocationViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x100 is in every view-model mask, so a new view model re-reads each LiveData
            // and moves all seven observer registrations onto the new model's objects; setting
            // null drops them and binds the default values.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot number that executeBindings gave to updateLiveDataRegistration; a
     * true result makes the base class request a rebind, while false ignores the callback.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
        // An unknown slot returns false, so no rebind is requested.
        return false;
    }
    /**
     * LiveData reports a change with fieldId 0, which sets bit 0x1 here so that only the 0x301
     * work, the progressView visibility, is recomputed; the six helpers below repeat this for bits
     * 0x2 to 0x40.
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
        // Takes the bits and clears them under the lock, so a LiveData change arriving while the
        // views are being updated sets fresh bits and asks for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every local starts at false, null or 0, so a null view model or an unset LiveData binds
        // those defaults: for example, progressView gets false and the radio group gets checked id
        // 0.
        boolean ViewModelApiCallingGetValue = false;
        java.lang.String viewModelDescriptionTextGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelDescriptionText = null;
        boolean viewModelHasOtherReasonGetValue = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelHasOtherReason = null;
        java.lang.Integer viewModelActionReasonSelectedBtnIdGetValue = null;
        boolean ViewModelInvalidActionReasonSelectedGetValue = false;
        java.lang.String viewModelLocationName = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelApiCalling = null;
        androidx.lifecycle.LiveData<com.lanlatix.driver.data.service_areas.model.ActionReason> viewModelActionReasonSelected = null;
        androidx.lifecycle.LiveData<com.lanlatix.driver.data.DataResult<java.util.List<com.lanlatix.driver.data.service_areas.model.ActionReason>>> viewModelActionReasonList = null;
        com.lanlatix.driver.data.service_areas.model.ActionReason viewModelActionReasonSelectedGetValue = null;
        android.graphics.drawable.Drawable positionTvAndroidDrawableCirleShapeWhiteositionTvAndroidDrawableCirleShapeBlueViewModelLocationIndexOne = null;
        boolean viewModelLocationIndexOne = false;
        int viewModelLocationIndex = 0;
        java.lang.String viewModelLocationIndexABCD = null;
        // The adapter and view model are read once into locals, so a setter call made during this
        // pass cannot mix old and new objects within the pass.
        com.lanlatix.driver.report_location_error.AddPhotoAdapter adapter = mAdapter;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelActionReasonSelectedBtnId = null;
        boolean viewModelActionReasonSelectedOther = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelInvalidActionReasonSelected = null;
        int positionTvAndroidColorWhiteViewModelLocationIndexOne = 0;
        com.lanlatix.driver.data.DataResult<java.util.List<com.lanlatix.driver.data.service_areas.model.ActionReason>> viewModelActionReasonListGetValue = null;
        com.lanlatix.driver.report_location_error.ReportLocationViewModel viewModel = mViewModel;
        android.graphics.drawable.Drawable reasonDescriptionEdtAndroidDrawableBgItemInvalidWithStatereasonDescriptionEdtAndroidDrawableBgItemSelectedState = null;

        // 0x37f covers bits 0 to 6, 8 and 9, so a change to the adapter alone (0x80) skips every
        // view-model read.
        if ((dirtyFlags & 0x37fL) != 0) {


            // Entered on a full pass, a new view model, or an apiCalling change in slot 0.
            if ((dirtyFlags & 0x301L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.apiCalling
                        viewModelApiCalling = viewModel.getApiCalling();
                    }
                    // Re-points slot 0 at the current apiCalling LiveData and drops the observer
                    // on any earlier object; this also runs with a null viewModel, so an old model
                    // stops driving the views.
                    updateLiveDataRegistration(0, viewModelApiCalling);


                    // safeUnbox turns a null Boolean into false, so an unset apiCalling binds
                    // false.
                    if (viewModelApiCalling != null) {
                        // read viewModel.apiCalling.getValue()
                        ViewModelApiCallingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelApiCalling.getValue());
                    }
            }
            // Slot 1 observes actionReasonSelected; this block runs on its change (0x2), on a new
            // view model or on a full pass.
            if ((dirtyFlags & 0x302L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.actionReasonSelected
                        viewModelActionReasonSelected = viewModel.getActionReasonSelected();
                    }
                    updateLiveDataRegistration(1, viewModelActionReasonSelected);


                    if (viewModelActionReasonSelected != null) {
                        // read viewModel.actionReasonSelected.getValue()
                        viewModelActionReasonSelectedGetValue = viewModelActionReasonSelected.getValue();
                    }


                    // With no reason selected, getOther() is never called and the flag stays
                    // false, which leaves the description field disabled.
                    if (viewModelActionReasonSelectedGetValue != null) {
                        // read viewModel.actionReasonSelected.getValue().getOther()
                        viewModelActionReasonSelectedOther = viewModelActionReasonSelectedGetValue.getOther();
                    }
            }
            // A null or unset invalidActionReasonSelected unboxes to false and so takes the normal
            // selection background.
            if ((dirtyFlags & 0x340L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.invalidActionReasonSelected
                        viewModelInvalidActionReasonSelected = viewModel.getInvalidActionReasonSelected();
                    }
                    updateLiveDataRegistration(6, viewModelInvalidActionReasonSelected);


                    if (viewModelInvalidActionReasonSelected != null) {
                        // read viewModel.invalidActionReasonSelected.getValue()
                        ViewModelInvalidActionReasonSelectedGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelInvalidActionReasonSelected.getValue());
                    }
                if((dirtyFlags & 0x340L) != 0) {
                    if(ViewModelInvalidActionReasonSelectedGetValue) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }


                    // read ViewModel.invalidActionReasonSelected.getValue() ? @drawable/bg_item_invalid_with_state : @drawable/bg_item_select_state
                    reasonDescriptionEdtAndroidDrawableBgItemInvalidWithStatereasonDescriptionEdtAndroidDrawableBgItemSelectedState = ((ViewModelInvalidActionReasonSelectedGetValue) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(reasonDescriptionEdt.getContext(), R.drawable.bg_item_invalid_with_state)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(reasonDescriptionEdt.getContext(), R.drawable.bg_item_select_state)));
            }
            // Only the DataResult wrapper is kept; the pass later checks its type, never the list
            // inside it.
            if ((dirtyFlags & 0x320L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.actionReasonList
                        viewModelActionReasonList = viewModel.getActionReasonList();
                    }
                    updateLiveDataRegistration(5, viewModelActionReasonList);


                    if (viewModelActionReasonList != null) {
                        // read viewModel.actionReasonList.getValue()
                        viewModelActionReasonListGetValue = viewModelActionReasonList.getValue();
                    }
            }
            // The text read here is pushed into the field at the end of the pass, while the user's
            // edits travel the other way through reasonDescriptionTextListener.
            if ((dirtyFlags & 0x304L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.descriptionText
                        viewModelDescriptionText = viewModel.getDescriptionText();
                    }
                    updateLiveDataRegistration(2, viewModelDescriptionText);


                    if (viewModelDescriptionText != null) {
                        // read viewModel.descriptionText.getValue()
                        viewModelDescriptionTextGetValue = viewModelDescriptionText.getValue();
                    }
            }
            // Slot 4 observes hasOtherReason; its unboxed value feeds only the description field's
            // visibility.
            if ((dirtyFlags & 0x310L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.hasOtherReason
                        viewModelHasOtherReason = viewModel.getHasOtherReason();
                    }
                    updateLiveDataRegistration(4, viewModelHasOtherReason);


                    if (viewModelHasOtherReason != null) {
                        // read viewModel.hasOtherReason.getValue()
                        viewModelHasOtherReasonGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelHasOtherReason.getValue());
                    }
            }
            // A null Integer here is unboxed to 0 only at the setCheckedButton call.
            if ((dirtyFlags & 0x308L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.actionReasonSelectedBtnId
                        viewModelActionReasonSelectedBtnId = viewModel.getActionReasonSelectedBtnId();
                    }
                    updateLiveDataRegistration(3, viewModelActionReasonSelectedBtnId);


                    if (viewModelActionReasonSelectedBtnId != null) {
                        // read viewModel.actionReasonSelectedBtnId.getValue()
                        viewModelActionReasonSelectedBtnIdGetValue = viewModelActionReasonSelectedBtnId.getValue();
                    }
            }
            // The label, index and name come from plain getters rather than LiveData, so they
            // refresh only on a full pass or a new view model. Example: index 0 gives a
            // cirle_shape_blue background with white text, while index 2 gives circle_yellow with
            // dark_grey text.
            if ((dirtyFlags & 0x300L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.getLocationLabel()
                        viewModelLocationIndexABCD = viewModel.getLocationLabel();
                        // read viewModel.getLocationIndex()
                        viewModelLocationIndex = viewModel.getLocationIndex();
                        // read viewModel.getLocationName()
                        viewModelLocationName = viewModel.getLocationName();
                    }
                    // a missing view model counts as index 0
                    viewModelLocationIndexOne = viewModelLocationIndex == 0;
                if((dirtyFlags & 0x300L) != 0) {
                    if(viewModelLocationIndexOne) {
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x1000L;
                    }
                }


                    // read ViewModel.getLocationIndex() == 0 ? @drawable/cirle_shape_blue : @drawable/circle_yellow
                    positionTvAndroidDrawableCirleShapeWhiteositionTvAndroidDrawableCirleShapeBlueViewModelLocationIndexOne = ((viewModelLocationIndexOne) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(positionTv.getContext(), R.drawable.cirle_shape_blue)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(positionTv.getContext(), R.drawable.circle_yellow)));
                    // read ViewModel.getLocationIndex() == 0 ? @color/white : @color/dark_grey
                    positionTvAndroidColorWhiteViewModelLocationIndexOne = androidx.databinding.ViewDataBinding.getColorFromResource(positionTv, viewModelLocationIndexOne ? R.color.white : R.color.dark_grey);
            }
        }

        if ((dirtyFlags & 0x320L) != 0) {

            // setVisible receives true unless the list result is a DataResult.Success; a null
            // result, before loading or without a view model, also yields true.
            com.lanlatix.driver.ui.util.BindingUtilsKt.setVisible(this.hiddenView, ((viewModelActionReasonListGetValue) instanceof com.lanlatix.driver.data.DataResult.Success) ? false : true);
        }
        if ((dirtyFlags & 0x280L) != 0) {

            // Runs on an adapter change or a full pass, and passes null when no adapter has been
            // set.
            com.lanlatix.driver.ui.util.BindingUtilsKt.setCustomAdapter(this.attachmentRv, adapter);
        }
        if ((dirtyFlags & 0x300L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.locationNameTv, viewModelLocationName);
            // The background and the text color below come from the same index test, so the circle
            // and its label stay matched.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.positionTv, positionTvAndroidDrawableCirleShapeWhiteositionTvAndroidDrawableCirleShapeBlueViewModelLocationIndexOne);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.positionTv, viewModelLocationIndexABCD);
            this.positionTv.setTextColor(positionTvAndroidColorWhiteViewModelLocationIndexOne);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            // Receives the unboxed apiCalling value, which is false when the view model or its
            // LiveData is absent.
            com.lanlatix.driver.ui.util.BindingUtilsKt.setVisible(this.progressView, ViewModelApiCallingGetValue);
        }
        if ((dirtyFlags & 0x308L) != 0) {

            // RadioGroupBindingAdapter.setCheckedButton calls check only when the id differs from
            // the current one, so the value written back by radioGroupCheckedListener does not
            // fire another change.
            androidx.databinding.adapters.RadioGroupBindingAdapter.setCheckedButton(this.radioGroup, androidx.databinding.ViewDataBinding.safeUnbox(viewModelActionReasonSelectedBtnIdGetValue));
        }
        if ((dirtyFlags & 0x200L) != 0) {

            // Listeners are attached only when bit 0x200 is set, which means on a full pass; the
            // null OnCheckedChangeListener leaves the inverse listener as the only one this call
            // installs.
            androidx.databinding.adapters.RadioGroupBindingAdapter.setListeners(this.radioGroup, (android.widget.RadioGroup.OnCheckedChangeListener)null, radioGroupCheckedListener);
            // Only the after-text-changed hook is used, through reasonDescriptionTextListener; the
            // other three hooks are null.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.reasonDescriptionEdt, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, reasonDescriptionTextListener);
        }
        if ((dirtyFlags & 0x310L) != 0) {

            // Visibility is driven by hasOtherReason, independently of the enabled state that the
            // selected reason sets below.
            com.lanlatix.driver.ui.util.BindingUtilsKt.setVisible(this.reasonDescriptionEdt, viewModelHasOtherReasonGetValue);
        }
        if ((dirtyFlags & 0x340L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.reasonDescriptionEdt, reasonDescriptionEdtAndroidDrawableBgItemInvalidWithStatereasonDescriptionEdtAndroidDrawableBgItemSelectedState);
        }
        if ((dirtyFlags & 0x302L) != 0) {

            this.reasonDescriptionEdt.setEnabled(viewModelActionReasonSelectedOther);
        }
        if ((dirtyFlags & 0x304L) != 0) {

            // TextViewBindingAdapter.setText skips the update when the content already matches,
            // which stops the echo from reasonDescriptionTextListener from resetting the cursor or
            // looping.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.reasonDescriptionEdt, viewModelDescriptionTextGetValue);
        }
    }
    /**
     * Reads the checked id at the moment of change, which is -1 when the group is cleared, and
     * stores it; with no view model or no LiveData the input is dropped.
     */
    private androidx.databinding.InverseBindingListener radioGroupCheckedListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // writes the checked button back to viewModel.actionReasonSelectedBtnId
            int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
            // viewModel
            com.lanlatix.driver.report_location_error.ReportLocationViewModel viewModel = mViewModel;
            // viewModel.getActionReasonSelectedBtnId()
            androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelActionReasonSelectedBtnId = null;


            if (viewModel != null) {
                // read viewModel.getActionReasonSelectedBtnId()
                viewModelActionReasonSelectedBtnId = viewModel.getActionReasonSelectedBtnId();


                // MutableLiveData.setValue requires the main thread, where the group's callbacks
                // are delivered; the new value comes back through slot 3, and setCheckedButton
                // then finds nothing to change.
                if (viewModelActionReasonSelectedBtnId != null) {
                    // read viewModel.getActionReasonSelectedBtnId().setValue((java.lang.Integer) checkedRadioButtonId)
                    viewModelActionReasonSelectedBtnId.setValue((java.lang.Integer)((java.lang.Integer) (checkedRadioButtonId)));
                }
            }
        }
    };
    /**
     * Copies the current text into descriptionText after each edit; the change returns through
     * slot 2, and setText then finds the field already up to date.
     */
    private androidx.databinding.InverseBindingListener reasonDescriptionTextListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // writes the typed text back to viewModel.descriptionText
            java.lang.String textString = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(reasonDescriptionEdt);
            // viewModel
            com.lanlatix.driver.report_location_error.ReportLocationViewModel viewModel = mViewModel;
            // viewModel.getDescriptionText()
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelDescriptionText = null;


            if (viewModel != null) {
                // read viewModel.getDescriptionText()
                viewModelDescriptionText = viewModel.getDescriptionText();


                // With no view model or no descriptionText LiveData, the typed text stays only in
                // the view.
                if (viewModelDescriptionText != null) {
                    // read viewModel.getDescriptionText().setValue((java.lang.String) textString)
                    viewModelDescriptionText.setValue((java.lang.String)((java.lang.String) (textString)));
                }
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.apiCalling
        flag 1 (0x2L): viewModel.actionReasonSelected
        flag 2 (0x4L): viewModel.descriptionText
        flag 3 (0x8L): viewModel.actionReasonSelectedBtnId
        flag 4 (0x10L): viewModel.hasOtherReason
        flag 5 (0x20L): viewModel.actionReasonList
        flag 6 (0x40L): viewModel.invalidActionReasonSelected
        flag 7 (0x80L): adapter
        flag 8 (0x100L): viewModel
        flag 9 (0x200L): full rebind
        flags 10 to 13 (0x400L to 0x2000L): branches of viewModel.getLocationIndex() == 0
        flags 14 and 15 (0x4000L, 0x8000L): branches of viewModel.invalidActionReasonSelected.getValue()
    flag mapping end*/
}
