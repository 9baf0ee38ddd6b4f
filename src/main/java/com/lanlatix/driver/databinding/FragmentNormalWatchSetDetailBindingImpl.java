/*
 * Keeps the watch-set detail screen in step with a WatchSetV2ViewModel and six included bindings
 * for the header, time type, extra services, pickup, destination and go-home sections. The
 * constructor maps 14 slots, registers each included binding as contained and invalidates this
 * binding and all its children. The view model's isLocationError, isValidData and isDataChange
 * LiveData are observed alongside the children in local slots 0 to 8, each slot setting one bit of
 * mDirtyFlags. executeBindings sets the save button's enabled state and the location container's
 * background, then runs each child's bindings. Lifecycle owner, invalidation and pending checks
 * are passed on to the children as well.
 */
package com.lanlatix.driver.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanlatix.driver.R;

public class FragmentNormalWatchSetDetailBindingImpl extends FragmentNormalWatchSetDetailBinding {

    /**
     * Describes which views host included layouts: the views in slots 1, 2 and 3 each hold
     * includes whose bindings land in slots 5 to 10.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(14);
        // Slot 1 hosts the header layout, whose binding goes to slot 5.
        sIncludes.setIncludes(1, 
            new String[] {"layout_watch_set_header"},
            new int[] {5},
            new int[] {com.lanlatix.driver.R.layout.layout_watch_set_header});
        // Slot 2, the RelativeLayout passed on as rlContent, hosts two copies of the
        // time-or-services layout in slots 6 and 7 and the go-home item in slot 10; the name
        // repeats because each copy gets its own binding.
        sIncludes.setIncludes(2, 
            new String[] {"layout_watch_set_time_or_services", "layout_watch_set_time_or_services", "layout_watch_set_go_home_item"},
            new int[] {6, 7, 10},
            new int[] {com.lanlatix.driver.R.layout.layout_watch_set_time_or_services,
                com.lanlatix.driver.R.layout.layout_watch_set_time_or_services,
                com.lanlatix.driver.R.layout.layout_watch_set_go_home_item});
        // Slot 3, the LinearLayout passed on as llLocationContainer, hosts the pickup location
        // layout in slot 8 and the destination layout in slot 9.
        sIncludes.setIncludes(3, 
            new String[] {"layout_location_watch_set", "layout_destination_watch_set"},
            new int[] {8, 9},
            new int[] {com.lanlatix.driver.R.layout.layout_location_watch_set,
                com.lanlatix.driver.R.layout.layout_destination_watch_set});
        // Views with ids but no bound expression take the last slots, 11 to 13.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.scrollView, 11);
        sViewsWithIds.put(R.id.bottomContainer, 12);
        sViewsWithIds.put(R.id.btnDiscard, 13);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    public FragmentNormalWatchSetDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots cover indices 0 to 13 used above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentNormalWatchSetDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 9 is the number of observed local fields, matching the nine cases of onFieldChange;
        // six of them are included bindings.
        super(bindingComponent, root, 9
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.Button) bindings[13]
            , (android.widget.Button) bindings[4]
            , (com.lanlatix.driver.databinding.LayoutDestinationWatchSetBinding) bindings[9]
            , (com.lanlatix.driver.databinding.LayoutWatchSetTimeOrServicesBinding) bindings[7]
            , (com.lanlatix.driver.databinding.LayoutWatchSetGoHomeItemBinding) bindings[10]
            , (com.lanlatix.driver.databinding.LayoutWatchSetHeaderBinding) bindings[5]
            , (android.widget.LinearLayout) bindings[3]
            , (com.lanlatix.driver.databinding.LayoutLocationWatchSetBinding) bindings[8]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.ScrollView) bindings[11]
            , (com.lanlatix.driver.databinding.LayoutWatchSetTimeOrServicesBinding) bindings[6]
            );
        this.btnSave.setTag(null);
        // Each included binding is registered as contained so it is linked to this parent; the
        // bound plain views instead have their lookup tags cleared.
        setContainedBinding(this.destinationLayout);
        setContainedBinding(this.extraServiceLayout);
        setContainedBinding(this.goHomeLayout);
        setContainedBinding(this.header);
        this.llLocationContainer.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        setContainedBinding(this.pickupLayout);
        this.rlContent.setTag(null);
        setContainedBinding(this.timeTypeLayout);
        setRootTag(root);
        // Marks everything dirty so the first pass binds all views and children.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones start value with only bit 0x400, which is in every mask
                // tested in executeBindings.
                mDirtyFlags = 0x400L;
        }
        // Children are invalidated too, so on the next pass they rebind their own views, not only
        // this binding's.
        header.invalidateAll();
        timeTypeLayout.invalidateAll();
        extraServiceLayout.invalidateAll();
        pickupLayout.invalidateAll();
        destinationLayout.invalidateAll();
        goHomeLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Returns true as soon as this binding or any one child has pending work, checking
        // children in the order they are bound.
        if (header.hasPendingBindings()) {
            return true;
        }
        if (timeTypeLayout.hasPendingBindings()) {
            return true;
        }
        if (extraServiceLayout.hasPendingBindings()) {
            return true;
        }
        if (pickupLayout.hasPendingBindings()) {
            return true;
        }
        if (destinationLayout.hasPendingBindings()) {
            return true;
        }
        if (goHomeLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 17 is accepted and routed to setViewModel; any other id changes nothing
        // and returns false.
        if (17 == variableId) {
            setViewModel((com.lanlatix.driver.watch_sets_v2.ui.viewmodel.WatchSetV2ViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.lanlatix.driver.watch_sets_v2.ui.viewmodel.WatchSetV2ViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x200 is in the 0x748, 0x608 and 0x740 masks, so a new view model rereads all
            // three LiveData values.
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passes the owner to every included binding so their LiveData observers follow the same
        // lifecycle as this one.
        super.setLifecycleOwner(lifecycleOwner);
        this.header.setLifecycleOwner(lifecycleOwner);
        this.timeTypeLayout.setLifecycleOwner(lifecycleOwner);
        this.extraServiceLayout.setLifecycleOwner(lifecycleOwner);
        this.pickupLayout.setLifecycleOwner(lifecycleOwner);
        this.destinationLayout.setLifecycleOwner(lifecycleOwner);
        this.goHomeLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0, 1, 2, 4, 5 and 7 are the included bindings, and 3, 6 and 8 are isLocationError,
        // isValidData and isDataChange; each case sets the bit equal to 1 shifted left by its
        // slot, for example slot 8 sets 0x100.
        switch (localFieldId) {
            case 0 :
                return onChangeDestinationLayout((com.lanlatix.driver.databinding.LayoutDestinationWatchSetBinding) object, fieldId);
            case 1 :
                return onChangeGoHomeLayout((com.lanlatix.driver.databinding.LayoutWatchSetGoHomeItemBinding) object, fieldId);
            case 2 :
                return onChangeHeader((com.lanlatix.driver.databinding.LayoutWatchSetHeaderBinding) object, fieldId);
            case 3 :
                return onChangeViewModelIsLocationError((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangePickupLayout((com.lanlatix.driver.databinding.LayoutLocationWatchSetBinding) object, fieldId);
            case 5 :
                return onChangeTimeTypeLayout((com.lanlatix.driver.databinding.LayoutWatchSetTimeOrServicesBinding) object, fieldId);
            case 6 :
                return onChangeViewModelIsValidData((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onChangeExtraServiceLayout((com.lanlatix.driver.databinding.LayoutWatchSetTimeOrServicesBinding) object, fieldId);
            case 8 :
                return onChangeViewModelIsDataChange((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 sets the bit and returns true. No mask tested in executeBindings contains
     * this child bit or the other child bits, so a child change updates none of this binding's
     * views; the children are still bound at the end of each pass.
     */
    private boolean onChangeDestinationLayout(com.lanlatix.driver.databinding.LayoutDestinationWatchSetBinding DestinationLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeGoHomeLayout(com.lanlatix.driver.databinding.LayoutWatchSetGoHomeItemBinding GoHomeLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHeader(com.lanlatix.driver.databinding.LayoutWatchSetHeaderBinding Header, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 feeds only the location container's background.
     */
    private boolean onChangeViewModelIsLocationError(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsLocationError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePickupLayout(com.lanlatix.driver.databinding.LayoutLocationWatchSetBinding PickupLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTimeTypeLayout(com.lanlatix.driver.databinding.LayoutWatchSetTimeOrServicesBinding TimeTypeLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 feeds only the save button.
     */
    private boolean onChangeViewModelIsValidData(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsValidData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeExtraServiceLayout(com.lanlatix.driver.databinding.LayoutWatchSetTimeOrServicesBinding ExtraServiceLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100 also feeds only the save button, but its value decides whether isValidData is read
     * at all.
     */
    private boolean onChangeViewModelIsDataChange(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsDataChange, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the flags under the lock; the bits 0x800 to 0x4000 later ORed into the
        // local copy steer only this pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean viewModelIsDataChangeViewModelGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsDataChange = null;
        java.lang.Boolean viewModelIsLocationErrorViewModelGetValue = null;
        android.graphics.drawable.Drawable viewModelIsLocationErrorViewModelGetValueLlLocationContainerAndroidDrawableBgErrorLlLocationContainerGetContextViewModelIsLocationError = null;
        com.lanlatix.driver.watch_sets_v2.ui.viewmodel.WatchSetV2ViewModel viewModel = mViewModel;
        java.lang.Boolean viewModelIsValidDataViewModelGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsLocationError = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsValidData = null;
        boolean viewModelIsDataChangeViewModelGetValueBoolean0 = false;

        // 0x748 covers the view model, invalidate-all and the three observed LiveData bits; the
        // child binding bits are not part of it.
        if ((dirtyFlags & 0x748L) != 0) {

            // 0x608 is isLocationError, view model or invalidate-all. safeUnbox below turns a null
            // Boolean into false, so a missing view model, LiveData or value counts as no error.
            if ((dirtyFlags & 0x608L) != 0) {
                    // read viewModel.isLocationError
                    viewModelIsLocationError = null;
                    if (viewModel != null) {
                        // read viewModel.isLocationError
                        viewModelIsLocationError = viewModel.isLocationError();
                    }
                    updateLiveDataRegistration(3, viewModelIsLocationError);


                    // read viewModel.isLocationError.getValue()
                    viewModelIsLocationErrorViewModelGetValue = null;
                    if (viewModelIsLocationError != null) {
                        viewModelIsLocationErrorViewModelGetValue = viewModelIsLocationError.getValue();
                    }


                    // read viewModel.isLocationError.getValue()::boolean0
                    boolean viewModelIsLocationErrorViewModelGetValueBoolean0 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsLocationErrorViewModelGetValue);
                // Records the error state as bit 0x1000 or 0x800; then an error selects the
                // bg_error drawable through the container's context, and no error gives null,
                // which clears the background.
                if((dirtyFlags & 0x608L) != 0) {
                    if(viewModelIsLocationErrorViewModelGetValueBoolean0) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                    // read viewModel.isLocationError.getValue()::boolean0 ? @drawable/bg_error : null
                    viewModelIsLocationErrorViewModelGetValueLlLocationContainerAndroidDrawableBgErrorLlLocationContainerGetContextViewModelIsLocationError = viewModelIsLocationErrorViewModelGetValueBoolean0 ? androidx.appcompat.content.res.AppCompatResources.getDrawable(llLocationContainer.getContext(), R.drawable.bg_error) : null;
            }
            // 0x740 is isDataChange, isValidData, view model or invalidate-all; a null
            // isDataChange value unboxes to false.
            if ((dirtyFlags & 0x740L) != 0) {

                    // read viewModel.isDataChange
                    viewModelIsDataChange = null;
                    if (viewModel != null) {
                        // read viewModel.isDataChange
                        viewModelIsDataChange = viewModel.isDataChange();
                    }
                    updateLiveDataRegistration(8, viewModelIsDataChange);


                    // read viewModel.isDataChange.getValue()
                    viewModelIsDataChangeViewModelGetValue = null;
                    if (viewModelIsDataChange != null) {
                        viewModelIsDataChangeViewModelGetValue = viewModelIsDataChange.getValue();
                    }


                    // read viewModel.isDataChange.getValue()::boolean0
                    viewModelIsDataChangeViewModelGetValueBoolean0 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsDataChangeViewModelGetValue);
                // Sets 0x4000 when data has changed and 0x2000 otherwise; only 0x4000 leads to
                // reading isValidData below.
                if((dirtyFlags & 0x740L) != 0) {
                    if(viewModelIsDataChangeViewModelGetValueBoolean0) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
            }
        }

        // Reads and registers isValidData only when isDataChange is true, matching the
        // short-circuit of the AND below. For example, isDataChange false gives 0x2000, this block
        // is skipped, and the null value unboxes to false.
        if ((dirtyFlags & 0x4000L) != 0) {

                // read viewModel.isValidData
                viewModelIsValidData = null;
                if (viewModel != null) {
                    // read viewModel.isValidData
                    viewModelIsValidData = viewModel.isValidData();
                }
                updateLiveDataRegistration(6, viewModelIsValidData);


                // read viewModel.isValidData.getValue()
                viewModelIsValidDataViewModelGetValue = null;
                if (viewModelIsValidData != null) {
                    viewModelIsValidDataViewModelGetValue = viewModelIsValidData.getValue();
                }
        }

        // Save is enabled only when the data has changed and is valid; a null value for either
        // counts as false.
        if ((dirtyFlags & 0x740L) != 0) {

                // read viewModel.isValidData.getValue()::boolean0
                boolean viewModelIsValidDataViewModelGetValueBoolean0 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsValidDataViewModelGetValue);

            // read viewModel.isDataChange.getValue()::boolean0 && viewModel.isValidData.getValue()::boolean0
            boolean viewModelIsDataChangeViewModelGetValueBooleanViewModelIsValidDataViewModelGetValueBoolean0 = viewModelIsDataChangeViewModelGetValueBoolean0 && viewModelIsValidDataViewModelGetValueBoolean0;
            if ((dirtyFlags & 0x740L) != 0) {
                this.btnSave.setEnabled(viewModelIsDataChangeViewModelGetValueBooleanViewModelIsValidDataViewModelGetValueBoolean0);
            }
        }
        // Applies the drawable chosen above, or null, as the container's background.
        if ((dirtyFlags & 0x608L) != 0) {
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.llLocationContainer, viewModelIsLocationErrorViewModelGetValueLlLocationContainerAndroidDrawableBgErrorLlLocationContainerGetContextViewModelIsLocationError);
        }
        // Each child is bound after this binding's own views on every pass, whatever bits were
        // set, so each child can apply its own pending changes.
        executeBindingsOn(header);
        executeBindingsOn(timeTypeLayout);
        executeBindingsOn(extraServiceLayout);
        executeBindingsOn(pickupLayout);
        executeBindingsOn(destinationLayout);
        executeBindingsOn(goHomeLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): destinationLayout
        flag 1 (0x2L): goHomeLayout
        flag 2 (0x4L): header
        flag 3 (0x8L): viewModel.isLocationError
        flag 4 (0x10L): pickupLayout
        flag 5 (0x20L): timeTypeLayout
        flag 6 (0x40L): viewModel.isValidData
        flag 7 (0x80L): extraServiceLayout
        flag 8 (0x100L): viewModel.isDataChange
        flag 9 (0x200L): viewModel
        flag 10 (0x400L): invalidate all
        flag 11 (0x800L): !viewModel.isLocationError.getValue()::boolean0
        flag 12 (0x1000L): viewModel.isLocationError.getValue()::boolean0
        flag 13 (0x2000L): !viewModel.isDataChange.getValue()::boolean0
        flag 14 (0x4000L): viewModel.isDataChange.getValue()::boolean0
    flag mapping end*/
}
