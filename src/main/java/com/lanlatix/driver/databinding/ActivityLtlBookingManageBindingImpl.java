/*
 * Binds the LTL booking manage screen to its view model, showing the progress bar while the view
 * model's state LiveData reports loading. setViewModel stores the model and marks it dirty, state
 * changes arrive through onFieldChange, and both schedule a rebind. executeBindings then reads
 * viewModel.state.value.isLoading and applies it. Four dirty bits track what changed, and they are
 * changed under this object's lock. The included unread-message binding is invalidated, checked
 * and executed alongside.
 */
package com.lanlatix.driver.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanlatix.driver.R;

public class ActivityLtlBookingManageBindingImpl extends ActivityLtlBookingManageBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(8);
        // The view in slot 1 hosts the included number_of_unread_message layout, whose binding
        // lands in slot 3.
        sIncludes.setIncludes(1, 
            new String[] {"number_of_unread_message"},
            new int[] {3},
            new int[] {R.layout.number_of_unread_message});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btnBack, 4);
        sViewsWithIds.put(R.id.tvTitle, 5);
        sViewsWithIds.put(R.id.btnChat, 6);
        sViewsWithIds.put(R.id.navHost, 7);
    }
    /**
     * This is the root ConstraintLayout from slot 0; it has no id in the table above, so
     * mapBindings finds it by tag.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * The bits are 0x1 for a state LiveData change, 0x2 for an included layout change, 0x4 for the
     * view model being set and 0x8 for full invalidation; -1 marks everything dirty at the start.
     */
    private long mDirtyFlags = -1L;

    public ActivityLtlBookingManageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityLtlBookingManageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are two local fields: 0 is viewModel.state and 1 is layoutUnread, matching the
        // cases in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.ImageView) bindings[6]
            , (com.lanlatix.driver.databinding.NumberOfUnreadMessageBinding) bindings[3]
            , (androidx.fragment.app.FragmentContainerView) bindings[7]
            , (android.widget.FrameLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[5]
            );
        setContainedBinding(this.layoutUnread);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progressBar.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        layoutUnread.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (layoutUnread.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 17 is handled here, and it must be an LTLBookingManageViewModel or the
        // cast fails; other ids return false.
        if (17 == variableId) {
            setViewModel((com.lanlatix.driver.ui.load_board.booking_manage.LTLBookingManageViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.lanlatix.driver.ui.load_board.booking_manage.LTLBookingManageViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Observers of this binding are told that variable 17 changed before the rebind is
        // scheduled.
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        layoutUnread.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelState((androidx.lifecycle.LiveData<com.lanlatix.driver.ui.load_board.booking_manage.LTLBookingManageViewState>) object, fieldId);
            case 1 :
                return onChangeLayoutUnread((com.lanlatix.driver.databinding.NumberOfUnreadMessageBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelState(androidx.lifecycle.LiveData<com.lanlatix.driver.ui.load_board.booking_manage.LTLBookingManageViewState> ViewModelState, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeLayoutUnread(com.lanlatix.driver.databinding.NumberOfUnreadMessageBinding LayoutUnread, int fieldId) {
        switch (fieldId) {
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
            // The flags are snapshot and cleared under the lock, so a change that lands mid-run
            // sets fresh bits for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelStateIsLoading = false;
        androidx.lifecycle.LiveData<com.lanlatix.driver.ui.load_board.booking_manage.LTLBookingManageViewState> viewModelState = null;
        com.lanlatix.driver.ui.load_board.booking_manage.LTLBookingManageViewModel viewModel = mViewModel;
        // 0xd combines 0x1, 0x4 and 0x8 but not 0x2. With dirtyFlags 0x2 the test gives 0 and the
        // progress bar is left alone, while 0x4 or 0x5 reread the state.
        if ((dirtyFlags & 0xdL) != 0) {



                if (viewModel != null) {
                    // read viewModel.state
                    viewModelState = viewModel.getState();
                }
                // This moves observer slot 0 to the current LiveData. With a null view model it is
                // passed null, so a previously observed state stops triggering rebinds.
                updateLiveDataRegistration(0, viewModelState);


                if (viewModelState != null) {
                    // read viewModel.state.value
                    com.lanlatix.driver.ui.load_board.booking_manage.LTLBookingManageViewState viewModelStateValue = viewModelState.getValue();


                    // A null view model, state or value leaves viewModelStateIsLoading false, so
                    // setVisible gets false.
                    if (viewModelStateValue != null) {
                        // read viewModel.state.value.isLoading
                        viewModelStateIsLoading = viewModelStateValue.isLoading();
                    }
                }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            com.lanlatix.driver.ui.util.BindingUtilsKt.setVisible(this.progressBar, viewModelStateIsLoading);
        }
        // The included layout's pending bindings run every time, whichever bits were set.
        executeBindingsOn(layoutUnread);
    }
}
