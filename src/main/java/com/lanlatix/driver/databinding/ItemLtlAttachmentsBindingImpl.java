/*
 * Binds one attachment card. setListener and setAttachment mark dirty bits and request a rebind.
 * executeBindings reads the attachment's ownership and loading state and uses them to toggle the
 * lock icon, the progress bar and the order number. One click callback on the card reads the
 * current listener and attachment when tapped and asks the listener to open the file.
 */
package com.lanlatix.driver.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemLtlAttachmentsBindingImpl extends ItemLtlAttachmentsBinding implements com.lanlatix.driver.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views without binding tags are found by id and placed in slots 5 to 7 of the mapped
        // array, after the root at 0 and the tagged views at 1 to 4.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.lanlatix.driver.R.id.ivImage, 5);
        sViewsWithIds.put(com.lanlatix.driver.R.id.blurView, 6);
        sViewsWithIds.put(com.lanlatix.driver.R.id.tvName, 7);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback19;
    // flags 0x1-0x4 mark changed variables, 0x8 requests a full rebind
    private long mDirtyFlags = -1L;

    public ItemLtlAttachmentsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots in total, indices 0 to 7, as the constructor below reads them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemLtlAttachmentsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ProgressBar) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            );
        this.ivLock.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.cardview.widget.CardView) bindings[1];
        this.mboundView1.setTag(null);
        this.progressBar.setTag(null);
        this.tvOrderNumber.setTag(null);
        setRootTag(root);
        // listeners
        mCallback19 = new com.lanlatix.driver.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
        boolean variableSet = true;
        if (12 == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else if (8 == variableId) {
            setListener((com.lanlatix.driver.ui.load_board.booking_manage.booking_details.booking.adapter.LTLAttachmentsAdapter.LTLAttachmentListener) variable);
        }
        else if (2 == variableId) {
            setAttachment((com.lanlatix.driver.ui.load_board.booking_manage.booking_details.models.AttachmentUI) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPosition(@Nullable java.lang.Integer Position) {
        this.mPosition = Position;
    }
    @Override
    public void setListener(@Nullable com.lanlatix.driver.ui.load_board.booking_manage.booking_details.booking.adapter.LTLAttachmentsAdapter.LTLAttachmentListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // Bit 0x2 lies outside mask 0xc, which executeBindings tests, so a new listener
            // updates no views; it is read only when the card is tapped.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setAttachment(@Nullable com.lanlatix.driver.ui.load_board.booking_manage.booking_details.models.AttachmentUI Attachment) {
        this.mAttachment = Attachment;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the snapshot under the lock keeps bits set by concurrent setters
            // for the following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lanlatix.driver.ui.load_board.booking_manage.booking_details.models.AttachmentUI Attachment = mAttachment;

        boolean attachmentIsNotMyBooking = false;
        boolean AttachmentIsMyBooking = false;
        boolean AttachmentIsLoading = false;

        // Mask 0xc means the attachment changed or a full rebind is pending. A null attachment
        // leaves both flags false, so the lock is shown and the progress bar and order number are
        // hidden.
        if ((dirtyFlags & 0xcL) != 0) {
                if (Attachment != null) {
                    AttachmentIsMyBooking = Attachment.isMyBooking();
                    AttachmentIsLoading = Attachment.isLoading();
                }

                // The lock icon and the order number are always opposite: exactly one of them is
                // visible.
                attachmentIsNotMyBooking = !AttachmentIsMyBooking;
        }
        if ((dirtyFlags & 0xcL) != 0) {
            com.lanlatix.driver.ui.util.BindingUtilsKt.setVisible(this.ivLock, attachmentIsNotMyBooking);
            com.lanlatix.driver.ui.util.BindingUtilsKt.setVisible(this.progressBar, AttachmentIsLoading);
            com.lanlatix.driver.ui.util.BindingUtilsKt.setVisible(this.tvOrderNumber, AttachmentIsMyBooking);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // The inner card in slot 1, not the outer root, gets the click listener, and only on a
            // full rebind, because the callback object is fixed.
            this.mboundView1.setOnClickListener(mCallback19);
        }
    }

    /**
     * sourceId is not checked, because the card's callback, with id 1, is the only one this
     * binding creates.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.lanlatix.driver.ui.load_board.booking_manage.booking_details.booking.adapter.LTLAttachmentsAdapter.LTLAttachmentListener listener = mListener;
        com.lanlatix.driver.ui.load_board.booking_manage.booking_details.models.AttachmentUI attachment = mAttachment;

        // With no listener the tap does nothing; a null attachment is passed through unchanged.
        if (listener != null) {
            listener.openFile(attachment);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The superclass was given 0 observable fields, so no field change ever arrives to handle.
        return false;
    }
}
