/*
 * Binds the transaction history layout, which nests the top_intro_layout binding inside it. The
 * static block records the include at slot 1 and twelve view ids at slots 2–13. The public
 * constructor fills a 14-slot array through mapBindings, and the private constructor passes those
 * slots to the parent in its parameter order. invalidateAll, hasPendingBindings, setLifecycleOwner
 * and executeBindings each handle this binding and then forward to topIntroLayout. A whole-field
 * change in the included binding (fieldId 0) sets bit 0x1 in this binding's flags.
 */
package com.lanlatix.driver.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import com.lanlatix.driver.R;

public class FragmentTransactionHistoryBindingImpl extends FragmentTransactionHistoryBinding {

  @Nullable
  private static final IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // There are 14 slots: 0 for the root LinearLayout, 1 for the included binding and 2–13 for the
    // ids below.
    sIncludes = new IncludedLayouts(14);
    // The include is registered on the view at slot 0 with its layout name, the slot it fills and
    // its layout resource, so bindings[1] becomes a TopIntroLayoutBinding rather than a View.
    sIncludes.setIncludes(0, 
        new String[] {"top_intro_layout"},
        new int[] {1},
        new int[] {R.layout.top_intro_layout});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.statusBar, 2);
    sViewsWithIds.put(R.id.nav_btn_back, 3);
    sViewsWithIds.put(R.id.llTotal, 4);
    sViewsWithIds.put(R.id.tv_current_balance_title, 5);
    sViewsWithIds.put(R.id.tv_current_balance, 6);
    sViewsWithIds.put(R.id.dialog_transaction_history_sep_1, 7);
    sViewsWithIds.put(R.id.rl_spinner, 8);
    sViewsWithIds.put(R.id.spinner_type, 9);
    sViewsWithIds.put(R.id.img_info, 10);
    sViewsWithIds.put(R.id.detail_listview, 11);
    sViewsWithIds.put(R.id.detail_no_transaction_textview, 12);
    sViewsWithIds.put(R.id.bubble_msg, 13);
  }

  /**
   * -1L sets every bit, so a rebind is pending until the constructor's invalidateAll sets the
   * flags to 2.
   */
  private long mDirtyFlags = -1L;

  public FragmentTransactionHistoryBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }

  private FragmentTransactionHistoryBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 1 reserves local field id 0 for the included binding, which
    // onFieldChange routes. Slot 0, the root, is passed as layoutTransaction.
    super(bindingComponent, root, 1, (LinearLayout) bindings[13], (ListView) bindings[11], (TextView) bindings[12], (View) bindings[7], (AppCompatImageView) bindings[10], (LinearLayout) bindings[0], (LinearLayout) bindings[4], (ImageButton) bindings[3], (RelativeLayout) bindings[8], (Spinner) bindings[9], (View) bindings[2], (TopIntroLayoutBinding) bindings[1], (TextView) bindings[6], (TextView) bindings[5]);
    this.layoutTransaction.setTag(null);
    // This links the included binding to this binding as its container.
    setContainedBinding(this.topIntroLayout);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 2;
    }
    // The included binding is invalidated as well, so both are fully rebound.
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
    // Pending work in the included binding counts as pending here, even when this binding's own
    // flags are 0.
    if (topIntroLayout.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // The included binding gets the same lifecycle owner as this one.
    topIntroLayout.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeTopIntroLayout((TopIntroLayoutBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeTopIntroLayout(TopIntroLayoutBinding TopIntroLayout, int fieldId) {
    // 0 means every field of the included binding changed
    if (fieldId == 0) {
      synchronized(this) {
          // The OR adds bit 0x1 and keeps bit 0x2 if it is already set. Returning true tells the
          // base class a rebind is needed.
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // This returns true for every id and stores nothing.
    return true;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
    // The flags are cleared before the included binding's pending bindings run; this layout writes
    // no values of its own.
    executeBindingsOn(topIntroLayout);
  }
}
