/*
 * Binds one add-photo list cell from four inputs: a position, an invalid flag, a file and a click
 * listener. Each setter records a bit in mDirtyFlags and requests a rebind. executeBindings then
 * reads a snapshot of those bits and updates only the views whose inputs changed. The file path
 * picks the add icon and the thumbnail, and decides whether the delete icon or the label is shown;
 * the invalid flag and the path together pick the thumbnail background. Taps on the root and on
 * the delete icon come back through _internalCallbackOnClick, which reads the field values at the
 * moment of the tap.
 */
package com.lanlatix.driver.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemAddPhotoBindingImpl extends ItemAddPhotoBinding implements com.lanlatix.driver.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    // flags 0x1-0x10 mark changed variables, 0x20 requests a full rebind
    private long mDirtyFlags = -1L;

    public ItemAddPhotoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: index 0 is the root layout, and 1 to 4 are the tagged child views handed to
        // the superclass below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemAddPhotoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        // Clearing each tag removes the marker the layout used to find the view, now that the view
        // is held in a field.
        this.ivAdd.setTag(null);
        this.ivAttachment.setTag(null);
        this.ivDelete.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvName.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new com.lanlatix.driver.generated.callback.OnClickListener(this, 1);
        mCallback5 = new com.lanlatix.driver.generated.callback.OnClickListener(this, 2);
        // mDirtyFlags starts with every bit set, so the binding reports pending work from
        // construction onward. This call narrows it to the full-rebind bit, which makes the first
        // pass set every view, including the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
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

    // variable ids are the values of the generated BR class
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // An unknown id returns false, so a caller can tell this layout has no such variable. A
        // value of the wrong type fails its cast with ClassCastException.
        boolean variableSet = true;
        if (12 == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else if (6 == variableId) {
            setInvalid((java.lang.Boolean) variable);
        }
        else if (18 == variableId) {
            setWidth((java.lang.Integer) variable);
        }
        else if (8 == variableId) {
            setListener((com.lanlatix.driver.report_location_error.AddPhotoAdapter.AddPhotoItemClickListener) variable);
        }
        else if (5 == variableId) {
            setFile((com.lanlatix.driver.report_location_error.LocationFileInfo) variable);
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
            // Bit 0x1 is read only through mask 0x21, which drives the label text, so a new
            // position alone leaves the image views untouched.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setInvalid(@Nullable java.lang.Boolean Invalid) {
        this.mInvalid = Invalid;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setWidth(@Nullable java.lang.Integer Width) {
        this.mWidth = Width;
    }
    @Override
    public void setListener(@Nullable com.lanlatix.driver.report_location_error.AddPhotoAdapter.AddPhotoItemClickListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setFile(@Nullable com.lanlatix.driver.report_location_error.LocationFileInfo File) {
        this.mFile = File;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags under the lock means a setter called during this pass
        // leaves its bit for the next pass instead of losing it.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer Position = mPosition;
        java.lang.Boolean Invalid = mInvalid;
        com.lanlatix.driver.report_location_error.LocationFileInfo File = mFile;

        java.lang.String tvNameText = null;
        boolean isInvalid = false;
        java.lang.String filePath = null;
        android.graphics.drawable.Drawable addIcon = null;
        boolean hasFile = false;
        boolean isPathEmpty = false;
        android.graphics.drawable.Drawable emptyBackground = null;
        android.graphics.drawable.Drawable attachmentBackground = null;

        // Mask 0x21 means the position changed or a full rebind is pending. A null position
        // unboxes to 0, so it shows the photo-required text just as position 0 does; position 3
        // shows the add-photo text.
        if ((dirtyFlags & 0x21L) != 0) {
            boolean positionIsZero = androidx.databinding.ViewDataBinding.safeUnbox(Position) == 0;
            if (positionIsZero) {
                dirtyFlags |= 0x200L;
            }
            else {
                dirtyFlags |= 0x100L;
            }
            if (positionIsZero) {
                tvNameText = this.tvName.getResources().getString(com.lanlatix.driver.R.string.txt_photo_required_lower_case);
            }
            else {
                tvNameText = this.tvName.getResources().getString(com.lanlatix.driver.R.string.sign_up_step_three_btn_add_photo);
            }
        }
        // Mask 0x32 covers the invalid flag, the file and a full rebind, because the background
        // depends on both the flag and whether a path exists. A null flag unboxes to false.
        if ((dirtyFlags & 0x32L) != 0) {
            isInvalid = androidx.databinding.ViewDataBinding.safeUnbox(Invalid);
            if (isInvalid) {
                dirtyFlags |= 0x800L;
            }
            else {
                dirtyFlags |= 0x400L;
            }
        }
        // A null file or an empty path makes isPathEmpty true. The add icon is then ic_add_photo,
        // the delete icon is hidden and the label is shown. With a path, the icon becomes
        // ic_search and both visibilities flip.
        if ((dirtyFlags & 0x30L) != 0) {
            if (File != null) {
                filePath = File.getPath();
            }
            isPathEmpty = android.text.TextUtils.isEmpty(filePath);
            if (isPathEmpty) {
                dirtyFlags |= 0x80L;
            }
            else {
                dirtyFlags |= 0x40L;
            }
            if ((dirtyFlags & 0x400L) != 0) {
                if (isPathEmpty) {
                    dirtyFlags |= 0x2000L;
                }
                else {
                    dirtyFlags |= 0x1000L;
                }
            }
            addIcon = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.ivAdd.getContext(),
                    isPathEmpty ? com.lanlatix.driver.R.drawable.ic_add_photo : com.lanlatix.driver.R.drawable.ic_search);
            hasFile = !isPathEmpty;
        }
        // the dashed background is only needed while the item is not marked invalid
        if ((dirtyFlags & 0x400L) != 0) {
            // The path is read again here because the block above is skipped when only the invalid
            // flag changed, while this block still runs whenever the flag is false. For example,
            // setInvalid(false) with an unchanged file still needs the path to choose between the
            // dashed drawable and none.
            if (File != null) {
                filePath = File.getPath();
            }
            isPathEmpty = android.text.TextUtils.isEmpty(filePath);
            if ((dirtyFlags & 0x30L) != 0) {
                if (isPathEmpty) {
                    dirtyFlags |= 0x80L;
                }
                else {
                    dirtyFlags |= 0x40L;
                }
            }
            if (isPathEmpty) {
                dirtyFlags |= 0x2000L;
            }
            else {
                dirtyFlags |= 0x1000L;
            }
            if (isPathEmpty) {
                emptyBackground = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.ivAttachment.getContext(),
                        com.lanlatix.driver.R.drawable.bg_dashed_color_7c7c7c_radius_5);
            }
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // An invalid flag of true always gives the red border. False gives the dashed drawable
            // for an empty path, and null (no background) when a path exists.
            attachmentBackground = isInvalid
                    ? androidx.appcompat.content.res.AppCompatResources.getDrawable(this.ivAttachment.getContext(), com.lanlatix.driver.R.drawable.border_1_red)
                    : emptyBackground;
        }
        if ((dirtyFlags & 0x30L) != 0) {
            // These four updates run only when the file changed or a full rebind is pending, since
            // each depends on the path alone.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivAdd, addIcon);
            com.lanlatix.driver.ui.util.BindingUtilsKt.setImageFromPath(this.ivAttachment, filePath, true);
            com.lanlatix.driver.ui.util.BindingUtilsKt.setVisible(this.ivDelete, hasFile);
            com.lanlatix.driver.ui.util.BindingUtilsKt.setVisible(this.tvName, isPathEmpty);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.ivAttachment, attachmentBackground);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // Listeners are attached only on a full rebind. The callback objects are final and
            // read the current fields when tapped, so a later setListener needs no reattachment.
            this.ivDelete.setOnClickListener(mCallback5);
            this.mboundView0.setOnClickListener(mCallback4);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, tvNameText);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                com.lanlatix.driver.report_location_error.LocationFileInfo file = mFile;
                com.lanlatix.driver.report_location_error.AddPhotoAdapter.AddPhotoItemClickListener listener = mListener;

                if (listener != null) {
                    // A null listener makes the tap do nothing; a null file is passed on as it is.
                    listener.onItemClicked(file);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                java.lang.Integer position = mPosition;
                com.lanlatix.driver.report_location_error.AddPhotoAdapter.AddPhotoItemClickListener listener = mListener;

                if (listener != null) {
                    // A null position reaches the listener as null here, unlike in
                    // executeBindings, where it is unboxed to 0.
                    listener.onRemoveBtnClicked(position);
                }
                break;
            }
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
