package com.lanlatix.driver.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.lanlatix.driver.BR;
import com.lanlatix.driver.R;

/**
 * Binds R.layout.fragment_waiting_for_equipment_th. The layout has no binding expressions, so a
 * pass only clears the dirty flags.
 */
public class FragmentWaitingForEquipmentThBindingImpl extends FragmentWaitingForEquipmentThBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.v_section1, 1);
        sViewsWithIds.put(R.id.imv_section1_badge, 2);
        sViewsWithIds.put(R.id.tv_section1_number, 3);
        sViewsWithIds.put(R.id.tv_section1_title, 4);
        sViewsWithIds.put(R.id.tv_section1_content, 5);
        sViewsWithIds.put(R.id.tv_section1_content2, 6);
        sViewsWithIds.put(R.id.tv_background_check_message, 7);
        sViewsWithIds.put(R.id.imvSection1Photoo, 8);
        sViewsWithIds.put(R.id.btn_section1_download_form, 9);
        sViewsWithIds.put(R.id.btn_view_and_sign, 10);
        sViewsWithIds.put(R.id.rdg_section1_options, 11);
        sViewsWithIds.put(R.id.rd_section1_option1, 12);
        sViewsWithIds.put(R.id.rd_section1_option2, 13);
        sViewsWithIds.put(R.id.tv_section1_option1_detail, 14);
        sViewsWithIds.put(R.id.tv_section1_option2_detail, 15);
        sViewsWithIds.put(R.id.ln_option_deposit, 16);
        sViewsWithIds.put(R.id.tv_deposit_content, 17);
        sViewsWithIds.put(R.id.deposit_bank_info, 18);
        sViewsWithIds.put(R.id.txt_bank_name, 19);
        sViewsWithIds.put(R.id.txt_bank_account, 20);
        sViewsWithIds.put(R.id.btnCopy, 21);
        sViewsWithIds.put(R.id.tv_deposit_detail, 22);
        sViewsWithIds.put(R.id.tv_deposit_message, 23);
        sViewsWithIds.put(R.id.tv_receipt_photo_title, 24);
        sViewsWithIds.put(R.id.layout_upload_receipt, 25);
        sViewsWithIds.put(R.id.img_receipt, 26);
        sViewsWithIds.put(R.id.img_receipt_plus_icon, 27);
        sViewsWithIds.put(R.id.img_remove_receipt, 28);
        sViewsWithIds.put(R.id.btn_submit_deposit, 29);
        sViewsWithIds.put(R.id.layout_upload_document, 30);
        sViewsWithIds.put(R.id.tv_document_photo_title, 31);
        sViewsWithIds.put(R.id.view_upload_document, 32);
        sViewsWithIds.put(R.id.img_document, 33);
        sViewsWithIds.put(R.id.img_document_plus_icon, 34);
        sViewsWithIds.put(R.id.img_remove_document, 35);
        sViewsWithIds.put(R.id.btn_submit_background, 36);
        sViewsWithIds.put(R.id.progress_bar_download, 37);
        sViewsWithIds.put(R.id.v_sep_section1, 38);
        sViewsWithIds.put(R.id.v_section2, 39);
        sViewsWithIds.put(R.id.imv_section2_badge, 40);
        sViewsWithIds.put(R.id.tv_section2_number, 41);
        sViewsWithIds.put(R.id.tv_section2_title, 42);
        sViewsWithIds.put(R.id.tv_section2_content, 43);
        sViewsWithIds.put(R.id.tv_section2_rejected_content, 44);
        sViewsWithIds.put(R.id.tv_section2_photo_left_title, 45);
        sViewsWithIds.put(R.id.imv_section2_photo_left, 46);
        sViewsWithIds.put(R.id.imv_section2_photo_left_plus_icon, 47);
        sViewsWithIds.put(R.id.img_remove_left_side_photo, 48);
        sViewsWithIds.put(R.id.tv_section2_photo_right_title, 49);
        sViewsWithIds.put(R.id.imv_section2_photo_right, 50);
        sViewsWithIds.put(R.id.imv_section2_photo_right_plus_icon, 51);
        sViewsWithIds.put(R.id.img_remove_right_side_photo, 52);
        sViewsWithIds.put(R.id.tv_section2_photo_rear_title, 53);
        sViewsWithIds.put(R.id.imv_section2_photo_rear, 54);
        sViewsWithIds.put(R.id.imv_section2_photo_rear_plus_icon, 55);
        sViewsWithIds.put(R.id.img_remove_rear_back_photo, 56);
        sViewsWithIds.put(R.id.tv_section2_bottom_content, 57);
        sViewsWithIds.put(R.id.btn_submit_vehicle_photo, 58);
        sViewsWithIds.put(R.id.v_sep_section2, 59);
        sViewsWithIds.put(R.id.progressBar, 60);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentWaitingForEquipmentThBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 61, sIncludes, sViewsWithIds));
    }
    private FragmentWaitingForEquipmentThBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[21]
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[36]
            , (android.widget.Button) bindings[29]
            , (android.widget.Button) bindings[58]
            , (android.widget.Button) bindings[10]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.ImageView) bindings[33]
            , (android.widget.ImageView) bindings[34]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.ImageView) bindings[48]
            , (android.widget.ImageView) bindings[56]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[52]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[40]
            , (android.widget.ImageView) bindings[46]
            , (android.widget.ImageView) bindings[47]
            , (android.widget.ImageView) bindings[54]
            , (android.widget.ImageView) bindings[55]
            , (android.widget.ImageView) bindings[50]
            , (android.widget.ImageView) bindings[51]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.FrameLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.ProgressBar) bindings[60]
            , (android.widget.ProgressBar) bindings[37]
            , (android.widget.RadioButton) bindings[12]
            , (android.widget.RadioButton) bindings[13]
            , (android.widget.RadioGroup) bindings[11]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[57]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[53]
            , (android.widget.TextView) bindings[49]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[19]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[39]
            , (android.view.View) bindings[38]
            , (android.view.View) bindings[59]
            , (android.widget.FrameLayout) bindings[32]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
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
        boolean variableSet = true;
            return variableSet;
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
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
