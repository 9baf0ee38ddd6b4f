/*
 * Binds the booking-details fragment layout. It maps the inflated view tree into 52 slots, passes
 * the typed views and nine nested include bindings to the superclass constructor, and then keeps
 * those nested bindings in step. Each nested binding is registered as a local field, so a change
 * it reports sets its own bit in mDirtyFlags through onFieldChange. invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings each fan out to all nine includes. No
 * expressions of its own are bound, so executing bindings only clears the flags and runs the
 * includes.
 */
package com.lanlatix.driver.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.BR;
import com.lanlatix.driver.R;

public class FragmentNewBookingDetailsBindingImpl extends FragmentNewBookingDetailsBinding  {

    /**
     * Describes which included layouts sit inside which container views, so that mapBindings
     * stores each include's binding object in its slot instead of a plain view.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to binding slots for views that are found by id. Slots 0, 1 and 2 are absent
     * from this table because those views are found by their binding tag instead.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 52 is the slot count. It must equal the count passed to mapBindings in the public
        // constructor, because the highest slot used below is 51.
        sIncludes = new ViewDataBinding.IncludedLayouts(52);
        // The container in slot 1 holds seven includes, whose bindings land in slots 6 through 12
        // in the same order as the layout names and resource ids. The three arrays must stay the
        // same length and stay aligned index by index.
        sIncludes.setIncludes(1, 
            new String[] {"layout_booking_detail_job_number", "layout_booking_details_lanlatix_attachment", "layout_booking_details_driver_photos", "layout_booking_details_driver_photos_of_documents", "layout_booking_details_pod", "layout_booking_details_cod", "layout_booking_details_driver_note"},
            new int[] {6, 7, 8, 9, 10, 11, 12},
            new int[] {R.layout.layout_booking_detail_job_number, R.layout.layout_booking_details_lanlatix_attachment, R.layout.layout_booking_details_driver_photos, R.layout.layout_booking_details_driver_photos_of_documents, R.layout.layout_booking_details_pod, R.layout.layout_booking_details_cod, R.layout.layout_booking_details_driver_note});
        // The container in slot 2 holds two includes of the same layout, stored in slots 4 and 5,
        // so each instance gets its own binding object.
        sIncludes.setIncludes(2, 
            new String[] {"layout_booking_details_characterictics", "layout_booking_details_characterictics"},
            new int[] {4, 5},
            new int[] {R.layout.layout_booking_details_characterictics, R.layout.layout_booking_details_characterictics});
        // After the include slots, numbering continues from 13. Each id must map to a unique slot,
        // and the cast at that index in the private constructor must match the view's actual type.
        sViewsWithIds = new SparseIntArray();
        // The toolbar view takes slot 3, which lies between the tagged containers (0 to 2) and the
        // include slots (4 to 12).
        sViewsWithIds.put(R.id.layoutToolbar, 3);
        sViewsWithIds.put(R.id.svMainLayout, 13);
        sViewsWithIds.put(R.id.flMap, 14);
        sViewsWithIds.put(R.id.layoutContent, 15);
        sViewsWithIds.put(R.id.tvAssignedToYou, 16);
        sViewsWithIds.put(R.id.flViewToPreviewMap, 17);
        sViewsWithIds.put(R.id.btnExpandMap, 18);
        sViewsWithIds.put(R.id.ll_address_list, 19);
        sViewsWithIds.put(R.id.locationListContainer, 20);
        sViewsWithIds.put(R.id.layoutAddressList, 21);
        sViewsWithIds.put(R.id.v_fake_view, 22);
        sViewsWithIds.put(R.id.rl_final_stop_eta_layout, 23);
        sViewsWithIds.put(R.id.tv_final_stop_eta_title, 24);
        sViewsWithIds.put(R.id.tv_final_stop_eta_value, 25);
        sViewsWithIds.put(R.id.rl_first_eta_layout, 26);
        sViewsWithIds.put(R.id.tv_first_eta_title, 27);
        sViewsWithIds.put(R.id.tv_first_eta_value, 28);
        sViewsWithIds.put(R.id.rl_second_eta_layout, 29);
        sViewsWithIds.put(R.id.tv_second_eta_title, 30);
        sViewsWithIds.put(R.id.tv_second_eta_value, 31);
        sViewsWithIds.put(R.id.layoutSmartBooking, 32);
        sViewsWithIds.put(R.id.titleSmartBooking, 33);
        sViewsWithIds.put(R.id.flSmartBookingIcon, 34);
        sViewsWithIds.put(R.id.layoutLocationAttachment_NewBookingDetails, 35);
        sViewsWithIds.put(R.id.layoutFeeView, 36);
        sViewsWithIds.put(R.id.layoutReimburseFeeView, 37);
        sViewsWithIds.put(R.id.layoutCustomReimbursementView, 38);
        sViewsWithIds.put(R.id.llVendorRatingRated, 39);
        sViewsWithIds.put(R.id.flStars, 40);
        sViewsWithIds.put(R.id.tvYouRatedThisBooking, 41);
        sViewsWithIds.put(R.id.llStars, 42);
        sViewsWithIds.put(R.id.layoutNoCash, 43);
        sViewsWithIds.put(R.id.tvNoCash, 44);
        sViewsWithIds.put(R.id.btnRateThisBooking, 45);
        sViewsWithIds.put(R.id.tvReportProblem, 46);
        sViewsWithIds.put(R.id.ivTip, 47);
        sViewsWithIds.put(R.id.tvUploadTip, 48);
        sViewsWithIds.put(R.id.lbl_other_drivers_are_viewing_this_booking, 49);
        sViewsWithIds.put(R.id.llMapMessage, 50);
        sViewsWithIds.put(R.id.progressBar, 51);
    }

    /**
     * Public entry point. mapBindings walks root once and fills an array of 52 entries using the
     * include and id tables. The private constructor then picks each view out of that array by
     * index.
     */
    public FragmentNewBookingDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 52, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the mapped array and reads each view from a fixed slot. Changing a slot number in
     * the static tables therefore also requires changing the matching index here, or the cast
     * fails at runtime. The 9 is the local field count, one per nested include, matching ids 0 to
     * 8 in onFieldChange.
     */
    private FragmentNewBookingDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 9
            , (android.widget.ImageView) bindings[18]
            , (android.widget.TextView) bindings[45]
            , (android.widget.FrameLayout) bindings[14]
            , (android.widget.FrameLayout) bindings[34]
            , (com.google.android.flexbox.FlexboxLayout) bindings[40]
            , (android.widget.FrameLayout) bindings[17]
            , (android.widget.ImageView) bindings[47]
            , (androidx.recyclerview.widget.RecyclerView) bindings[21]
            , (com.lanlatix.driver.databinding.LayoutBookingDetailsCharactericticsBinding) bindings[4]
            , (com.lanlatix.driver.databinding.LayoutBookingDetailsCodBinding) bindings[11]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.FrameLayout) bindings[38]
            , (com.lanlatix.driver.databinding.LayoutBookingDetailsLanlatixAttachmentBinding) bindings[7]
            , (com.lanlatix.driver.databinding.LayoutBookingDetailsDriverNoteBinding) bindings[12]
            , (com.lanlatix.driver.databinding.LayoutBookingDetailsDriverPhotosBinding) bindings[8]
            , (com.lanlatix.driver.databinding.LayoutBookingDetailsDriverPhotosOfDocumentsBinding) bindings[9]
            , (android.widget.FrameLayout) bindings[36]
            , (android.widget.LinearLayout) bindings[2]
            , (com.lanlatix.driver.databinding.LayoutBookingDetailJobNumberBinding) bindings[6]
            , (android.widget.FrameLayout) bindings[35]
            , (com.lanlatix.driver.databinding.LayoutBookingDetailsCharactericticsBinding) bindings[5]
            , (android.widget.FrameLayout) bindings[43]
            , (com.lanlatix.driver.databinding.LayoutBookingDetailsPodBinding) bindings[10]
            , (android.widget.FrameLayout) bindings[37]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[32]
            , (android.view.View) bindings[3]
            , (android.widget.TextView) bindings[49]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[50]
            , (android.widget.LinearLayout) bindings[42]
            , (android.widget.LinearLayout) bindings[39]
            , (android.widget.FrameLayout) bindings[20]
            , (android.widget.FrameLayout) bindings[51]
            , (android.widget.RelativeLayout) bindings[23]
            , (android.widget.RelativeLayout) bindings[26]
            , (android.widget.RelativeLayout) bindings[29]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.lanlatix.driver.ui.widget.LockableNestedScrollView) bindings[13]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[28]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[44]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[41]
            , (android.view.View) bindings[22]
            );
        // Makes this binding the container of each include, so rebind requests from that include
        // are routed through this binding rather than scheduled on their own.
        setContainedBinding(this.layoutCharacteristics);
        setContainedBinding(this.layoutCod);
        setContainedBinding(this.layoutLanlatixAttachment);
        setContainedBinding(this.layoutDriverNote);
        setContainedBinding(this.layoutDriverPhotos);
        setContainedBinding(this.layoutDriverPhotosOfDocuments);
        // The three views found by tag (this container, llBelowMap and the root layout) have their
        // binding tags cleared once they have been mapped.
        this.layoutIconsContainer.setTag(null);
        setContainedBinding(this.layoutJobNumberr);
        setContainedBinding(this.layoutMissingIcons);
        setContainedBinding(this.layoutPod);
        this.llBelowMap.setTag(null);
        this.rootView.setTag(null);
        // Stores this binding on the root view so later lookups on that view find it.
        // invalidateAll then marks everything dirty and schedules the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Assigns 0x200 rather than ORing it in. 0x200 is one bit above the nine per-include bits, so
     * any include bits already set are replaced by a single full-rebind marker. Each include is
     * then invalidated and a rebind is requested. The flag write is locked on this, while the
     * calls on the includes run outside the lock.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Example: if the pod include had already set 0x1, the flags become 0x200, not
                // 0x201.
                mDirtyFlags = 0x200L;
        }
        layoutCharacteristics.invalidateAll();
        layoutMissingIcons.invalidateAll();
        layoutJobNumberr.invalidateAll();
        layoutLanlatixAttachment.invalidateAll();
        layoutDriverPhotos.invalidateAll();
        layoutDriverPhotosOfDocuments.invalidateAll();
        layoutPod.invalidateAll();
        layoutCod.invalidateAll();
        layoutDriverNote.invalidateAll();
        requestRebind();
    }

    /**
     * Returns true as soon as this binding's flags are nonzero or any include reports pending
     * work. The checks run in a fixed order and stop at the first true, so the result is false
     * only when all ten sources are clear.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A nonzero value covers both the per-include bits 0x1 to 0x100 and the 0x200
            // full-rebind bit.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (layoutCharacteristics.hasPendingBindings()) {
            return true;
        }
        if (layoutMissingIcons.hasPendingBindings()) {
            return true;
        }
        if (layoutJobNumberr.hasPendingBindings()) {
            return true;
        }
        if (layoutLanlatixAttachment.hasPendingBindings()) {
            return true;
        }
        if (layoutDriverPhotos.hasPendingBindings()) {
            return true;
        }
        if (layoutDriverPhotosOfDocuments.hasPendingBindings()) {
            return true;
        }
        if (layoutPod.hasPendingBindings()) {
            return true;
        }
        if (layoutCod.hasPendingBindings()) {
            return true;
        }
        if (layoutDriverNote.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Stores nothing and returns true for every variableId and value, since no variable is read
     * anywhere in this class.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * Passes the same owner to the superclass and to each of the nine includes, so all of them
     * follow one lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        layoutCharacteristics.setLifecycleOwner(lifecycleOwner);
        layoutMissingIcons.setLifecycleOwner(lifecycleOwner);
        layoutJobNumberr.setLifecycleOwner(lifecycleOwner);
        layoutLanlatixAttachment.setLifecycleOwner(lifecycleOwner);
        layoutDriverPhotos.setLifecycleOwner(lifecycleOwner);
        layoutDriverPhotosOfDocuments.setLifecycleOwner(lifecycleOwner);
        layoutPod.setLifecycleOwner(lifecycleOwner);
        layoutCod.setLifecycleOwner(lifecycleOwner);
        layoutDriverNote.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Dispatches by local field id (0 to 8) to a per-include handler, and returns false for any
     * other id. Ids 3 and 8 both cast to the characteristics binding type but reach different
     * handlers. Example: id 3 with fieldId BR._all calls onChangeLayoutMissingIcons, which sets
     * 0x8 and returns true.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutPod((com.lanlatix.driver.databinding.LayoutBookingDetailsPodBinding) object, fieldId);
            case 1 :
                return onChangeLayoutDriverNote((com.lanlatix.driver.databinding.LayoutBookingDetailsDriverNoteBinding) object, fieldId);
            case 2 :
                return onChangeLayoutDriverPhotosOfDocuments((com.lanlatix.driver.databinding.LayoutBookingDetailsDriverPhotosOfDocumentsBinding) object, fieldId);
            case 3 :
                return onChangeLayoutMissingIcons((com.lanlatix.driver.databinding.LayoutBookingDetailsCharactericticsBinding) object, fieldId);
            case 4 :
                return onChangeLayoutLanlatixAttachment((com.lanlatix.driver.databinding.LayoutBookingDetailsLanlatixAttachmentBinding) object, fieldId);
            case 5 :
                return onChangeLayoutDriverPhotos((com.lanlatix.driver.databinding.LayoutBookingDetailsDriverPhotosBinding) object, fieldId);
            case 6 :
                return onChangeLayoutCod((com.lanlatix.driver.databinding.LayoutBookingDetailsCodBinding) object, fieldId);
            case 7 :
                return onChangeLayoutJobNumberr((com.lanlatix.driver.databinding.LayoutBookingDetailJobNumberBinding) object, fieldId);
            case 8 :
                return onChangeLayoutCharacteristics((com.lanlatix.driver.databinding.LayoutBookingDetailsCharactericticsBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Reacts only to BR._all, meaning the include as a whole changed. In that case it sets bit 0x1
     * and returns true to report the change as handled. Any other fieldId returns false and leaves
     * the flags unchanged. Each handler below follows the same pattern with its own bit.
     */
    private boolean onChangeLayoutPod(com.lanlatix.driver.databinding.LayoutBookingDetailsPodBinding LayoutPod, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutDriverNote(com.lanlatix.driver.databinding.LayoutBookingDetailsDriverNoteBinding LayoutDriverNote, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutDriverPhotosOfDocuments(com.lanlatix.driver.databinding.LayoutBookingDetailsDriverPhotosOfDocumentsBinding LayoutDriverPhotosOfDocuments, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Takes the same binding type as onChangeLayoutCharacteristics but owns a separate bit (0x8
     * versus 0x100), because the two instances of that layout are separate local fields, 3 and 8.
     */
    private boolean onChangeLayoutMissingIcons(com.lanlatix.driver.databinding.LayoutBookingDetailsCharactericticsBinding LayoutMissingIcons, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutLanlatixAttachment(com.lanlatix.driver.databinding.LayoutBookingDetailsLanlatixAttachmentBinding LayoutLanlatixAttachment, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutDriverPhotos(com.lanlatix.driver.databinding.LayoutBookingDetailsDriverPhotosBinding LayoutDriverPhotos, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutCod(com.lanlatix.driver.databinding.LayoutBookingDetailsCodBinding LayoutCod, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutJobNumberr(com.lanlatix.driver.databinding.LayoutBookingDetailJobNumberBinding LayoutJobNumberr, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * This is the highest per-include bit, 0x100. The full-rebind bit 0x200 used by invalidateAll
     * sits just above it, so the two never overlap.
     */
    private boolean onChangeLayoutCharacteristics(com.lanlatix.driver.databinding.LayoutBookingDetailsCharactericticsBinding LayoutCharacteristics, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Clears all flags before touching the includes, so a change reported while the includes run
     * sets fresh bits and is not wiped by a later reset. It then executes each include's pending
     * bindings in the same order used by invalidateAll. No view of this layout itself is set here.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(layoutCharacteristics);
        executeBindingsOn(layoutMissingIcons);
        executeBindingsOn(layoutJobNumberr);
        executeBindingsOn(layoutLanlatixAttachment);
        executeBindingsOn(layoutDriverPhotos);
        executeBindingsOn(layoutDriverPhotosOfDocuments);
        executeBindingsOn(layoutPod);
        executeBindingsOn(layoutCod);
        executeBindingsOn(layoutDriverNote);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layout.Pod
        flag 1 (0x2L): layout.DriverNote
        flag 2 (0x4L): layout.DriverPhotosOfDocuments
        flag 3 (0x8L): layout.MissingIcons
        flag 4 (0x10L): layout.LanlatixAttachment
        flag 5 (0x20L): layout.DriverPhotos
        flag 6 (0x40L): layout.Cod
        flag 7 (0x80L): layout.JobNumberr
        flag 8 (0x100L): layout.Characteristics
    flag mapping end*/
}
