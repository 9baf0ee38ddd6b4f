/*
 * Concrete binding for the maintaining-hold screen that only exposes views and has no bound
 * variables of its own. Its one observed field is the included top intro binding: changes there
 * set a flag bit, invalidation and pending-work checks are passed down to it, and executeBindings
 * just runs the included binding's work. The static tables tell mapBindings where each view and
 * the include belong in a 14-slot array.
 */
package com.lanlatix.driver.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanlatix.driver.R;

public class FragmentMaintainingHoldBindingImpl extends FragmentMaintainingHoldBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Fourteen slots in all; the include is declared on the root at slot 0 and its binding is
        // placed in slot 1.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(0, 
            new String[] {"top_intro_layout"},
            new int[] {1},
            new int[] {R.layout.top_intro_layout});
        // Views found by id go into slots 2 to 13, matching the casts in the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.statusBar, 2);
        sViewsWithIds.put(R.id.nav_btn_back, 3);
        sViewsWithIds.put(R.id.tvTitle, 4);
        sViewsWithIds.put(R.id.layout_main_content, 5);
        sViewsWithIds.put(R.id.tvMaintainingHold, 6);
        sViewsWithIds.put(R.id.layout_edv_maintaining_hold, 7);
        sViewsWithIds.put(R.id.ll_currency, 8);
        sViewsWithIds.put(R.id.tv_currency, 9);
        sViewsWithIds.put(R.id.etv_maintaining_hold, 10);
        sViewsWithIds.put(R.id.ic_minus_maintain_hold, 11);
        sViewsWithIds.put(R.id.ic_plus_maintain_hold, 12);
        sViewsWithIds.put(R.id.tv_edit_amount, 13);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLinearLayout;
    // Dirty Flag
    private long mDirtyFlags = -1;

    public FragmentMaintainingHoldBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentMaintainingHoldBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, the included binding, which onFieldChange handles as id 0.
        super(bindingComponent, root, 1
            , (android.widget.AutoCompleteTextView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.ImageButton) bindings[3]
            , (android.view.View) bindings[2]
            , (com.lanlatix.driver.databinding.TopIntroLayoutBinding) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            );
        // Slot 0 is the root LinearLayout that declares the include; its tag is cleared once it
        // has been found.
        this.rootLinearLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLinearLayout.setTag(null);
        // Registers the included binding as a child so that its changes reach this binding through
        // onFieldChange.
        setContainedBinding(this.topIntroLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full rebind and bit 0x1 a change in the included binding; the
                // included binding is invalidated as well so both are redrawn.
                mDirtyFlags = 0x2L;
        }
        topIntroLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work pending in the included binding counts as pending here too, even when this
        // binding's own flags are clear.
        if (topIntroLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the lifecycle owner down so the included binding can observe LiveData with the
        // same owner.
        topIntroLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTopIntroLayout((com.lanlatix.driver.databinding.TopIntroLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTopIntroLayout(com.lanlatix.driver.databinding.TopIntroLayoutBinding TopIntroLayout, int fieldId) {
        // Only field id 0, a whole change of the included binding, raises bit 0x1.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared without being read because this layout has no values of its own to
            // apply; the only work is running any pending bindings in the included layout.
            mDirtyFlags = 0;
        }
        executeBindingsOn(topIntroLayout);
    }
}
