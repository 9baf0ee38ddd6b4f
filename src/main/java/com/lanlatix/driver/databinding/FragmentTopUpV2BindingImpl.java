/*
 * Binds the top-up screen layout by mapping twelve view ids into a 13-slot array and passing those
 * slots to the parent's typed view fields. The public constructor builds that array with
 * mapBindings from the static id table. The private constructor hands each slot to the parent in
 * the parent's parameter order, keeps slot 0 as the root FrameLayout and then marks the binding
 * dirty. Dirty flags, guarded by this object's lock, record whether a rebind is pending:
 * invalidateAll sets them and executeBindings clears them. setViewModel only stores the model.
 */
package com.lanlatix.driver.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanlatix.driver.R;

public class FragmentTopUpV2BindingImpl extends FragmentTopUpV2Binding {

    /**
     * No layouts are included, so mapBindings gets null for the includes.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each value is a slot in the bindings array and must match a cast in the private
        // constructor; for example, tvNotice goes to slot 11, which is cast to TextView and passed
        // as the eleventh view argument.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.divTop, 1);
        sViewsWithIds.put(R.id.layoutTopInstruction, 2);
        sViewsWithIds.put(R.id.tvInstruction, 3);
        sViewsWithIds.put(R.id.countryFragmentContainer, 4);
        sViewsWithIds.put(R.id.divider, 5);
        sViewsWithIds.put(R.id.layoutRecommend, 6);
        sViewsWithIds.put(R.id.tvMaintainingHoldValue, 7);
        sViewsWithIds.put(R.id.tvMinimumTopUpValue, 8);
        sViewsWithIds.put(R.id.tvRecommendedTopUpValue, 9);
        sViewsWithIds.put(R.id.layoutBottomNotice, 10);
        sViewsWithIds.put(R.id.tvNotice, 11);
        sViewsWithIds.put(R.id.flProgress, 12);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootFrameLayout;

    public FragmentTopUpV2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 13 slots: slot 0 for the root plus one for each of the twelve ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentTopUpV2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are watched. The arguments follow
        // the parent's parameter order, not slot order, so slot 4 (countryFragmentContainer) comes
        // first.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[4]
            , (android.view.View) bindings[1]
            , (android.view.View) bindings[5]
            , (android.widget.FrameLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TableLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[9]
            );
        this.rootFrameLayout = (android.widget.FrameLayout) bindings[0];
        // The root's tag is cleared before setRootTag stores this binding on the root view.
        this.rootFrameLayout.setTag(null);
        setRootTag(root);
        // This runs last, so the dirty flags are set only after every view field has been
        // assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces any earlier bits with 0x2 alone; any nonzero value makes
                // hasPendingBindings return true.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flags are read under the same lock that invalidateAll and executeBindings use
            // when they write them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any id other than 17 returns false, so the caller learns the variable does not belong to
        // this layout.
        boolean variableSet = true;
        // 17 is the generated id of the viewModel variable
        if (17 == variableId) {
            setViewModel((com.lanlatix.driver.top_up.TopUpViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.lanlatix.driver.top_up.TopUpViewModel ViewModel) {
        // The model is stored without setting a dirty flag or requesting a rebind.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no local fields, no field change can require a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // This only clears the flags; no view values are written here.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
