package com.lanlatix.driver.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanlatix.driver.BR;
import com.lanlatix.driver.R;

/**
 * Maps the inflated fragment_profile views into the binding slots.
 */
public class FragmentProfileBindingImpl extends FragmentProfileBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.profile_img_avatar, 1);
        sViewsWithIds.put(R.id.profile_img_avatar_mask, 2);
        sViewsWithIds.put(R.id.profile_tv_rating, 3);
        sViewsWithIds.put(R.id.profile_imv_rating, 4);
        sViewsWithIds.put(R.id.profile_lbl_driver_name, 5);
        sViewsWithIds.put(R.id.profile_lbl_id, 6);
        sViewsWithIds.put(R.id.profile_lbl_user_status, 7);
        sViewsWithIds.put(R.id.agreement_badge, 8);
        sViewsWithIds.put(R.id.profile_lbl_phone, 9);
        sViewsWithIds.put(R.id.profile_lbl_citizen_id_layout, 10);
        sViewsWithIds.put(R.id.profile_lbl_citizen_id, 11);
        sViewsWithIds.put(R.id.profile_lbl_license_number_layout, 12);
        sViewsWithIds.put(R.id.profile_lbl_lic_num, 13);
        sViewsWithIds.put(R.id.profile_lbl_lic_exp_date, 14);
        sViewsWithIds.put(R.id.profile_lbl_ref_by, 15);
        sViewsWithIds.put(R.id.profile_layout_vehicle_type, 16);
        sViewsWithIds.put(R.id.profile_lbl_vehicle_type, 17);
        sViewsWithIds.put(R.id.profile_lv_dynamic_view, 18);
        sViewsWithIds.put(R.id.profile_layout_photo_list, 19);
        sViewsWithIds.put(R.id.profile_view_signature_root, 20);
        sViewsWithIds.put(R.id.profile_view_signature, 21);
        sViewsWithIds.put(R.id.profile_tv_signature, 22);
        sViewsWithIds.put(R.id.profile_imv_signature, 23);
        sViewsWithIds.put(R.id.profile_lbl_agree_content, 24);
        sViewsWithIds.put(R.id.profile_account_settings_layout, 25);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public FragmentProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private FragmentProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[23]
            , (androidx.recyclerview.widget.RecyclerView) bindings[19]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[11]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[17]
            , (androidx.recyclerview.widget.RecyclerView) bindings[18]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[22]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[20]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
