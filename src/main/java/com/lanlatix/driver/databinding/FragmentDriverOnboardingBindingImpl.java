package com.lanlatix.driver.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanlatix.driver.BR;
import com.lanlatix.driver.R;

/**
 * Maps the inflated fragment_driver_onboarding views into the binding slots.
 */
public class FragmentDriverOnboardingBindingImpl extends FragmentDriverOnboardingBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.onboarding_nav_btn_back, 1);
        sViewsWithIds.put(R.id.onboarding_lbl_title, 2);
        sViewsWithIds.put(R.id.sectionA_title, 3);
        sViewsWithIds.put(R.id.section_a_title_arrow, 4);
        sViewsWithIds.put(R.id.section_a_content, 5);
        sViewsWithIds.put(R.id.section_a_content_fullname_content, 6);
        sViewsWithIds.put(R.id.section_a_content_phone_content, 7);
        sViewsWithIds.put(R.id.section_a_content_address_content, 8);
        sViewsWithIds.put(R.id.section_a_content_vehicle_type_content, 9);
        sViewsWithIds.put(R.id.section_a_content_vehicle_make_content, 10);
        sViewsWithIds.put(R.id.section_a_content_vehicle_model_content, 11);
        sViewsWithIds.put(R.id.sectionB_title, 12);
        sViewsWithIds.put(R.id.section_b_title_arrow, 13);
        sViewsWithIds.put(R.id.section_b_content, 14);
        sViewsWithIds.put(R.id.section_b_identification_list, 15);
        sViewsWithIds.put(R.id.section_b_license_list, 16);
        sViewsWithIds.put(R.id.section_b_other_information_list, 17);
        sViewsWithIds.put(R.id.section_b_your_vehicle_list, 18);
        sViewsWithIds.put(R.id.section_b_bank_mobile_wallet_list, 19);
        sViewsWithIds.put(R.id.sectionC_title, 20);
        sViewsWithIds.put(R.id.section_c_title_arrow, 21);
        sViewsWithIds.put(R.id.section_c_content, 22);
        sViewsWithIds.put(R.id.section_c_agreements_content, 23);
        sViewsWithIds.put(R.id.section_c_agreements_list, 24);
        sViewsWithIds.put(R.id.backButton, 25);
        sViewsWithIds.put(R.id.finishButton, 26);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentDriverOnboardingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private FragmentDriverOnboardingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[19]
            , (android.widget.LinearLayout) bindings[14]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (androidx.recyclerview.widget.RecyclerView) bindings[16]
            , (androidx.recyclerview.widget.RecyclerView) bindings[17]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[18]
            , (android.widget.TextView) bindings[23]
            , (androidx.recyclerview.widget.RecyclerView) bindings[24]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.ImageView) bindings[21]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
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
