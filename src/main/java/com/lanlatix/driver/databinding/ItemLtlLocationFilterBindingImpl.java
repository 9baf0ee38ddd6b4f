/*
 * Binds one row of the LTL location filter list to its views. Setters store a position index, a
 * LocationFilterUI entry, a type string and a view model, and each one sets its own dirty bit
 * before requesting a rebind. executeBindings snapshots those bits and works out whether the row
 * is the first one and whether a location has been chosen. From that it updates the address text,
 * the location icon, the radius label, the clear icon and the seek bar in one pass. Taps on the
 * row, the clear icon and the radius label reach _internalCallbackOnClick through three numbered
 * callbacks, which hand the current position, type and location to the view model. The type and
 * view model are read only when a click arrives, never in executeBindings.
 */
package com.lanlatix.driver.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.SeekBarBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.lanlatix.driver.R;
import com.lanlatix.driver.data.load_board.model.Location;
import com.lanlatix.driver.ui.load_board.filter.LTLFilterDialogViewModel;
import com.lanlatix.driver.ui.load_board.filter.model.LocationFilterUI;
import com.lanlatix.driver.ui.util.BindingUtilsKt;

public class ItemLtlLocationFilterBindingImpl extends ItemLtlLocationFilterBinding implements com.lanlatix.driver.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Both are null because the layout has no included layouts and no views found by plain id,
        // so mapBindings locates all seven views through their binding tags.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback21;
    private final android.view.View.OnClickListener mCallback19;
    private final android.view.View.OnClickListener mCallback20;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemLtlLocationFilterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The seven slots filled by mapBindings become the bindings array for the private
        // constructor, with slot 0 holding the root ConstraintLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemLtlLocationFilterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            );
        // Once mapBindings has found each view by its tag, the tag is cleared.
        this.ivClear.setTag(null);
        this.ivLocation.setTag(null);
        this.llLocation.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.sbFilter.setTag(null);
        this.tvAddress.setTag(null);
        this.tvRadius.setTag(null);
        setRootTag(root);
        // listeners
        mCallback21 = new com.lanlatix.driver.generated.callback.OnClickListener(this, 3);
        // The numbers 1, 2 and 3 are the sourceId values switched on in _internalCallbackOnClick,
        // and executeBindings attaches 1 to llLocation, 2 to ivClear and 3 to tvRadius.
        mCallback19 = new com.lanlatix.driver.generated.callback.OnClickListener(this, 1);
        mCallback20 = new com.lanlatix.driver.generated.callback.OnClickListener(this, 2);
        // This replaces the all-ones starting value with 0x10 alone, which is enough because every
        // mask tested in executeBindings (0x10, 0x12, 0x13) includes 0x10, so the first pass runs
        // every branch and attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is plain assignment rather than OR, so any pending setter bits are dropped,
                // which is harmless because 0x10 already forces a full rebind.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the type and view model bits that
            // executeBindings never tests.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The ids 12, 9, 16 and 17 select position, location, type and viewModel. Any other id
        // returns false, and a value of the wrong class fails its cast with ClassCastException.
        if (12 == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else if (9 == variableId) {
            setLocation((com.lanlatix.driver.ui.load_board.filter.model.LocationFilterUI) variable);
        }
        else if (16 == variableId) {
            setType((java.lang.String) variable);
        }
        else if (17 == variableId) {
            setViewModel((com.lanlatix.driver.ui.load_board.filter.LTLFilterDialogViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPosition(@Nullable java.lang.Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            // Bit 0x1 reaches only the 0x13 branches (placeholder text and location icon), not the
            // 0x12 branches that depend only on the location.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setLocation(@Nullable com.lanlatix.driver.ui.load_board.filter.model.LocationFilterUI Location) {
        this.mLocation = Location;
        synchronized(this) {
            // Bit 0x2 falls inside both the 0x12 and 0x13 masks, so a new location refreshes every
            // view.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setType(@Nullable java.lang.String Type) {
        this.mType = Type;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.lanlatix.driver.ui.load_board.filter.LTLFilterDialogViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared under the lock, so a setter that runs during binding
        // sets its bit again for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer position = mPosition;
        LocationFilterUI location = mLocation;
        boolean positionIsZero = false;
        boolean locationHasLocation = false;
        int tvAddressTypeface = 0;
        int tvAddressTextColor = 0;
        boolean locationShowRadius = false;
        int locationRadius = 0;
        Drawable tvRadiusBackground = null;
        java.lang.String tvRadiusText = null;
        java.lang.String tvAddressText = null;
        java.lang.String locationAddress = null;
        // The default true matches the first row; the 0x13 block below switches it to
        // locationHasLocation for every other row.
        boolean showLocationIcon = true;
        Drawable ivLocationDrawable = null;

        // safeUnbox turns a null position into 0, so a missing position is treated as the first
        // row.
        if ((dirtyFlags & 0x13L) != 0) {
                // read androidx.databinding.ViewDataBinding.safeUnbox(position)
                int positionUnboxed = ViewDataBinding.safeUnbox(position);
                // read location != null ? location.location : null
                Location locationLocation = (location != null) ? (location.getLocation()) : null;
                // read safeUnbox(position) == 0
                positionIsZero = (positionUnboxed) == (0);
                // read location.location != null
                locationHasLocation = (locationLocation) != (null);

            if((dirtyFlags & 0x80L) != 0) {
                if(positionIsZero) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x13L) != 0) {
                if(positionIsZero) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }
            // The derived bit 0x100 (a location is chosen) or 0x80 (none is chosen) decides below
            // whether the address or a placeholder string is read.
            if((dirtyFlags & 0x13L) != 0) {
                if(locationHasLocation) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x12L) != 0) {
                if(locationHasLocation) {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x2000L;
                }
            }

            // This block depends only on the location, so a change to the position alone skips it
            // and the 0x12 view updates.
            if((dirtyFlags & 0x12L) != 0) {
                // read location.location != null ? 0 : 2
                tvAddressTypeface = (locationHasLocation) ? (0) : (2);
                // read location.location != null ? @color/dark_grey : @color/cl_gray_a1a1a1
                tvAddressTextColor = ((locationHasLocation) ? (getColorFromResource(tvAddress, R.color.dark_grey)) : (getColorFromResource(tvAddress, R.color.cl_gray_a1a1a1)));
                // read location != null ? location.showRadius : false
                locationShowRadius = (location != null) ? (location.getShowRadius()) : false;
                // read location != null ? location.radius : 0
                locationRadius = (location != null) ? (location.getRadius()) : 0;

                // showRadius picks the green-bordered background for tvRadius and also controls
                // seek bar visibility below. The radius is boxed into the txt_x_km_break_line
                // format, so a radius of 50 passes Integer 50, and a null location gives 0 with
                // the grey border.
                if(locationShowRadius) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
                // read location.showRadius ? @drawable/bg_border_3fae29_solid_0c3fae29 : @drawable/bg_border_dbdbdb
                tvRadiusBackground = AppCompatResources.getDrawable(tvRadius.getContext(), (locationShowRadius) ? (R.drawable.bg_border_3fae29_solid_0c3fae29) : (R.drawable.bg_border_dbdbdb));
                // read @string/txt_x_km_break_line
                tvRadiusText = tvRadius.getResources().getString(R.string.txt_x_km_break_line, java.lang.Integer.valueOf(locationRadius));
            }
        }
        // batch finished
        if ((dirtyFlags & 0x80L) != 0) {
                // read safeUnbox(position) == 0 ? @string/txt_enter_location : @string/txt_another_location
                tvAddressText = tvAddress.getResources().getString((positionIsZero) ? (R.string.txt_enter_location) : (R.string.txt_another_location));
        }
        // The address is read only when a location object is present, so rows without one fall
        // back to the placeholder text.
        if ((dirtyFlags & 0x100L) != 0) {
                // read location.address
                locationAddress = (location != null) ? (location.getAddress()) : null;
        }
        // For example, position 1 with no location sets 0x80, so the text is txt_another_location
        // and the icon is ic_plus_new. Position 0 with no location gives txt_enter_location with
        // ic_location_filter. Any position with a location shows its address and
        // ic_location_filter.
        if ((dirtyFlags & 0x13L) != 0) {
                // first item always shows the location icon, the others only once a location is chosen
                if (!positionIsZero) {
                    showLocationIcon = locationHasLocation;
                }
                if(showLocationIcon) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
                // read showLocationIcon ? @drawable/ic_location_filter : @drawable/ic_plus_new
                ivLocationDrawable = AppCompatResources.getDrawable(ivLocation.getContext(), (showLocationIcon) ? (R.drawable.ic_location_filter) : (R.drawable.ic_plus_new));
                // read location.location != null ? location.address : placeholder text
                if (locationHasLocation) {
                    tvAddressText = locationAddress;
                }
        }
        else {
                // This branch runs only when the 0x13 bits are clear, and then tvAddress is not
                // written anyway.
                tvAddressText = null;
        }
        // Listeners are attached only on a full invalidation, so each one is set once and later
        // setter calls leave it in place.
        if ((dirtyFlags & 0x10L) != 0) {
            this.ivClear.setOnClickListener(mCallback20);
            this.llLocation.setOnClickListener(mCallback19);
            this.tvRadius.setOnClickListener(mCallback21);
        }
        // The clear icon and radius label appear only once a location is chosen, while the seek
        // bar follows showRadius, and its progress is the radius value.
        if ((dirtyFlags & 0x12L) != 0) {
            BindingUtilsKt.setVisible(this.ivClear, locationHasLocation);
            SeekBarBindingAdapter.setProgress(this.sbFilter, locationRadius);
            BindingUtilsKt.setVisible(this.sbFilter, locationShowRadius);
            this.tvAddress.setTextColor(tvAddressTextColor);
            BindingUtilsKt.setTypeface(this.tvAddress, tvAddressTypeface);
            ViewBindingAdapter.setBackground(this.tvRadius, tvRadiusBackground);
            TextViewBindingAdapter.setText(this.tvRadius, tvRadiusText);
            BindingUtilsKt.setVisible(this.tvRadius, locationHasLocation);
        }
        // The icon and address text follow both position and location, which is why they use the
        // wider 0x13 mask.
        if ((dirtyFlags & 0x13L) != 0) {
            BindingUtilsKt.setVector(this.ivLocation, ivLocationDrawable);
            TextViewBindingAdapter.setText(this.tvAddress, tvAddressText);
        }
    }

    /**
     * The fields are copied into locals once, so all arguments passed to the view model come from
     * the same moment.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // position
        java.lang.Integer position = mPosition;
        // type
        java.lang.String type = mType;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.lanlatix.driver.ui.load_board.filter.LTLFilterDialogViewModel viewModel = mViewModel;
        // location
        com.lanlatix.driver.ui.load_board.filter.model.LocationFilterUI location = mLocation;

        switch(sourceId) {
            // Callback 3 comes from tvRadius. A null view model makes the tap do nothing.
            case 3: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onRadiusTvClick(position, type);
                }
                break;
            }
            // Callback 1 comes from the row container llLocation and is the only one that also
            // passes the current LocationFilterUI.
            case 1: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.openChooseLocationScreen(type, position, location);
                }
                break;
            }
            // Callback 2 comes from ivClear, which is visible only while a location is chosen, and
            // it passes the position and type so the view model can find the row.
            case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.removeLocation(position, type);
                }
                break;
            }
        }
    }
}
