/*
 * Concrete binding for the collection layout. It locates every view once, hands the views to the
 * abstract parent, and keeps the nested unread badge binding in step with its own refresh cycle.
 * Two static tables map the layout onto a 17-slot array that mapBindings fills, and the
 * constructor casts each slot into a parent field. Dirty state lives in mDirtyFlags: bit 0 marks a
 * change reported by the badge and bit 1 a full invalidate. executeBindings clears both bits and
 * then runs the badge's pending bindings.
 */
package com.lanlatix.driver.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;

public class ActivityBookingDetailCollectionBindingImpl extends ActivityBookingDetailCollectionBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    // Seventeen slots in total: the root at 0, the badge's host layout at 1, the include at 2 and
    // the views with ids at 3 through 16.
    sIncludes = new ViewDataBinding.IncludedLayouts(17);
    // Inside the view at slot 1, the number_of_unread_message include is bound into slot 2, which
    // is why the constructor casts bindings[2] to NumberOfUnreadMessageBinding.
    sIncludes.setIncludes(1, 
            new String[] {"number_of_unread_message"},
            new int[] {2},
            new int[] {R.layout.number_of_unread_message});
    // Each id maps to the slot the constructor reads it from. For example,
    // R.id.btnCollectionNavBack maps to 5, and bindings[5] becomes btnCollectionNavBack. Changing
    // a number here without changing the matching cast would assign the wrong view.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.statusBar, 3);
    sViewsWithIds.put(R.id.imvDetailCollectionContact, 4);
    sViewsWithIds.put(R.id.btnCollectionNavBack, 5);
    sViewsWithIds.put(R.id.txt_title, 6);
    sViewsWithIds.put(R.id.cstrCollectionSignOuter, 7);
    sViewsWithIds.put(R.id.cstrCollectionSignInner, 8);
    sViewsWithIds.put(R.id.imageView3, 9);
    sViewsWithIds.put(R.id.textView2, 10);
    sViewsWithIds.put(R.id.tvCollectionCollect, 11);
    sViewsWithIds.put(R.id.tvCollectionFrom, 12);
    sViewsWithIds.put(R.id.tvCollectionExactly, 13);
    sViewsWithIds.put(R.id.tvCollectionPrice, 14);
    sViewsWithIds.put(R.id.tvCollectionPriceInfo, 15);
    sViewsWithIds.put(R.id.tvCollectionInfo, 16);
  }
  // views
  private final ConstraintLayout mboundView0;

  public ActivityBookingDetailCollectionBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
  }
  private ActivityBookingDetailCollectionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 is the local field count for the single observed field, the badge, which is local id 0
    // in onFieldChange. Arguments follow the parent constructor's order, not slot order:
    // tvCollectionExactly is slot 13 but is passed before slot 12.
    super(bindingComponent, root, 1
        , (android.widget.ImageButton) bindings[5]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
        , (com.lanlatix.driver.databinding.NumberOfUnreadMessageBinding) bindings[2]
        , (android.widget.ImageView) bindings[9]
        , (android.widget.ImageView) bindings[4]
        , (android.view.View) bindings[3]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[13]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[16]
        , (android.widget.TextView) bindings[14]
        , (android.widget.TextView) bindings[15]
        , (android.widget.TextView) bindings[6]
        );
    // Slots 0 and 1 have no ids and are found through their layout tags during mapBindings; those
    // tags are cleared once the views are captured.
    this.constraintLayout.setTag(null);
    // Registering the badge as contained routes its rebind requests through this binding.
    setContainedBinding(this.iclDetailCollectionContactUnreadBadge);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces the flags with bit 1 alone, then marks the badge dirty as well before
        // scheduling a rebind.
        mDirtyFlags = 0x2L;
    }
    iclDetailCollectionContactUnreadBadge.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in the badge counts as this binding's, so the method returns true even when
    // this binding's own flags are zero.
    if (iclDetailCollectionContactUnreadBadge.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // This layout declares no variables, so any id is accepted and nothing is stored.
    return true;
  }

  @Override
  public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Forwarded so the included badge observes the same lifecycle owner.
    iclDetailCollectionContactUnreadBadge.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onChangeIclDetailCollectionContactUnreadBadge((com.lanlatix.driver.databinding.NumberOfUnreadMessageBinding) object, fieldId);
    }
    return false;
  }
  /**
   * A badge change with fieldId 0 sets bit 0 and returns true so that a rebind is scheduled; any
   * other field id is ignored.
   */
  private boolean onChangeIclDetailCollectionContactUnreadBadge(com.lanlatix.driver.databinding.NumberOfUnreadMessageBinding IclDetailCollectionContactUnreadBadge, int fieldId) {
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

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // Flags are zeroed under the lock before the work starts, so a change that arrives during
        // the run sets new bits for the next pass.
        mDirtyFlags = 0;
    }
    // This layout has no expressions of its own, so the only work is running the badge's bindings.
    executeBindingsOn(iclDetailCollectionContactUnreadBadge);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
        flag 0 (0x1L): iclDetailCollectionContactUnreadBadge
        flag 1 (0x2L): null
      flag mapping end*/
}
