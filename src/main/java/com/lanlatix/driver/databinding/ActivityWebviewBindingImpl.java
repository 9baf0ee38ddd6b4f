/*
 * Exposes the views of a web-view screen whose root RelativeLayout holds one included
 * unread-message layout, and keeps that included binding in step with this one. The constructor
 * maps the view tree once into a 12-slot array, casts each slot into the parent's fields, then
 * schedules a first rebind. A single dirty-flag word tracks pending work: invalidateAll and
 * changes reported by the included binding set bits, and executeBindings clears them and then runs
 * the included binding. This binding evaluates no expressions of its own, so each pass only
 * forwards to that child.
 */
package com.lanlatix.driver.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityWebviewBindingImpl extends ActivityWebviewBinding {

    /**
     * Twelve slots in total; the view in slot 1 hosts the number_of_unread_message include, whose
     * binding is stored in slot 2.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each resource id to its slot (3 to 11); slots 0 and 1 are found through view tags
     * instead, which is why their tags are cleared in the constructor.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(1, 
            new String[] {"number_of_unread_message"},
            new int[] {2},
            new int[] {com.lanlatix.driver.R.layout.number_of_unread_message});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.lanlatix.driver.R.id.videoLayout, 3);
        sViewsWithIds.put(com.lanlatix.driver.R.id.statusBar, 4);
        sViewsWithIds.put(com.lanlatix.driver.R.id.rlWebViewNavBar, 5);
        sViewsWithIds.put(com.lanlatix.driver.R.id.btnWebViewBack, 6);
        sViewsWithIds.put(com.lanlatix.driver.R.id.tvWebViewTitle, 7);
        sViewsWithIds.put(com.lanlatix.driver.R.id.imvWebViewCallImage, 8);
        sViewsWithIds.put(com.lanlatix.driver.R.id.nonVideoLayout, 9);
        sViewsWithIds.put(com.lanlatix.driver.R.id.wvWebViewMainContent, 10);
        sViewsWithIds.put(com.lanlatix.driver.R.id.pgrWebViewLoadingBar, 11);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityWebviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 12 must equal the slot count used by sIncludes so that every index read below
        // exists.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityWebviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed fields, namely the included binding, which onFieldChange
        // knows as local field 0.
        super(bindingComponent, root, 1
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.ImageView) bindings[8]
            , (com.lanlatix.driver.databinding.NumberOfUnreadMessageBinding) bindings[2]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.ProgressBar) bindings[11]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.view.View) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.FrameLayout) bindings[3]
            , (com.lanlatix.driver.util.webview.VideoEnabledWebView) bindings[10]
            );
        // Registers the child so that its changes arrive through onFieldChange and it takes part
        // in rebinding.
        setContainedBinding(this.inclWebViewCallLayout);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Tags were needed only to find these views while mapping; clearing them leaves the tags
        // free.
        this.mboundView0.setTag(null);
        this.rlWebViewCallLayout.setTag(null);
        setRootTag(root);
        // Runs after every field is assigned, because invalidateAll reads inclWebViewCallLayout.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR, so any pending bit 0x1 is replaced by the
                // whole-binding bit 0x2.
                mDirtyFlags = 0x2L;
        }
        // The child is invalidated as well, so one rebind refreshes both layouts.
        inclWebViewCallLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own flags are checked first; the child is asked only when this binding has nothing
            // pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (inclWebViewCallLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are held, so every id is reported as set and the value is discarded.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included binding observes under the same lifecycle.
        inclWebViewCallLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeInclWebViewCallLayout((com.lanlatix.driver.databinding.NumberOfUnreadMessageBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeInclWebViewCallLayout(com.lanlatix.driver.databinding.NumberOfUnreadMessageBinding InclWebViewCallLayout, int fieldId) {
        switch (fieldId) {
            // Only field id 0 marks bit 0x1 and returns true; any other field id returns false and
            // requests no rebind.
            case 0: {
                synchronized(this) {
                        mDirtyFlags = mDirtyFlags | 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the child runs, so changes that arrive during the pass set
            // fresh bits.
            mDirtyFlags = 0;
        }

        executeBindingsOn(inclWebViewCallLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): inclWebViewCallLayout
        flag 1 (0x2L): null
    flag mapping end*/
}
