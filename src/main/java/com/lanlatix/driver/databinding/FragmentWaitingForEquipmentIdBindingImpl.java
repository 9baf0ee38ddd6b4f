package com.lanlatix.driver.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.lanlatix.driver.BR;
import com.lanlatix.driver.R;

/**
 * Binds R.layout.fragment_waiting_for_equipment_id. The layout has no binding expressions, so a
 * pass only clears the dirty flags.
 */
public class FragmentWaitingForEquipmentIdBindingImpl extends FragmentWaitingForEquipmentIdBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_content, 1);
        sViewsWithIds.put(R.id.v_section1, 2);
        sViewsWithIds.put(R.id.imv_section1_badge, 3);
        sViewsWithIds.put(R.id.tv_section1_number, 4);
        sViewsWithIds.put(R.id.tv_section1_title, 5);
        sViewsWithIds.put(R.id.tv_section1_content, 6);
        sViewsWithIds.put(R.id.tvSection1Instruction, 7);
        sViewsWithIds.put(R.id.tv_section1_rejected_content, 8);
        sViewsWithIds.put(R.id.imvSection1Photoo, 9);
        sViewsWithIds.put(R.id.btnSection1UploadDocument, 10);
        sViewsWithIds.put(R.id.v_section2, 11);
        sViewsWithIds.put(R.id.imv_section2_badge, 12);
        sViewsWithIds.put(R.id.tv_section2_number, 13);
        sViewsWithIds.put(R.id.tv_section2_title, 14);
        sViewsWithIds.put(R.id.tv_section2_content, 15);
        sViewsWithIds.put(R.id.tvSection2Content2, 16);
        sViewsWithIds.put(R.id.btnCopy, 17);
        sViewsWithIds.put(R.id.tv_section2_rejected_content, 18);
        sViewsWithIds.put(R.id.btnSection2Deposit, 19);
        sViewsWithIds.put(R.id.v_section3, 20);
        sViewsWithIds.put(R.id.imv_section3_badge, 21);
        sViewsWithIds.put(R.id.tv_section3_number, 22);
        sViewsWithIds.put(R.id.tv_section3_title, 23);
        sViewsWithIds.put(R.id.tv_section3_content, 24);
        sViewsWithIds.put(R.id.tv_section3_telegram_join_info, 25);
        sViewsWithIds.put(R.id.tv_section3_telegram_store_info, 26);
        sViewsWithIds.put(R.id.imvSection3TelegramDownloadButton, 27);
        sViewsWithIds.put(R.id.btnSection3Deposit, 28);
        sViewsWithIds.put(R.id.v_section4, 29);
        sViewsWithIds.put(R.id.imv_section4_badge, 30);
        sViewsWithIds.put(R.id.tv_section4_number, 31);
        sViewsWithIds.put(R.id.tv_section4_title, 32);
        sViewsWithIds.put(R.id.tv_section4_content, 33);
        sViewsWithIds.put(R.id.tv_section4_rejected_content, 34);
        sViewsWithIds.put(R.id.imvSection4Photoo, 35);
        sViewsWithIds.put(R.id.btnSection4TakekPhoto, 36);
        sViewsWithIds.put(R.id.v_bottom, 37);
        sViewsWithIds.put(R.id.tv_faq1, 38);
        sViewsWithIds.put(R.id.tvFaq2, 39);
        sViewsWithIds.put(R.id.imv_forward, 40);
        sViewsWithIds.put(R.id.progressBar, 41);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentWaitingForEquipmentIdBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 42, sIncludes, sViewsWithIds));
    }
    private FragmentWaitingForEquipmentIdBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[17]
            , (android.widget.Button) bindings[10]
            , (android.widget.Button) bindings[19]
            , (android.widget.Button) bindings[28]
            , (android.widget.Button) bindings[36]
            , (android.widget.ImageView) bindings[40]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[30]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.ProgressBar) bindings[41]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[32]
            , (android.view.View) bindings[37]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[29]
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
