/*
 * Concrete binding for activity_submit_pod. A static table maps view ids to slot numbers, and
 * ViewDataBinding.mapBindings walks the inflated tree to fill a 45-entry array by those slots. The
 * private constructor then passes the entries up in the parent's field order. The layout binds no
 * variables or observables, so setVariable, onFieldChange and executeBindings touch no views. The
 * only mutable state is mDirtyFlags, read and written under synchronized(this).
 */
package com.lanlatix.driver.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;

public class ActivitySubmitPodBindingImpl extends ActivitySubmitPodBinding {

    /**
     * Null, so mapBindings resolves no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each R.id to its slot in the bindings array. For example, R.id.btnPODPaperVerify
        // goes to slot 40, and bindings[40] is later cast to Button and stored as
        // btnPODPaperVerify. Slots 0 and 1 are not listed: mapBindings finds the root and
        // lnPODPaperAddressView by their binding tags instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.nameCopiedLayout, 2);
        sViewsWithIds.put(R.id.phoneCopiedLayout, 3);
        sViewsWithIds.put(R.id.addressCopiedLayout, 4);
        sViewsWithIds.put(R.id.noteCopiedLayout, 5);
        sViewsWithIds.put(R.id.statusBar, 6);
        sViewsWithIds.put(R.id.btnPODPaperBack, 7);
        sViewsWithIds.put(R.id.tvPODPaperHeader, 8);
        sViewsWithIds.put(R.id.tvPODPaperStep1Info, 9);
        sViewsWithIds.put(R.id.tvPODPaperStep1Info1, 10);
        sViewsWithIds.put(R.id.tvPODPaperStep1Info2, 11);
        sViewsWithIds.put(R.id.tvPODPaperStep1Info3, 12);
        sViewsWithIds.put(R.id.flowDocumentInfo, 13);
        sViewsWithIds.put(R.id.ivDocumentInfo, 14);
        sViewsWithIds.put(R.id.tvDocumentInfo, 15);
        sViewsWithIds.put(R.id.flowName, 16);
        sViewsWithIds.put(R.id.tvName, 17);
        sViewsWithIds.put(R.id.ivCopyName, 18);
        sViewsWithIds.put(R.id.flowPhone, 19);
        sViewsWithIds.put(R.id.tvPhone, 20);
        sViewsWithIds.put(R.id.ivCopyPhone, 21);
        sViewsWithIds.put(R.id.flowAddress, 22);
        sViewsWithIds.put(R.id.tvPODPaperAddressContent, 23);
        sViewsWithIds.put(R.id.ivCopyAddress, 24);
        sViewsWithIds.put(R.id.flowNote, 25);
        sViewsWithIds.put(R.id.tvNote, 26);
        sViewsWithIds.put(R.id.ivCopyNote, 27);
        sViewsWithIds.put(R.id.tvLabelStep2, 28);
        sViewsWithIds.put(R.id.tvPODPaperStep3Info, 29);
        sViewsWithIds.put(R.id.rl_spinner, 30);
        sViewsWithIds.put(R.id.tvSelectedCourier, 31);
        sViewsWithIds.put(R.id.ivSpinner, 32);
        sViewsWithIds.put(R.id.edtPODPaperTrackingNumber, 33);
        sViewsWithIds.put(R.id.courierContainer, 34);
        sViewsWithIds.put(R.id.rcvCourier, 35);
        sViewsWithIds.put(R.id.tvPODPaperStep2Info, 36);
        sViewsWithIds.put(R.id.rcvPODPaperPictures, 37);
        sViewsWithIds.put(R.id.buttonVerifyLayout, 38);
        sViewsWithIds.put(R.id.step4Label, 39);
        sViewsWithIds.put(R.id.btnPODPaperVerify, 40);
        sViewsWithIds.put(R.id.progressLayout, 41);
        sViewsWithIds.put(R.id.verifyProgressBar, 42);
        sViewsWithIds.put(R.id.contactCSLayout, 43);
        sViewsWithIds.put(R.id.tvContactCS, 44);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivitySubmitPodBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 45 is one more than the highest slot used (44), so every slot fits in the array that
        // mapBindings returns.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 45, sIncludes, sViewsWithIds));
    }
    private ActivitySubmitPodBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields, since nothing observable is bound. Each cast must match the view's type
        // in the layout, or construction fails with ClassCastException. The order must match the
        // parent constructor's parameters.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[4]
            , (android.widget.ImageButton) bindings[7]
            , (android.widget.Button) bindings[40]
            , (android.widget.LinearLayout) bindings[38]
            , (android.widget.LinearLayout) bindings[43]
            , (androidx.cardview.widget.CardView) bindings[34]
            , (android.widget.EditText) bindings[33]
            , (androidx.constraintlayout.helper.widget.Flow) bindings[22]
            , (androidx.constraintlayout.helper.widget.Flow) bindings[13]
            , (androidx.constraintlayout.helper.widget.Flow) bindings[16]
            , (android.widget.LinearLayout) bindings[25]
            , (androidx.constraintlayout.helper.widget.Flow) bindings[19]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[32]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[3]
            , (android.widget.LinearLayout) bindings[41]
            , (androidx.recyclerview.widget.RecyclerView) bindings[35]
            , (androidx.recyclerview.widget.RecyclerView) bindings[37]
            , (android.widget.RelativeLayout) bindings[30]
            , (android.view.View) bindings[6]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[31]
            , (android.widget.ProgressBar) bindings[42]
            );
        // Clears the binding tag that let mapBindings locate this view; the root's tag is cleared
        // the same way just below.
        this.lnPODPaperAddressView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on root, which lets DataBindingUtil.getBinding(root) return it
        // later.
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass of executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // One flag bit is enough because there are no variables to track separately. requestRebind
        // is called only after the lock is released.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id and stores nothing, because the layout declares no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so no change ever marks the binding dirty from here.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to apply to views. Clearing the flags makes hasPendingBindings
            // return false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
