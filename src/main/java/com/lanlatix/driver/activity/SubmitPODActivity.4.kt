package com.lanlatix.driver.activity

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import com.lanlatix.driver.R
import com.lanlatix.driver.adapter.NewAddAttachmentAdapter
import com.lanlatix.driver.base.BaseSelectFileActivity
import com.lanlatix.driver.data.service_areas.ShippingCourier
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.databinding.ActivitySubmitPodBinding
import com.lanlatix.driver.dialog.DriverHotLineDialog
import com.lanlatix.driver.enums.DocumentMineType
import com.lanlatix.driver.enums.PODVerificationStatus
import com.lanlatix.driver.model.NotePicture
import com.lanlatix.driver.ui.util.setVisible
import com.lanlatix.driver.ui.widget.MySpannable
import com.lanlatix.driver.util.showKeyboard
import java.io.File

class SubmitPODActivity: BaseSelectFileActivity(), NewAddAttachmentAdapter.AddAttachmentListener,
    DriverHotLineDialog.ICallBack, View.OnClickListener {

    private lateinit var binding: ActivitySubmitPodBinding
    private var mAddAttachmentAdapter: NewAddAttachmentAdapter? = null

    /**
     * Attachment slots that request codes map into by position.
     */
    private var mAttachmentWillBeSubmittedList: ArrayList<NotePicture>? = null
    private var selectedCourier: ShippingCourier? = null
    /**
     * Last status applied to the verify button; null until the first update.
     */
    private var currentNextButtonStatus: PODVerificationStatus? = null

    private fun initUIComponentsForNowScheduleFullDay(setting: SettingsModel?) {
        val nonLongHaulPods = setting?.non_long_haul_pods
        // A null setting or list throws NullPointerException here; an empty list leaves every view
        // unchanged.
        if (nonLongHaulPods?.size!! > 0) {
            nonLongHaulPods.forEach {
                val longHaulCorierStoreUrl = it.hyperlinkUrl
                val strInfoHighlight = it.hyperlinkText
                // "<br>" is converted before span indexes are computed, so they refer to the
                // converted text.
                val strInfoAll = it.text?.replace("<br>", "\n")
                val ssb = handleHyperLinkText(longHaulCorierStoreUrl, strInfoHighlight, strInfoAll)
                // Unknown types are skipped. Items are applied in list order, so a later item of
                // the same type overwrites an earlier one.
                when (it.type) {
                    "non_long_haul_header" -> {
                        // Header line
                        setInstructionText(binding.tvPODPaperHeader, ssb, strInfoAll)
                    }

                    "new_gen_pod_without_longhaul_1" -> {
                        // Step 1 line
                        setInstructionText(binding.tvPODPaperStep1Info, ssb, strInfoAll)
                    }

                    "new_gen_pod_without_longhaul_2" -> {
                        // Step 3 line
                        setInstructionText(binding.tvPODPaperStep3Info, ssb, strInfoAll)
                    }

                    "new_gen_pod_without_longhaul_1_1" -> {
                        // Step 1 Line 1
                        setInstructionText(binding.tvPODPaperStep1Info1, ssb, strInfoAll)
                        // The Step 1 sub-lines become visible only when their item is present.
                        setVisible(binding.tvPODPaperStep1Info1, true)
                    }

                    "new_gen_pod_without_longhaul_1_2" -> {
                        // Step 1 Line 2
                        setInstructionText(binding.tvPODPaperStep1Info2, ssb, strInfoAll)
                        setVisible(binding.tvPODPaperStep1Info2, true)
                    }

                    "new_gen_pod_without_longhaul_1_3" -> {
                        // Step 1 Line 3
                        setInstructionText(binding.tvPODPaperStep1Info3, ssb, strInfoAll)
                        setVisible(binding.tvPODPaperStep1Info3, true)
                    }
                }
            }
        }
    }

    private fun initUIComponentsForLongHaul(setting: SettingsModel?) {
        val longHaulPods = setting?.long_haul_pods
        if (longHaulPods?.size!! > 0) {
            longHaulPods.forEach {
                val longHaulCorierStoreUrl = it.hyperlinkUrl
                val strInfoHighlight = it.hyperlinkText
                val strInfoAll = it.text?.replace("<br>", "\n")
                val ssb = handleHyperLinkText(longHaulCorierStoreUrl, strInfoHighlight, strInfoAll)
                when (it.type) {
                    "longhaul_pod_1" -> {
                        // Step 1 line
                        setInstructionText(binding.tvPODPaperStep1Info, ssb, strInfoAll)
                    }
                    "longhaul_pod_2" -> {
                        // Step 3 line
                        setInstructionText(binding.tvPODPaperStep3Info, ssb, strInfoAll)
                    }
                    "longhaul_pod_1_1" -> {
                        // Step 1 Line 1
                        setInstructionText(binding.tvPODPaperStep1Info1, ssb, strInfoAll)
                        setVisible(binding.tvPODPaperStep1Info1, true)
                    }
                    "longhaul_pod_1_2" -> {
                        // Step 1 Line 2
                        setInstructionText(binding.tvPODPaperStep1Info2, ssb, strInfoAll)
                        setVisible(binding.tvPODPaperStep1Info2, true)
                    }
                    "longhaul_pod_1_3" -> {
                        // Step 1 Line 3
                        setInstructionText(binding.tvPODPaperStep1Info3, ssb, strInfoAll)
                        setVisible(binding.tvPODPaperStep1Info3, true)
                    }

                    "longhaul_header" -> {
                        // Header line
                        setInstructionText(binding.tvPODPaperHeader, ssb, strInfoAll)
                    }
                }
            }
        }
    }

    private fun setInstructionText(
        textView: TextView?,
        ssb: SpannableStringBuilder?,
        strInfoAll: String?) {
        // LinkMovementMethod is what lets the clickable span receive taps; plain text needs none.
        if (ssb != null) {
            textView?.text = ssb
            textView?.movementMethod = LinkMovementMethod.getInstance()
        } else {
            textView?.text = strInfoAll
        }
    }

    private fun handleHyperLinkText(
        longHaulCorierStoreUrl: String?,
        strInfoHighlight: String?,
        strInfoAll: String?): SpannableStringBuilder? {
        var ssb: SpannableStringBuilder? = null
        // A link is built only when the url, highlight and text are all present and the text
        // contains the highlight. Otherwise null is returned and the caller shows plain text.
        if (longHaulCorierStoreUrl != null && strInfoHighlight != null && strInfoAll != null
            && strInfoAll.contains(strInfoHighlight)) {
            ssb = SpannableStringBuilder(strInfoAll)
            // Spans only the first occurrence: for text "Visit store now" and highlight "store",
            // the span covers 6 to 11.
            ssb.setSpan(MySpannable(this@SubmitPODActivity, true) {
                val b = Bundle()
                b.putString("BUNDLE_WEBVIEW_TITLE", getString(R.string.txt_pod))
                b.putString("BUNDLE_WEBVIEW_URL", longHaulCorierStoreUrl)
                val i = Intent(this@SubmitPODActivity, WebViewActivity::class.java)
                i.putExtras(b)
                startActivity(i)
            }, strInfoAll.indexOf(strInfoHighlight), strInfoAll.indexOf(strInfoHighlight) +
                    strInfoHighlight.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return ssb
    }

    private fun addDefaultAttachment() {
        // Pads the list with empty NotePicture entries up to 3; a list already holding 3 or more
        // is left unchanged. The list must be non-null here or `!!` throws.
        while (mAttachmentWillBeSubmittedList!!.size < 3) {
            mAttachmentWillBeSubmittedList!!.add(NotePicture())
        }
        mAddAttachmentAdapter?.notifyDataSetChanged()
    }

    internal fun onCourierSelected(courier: ShippingCourier) {
        selectedCourier = courier
        // Update UI
        binding.apply {
            // Hide courier list
            courierContainer.visibility = View.GONE
            // Rotate spinner arrow
            ivSpinner.animate()?.rotation(0f)
            // Update spinner selected state
            rlSpinner.isSelected = false
            // Update selected courier name
            tvSelectedCourier.text = courier.carrierName
            // Enable tracking number field
            changeViewEnableState(edtPODPaperTrackingNumber, true)
            // The field must be focusable before requestFocus, which has no effect on a
            // non-focusable view. The keyboard is shown only after focus is taken.
            edtPODPaperTrackingNumber.apply {
                isFocusableInTouchMode = true
                isFocusable = true
                requestFocus()
            }

            showKeyboard(edtPODPaperTrackingNumber)
        }
    }

    //region [AddAttachmentListener Implementation]
    override fun addAttachment(file: File?, bitmap: Bitmap?, requestCode: Int) {
        // Throws IllegalArgumentException when both file and bitmap are null.
        require(file != null || bitmap != null) { "File or bitmap should not be null" }

        val notePicture = NotePicture()
        // A file takes precedence over a bitmap and is always tagged as PDF; a bitmap alone is
        // tagged as an image.
        if (file != null) {
            notePicture.documentContentType = DocumentMineType.PDF.type
            notePicture.file = file
        } else {
            notePicture.documentContentType = DocumentMineType.IMAGE.type
            notePicture.bitmap = bitmap
        }

        // Request codes encode the attachment slot as an offset from 10001 or 20001, so 10002 or
        // 20002 both target slot 1. Only slots 0 to 3 are accepted, and codes below 10001 are
        // ignored.
        val filePosition = requestCode - 10001
        if (10001 <= requestCode
            && filePosition <= 3) {
            notifyAttachmentDataChange(notePicture, filePosition)
        } else if (20001 <= requestCode) {
            val filePosition = requestCode - 20001

            if (filePosition <= 3) {
                notifyAttachmentDataChange(notePicture, filePosition)
            }
        }
        // So check next button status and enable if it can.
        checkButtonNextStatus()
    }
    //endregion [AddAttachmentListener Implementation]

    private fun checkButtonNextStatus() {
        // While verifying, the status is not recomputed, so edits to photos or the tracking number
        // cannot re-enable the button mid-verification.
        if (currentNextButtonStatus == PODVerificationStatus.VERIFYING) {
            return
        }
        if (!isPhotosDataValid()) {
            updateButtonNextStatus(PODVerificationStatus.VERIFY_DISABLE)
            return
        }
        // A tracking number is required in addition to at least one photo.
        if (TextUtils.isEmpty(binding.edtPODPaperTrackingNumber.text)) {
            updateButtonNextStatus(PODVerificationStatus.VERIFY_DISABLE)
            return
        }
        updateButtonNextStatus(PODVerificationStatus.VERIFY_ENABLE)
    }

    private fun isPhotosDataValid(): Boolean {
        // An empty list fails validation. A null list also ends in false, since the loop is
        // skipped.
        if (mAttachmentWillBeSubmittedList != null && mAttachmentWillBeSubmittedList!!.size == 0) {
            return false
        }
        mAttachmentWillBeSubmittedList?.let {
            for (i in it) {
                // One slot holding a file, a bitmap or a non-empty imageUrl is enough; the other
                // slots may stay empty.
                if (i.file != null || i.bitmap != null || !TextUtils.isEmpty(i.imageUrl)) {
                    return true
                }
            }
        }
        return false
    }

    private fun updateButtonNextStatus(podVerificationStatus: PODVerificationStatus) {
        // The status is stored before the UI changes, so checkButtonNextStatus can see VERIFYING
        // and return early.
        currentNextButtonStatus = podVerificationStatus
        when (podVerificationStatus) {
            PODVerificationStatus.VERIFY_ENABLE -> {
                changeViewEnableState(binding.btnPODPaperVerify, true)
                binding.btnPODPaperVerify.setBackgroundResource(R.drawable.common_button_bg)
                binding.btnPODPaperVerify.setText(R.string.longhaul_pod_paper_step_4_btn_click)
            }
            PODVerificationStatus.VERIFY_DISABLE -> {
                changeViewEnableState(binding.btnPODPaperVerify, false)
                binding.btnPODPaperVerify.setBackgroundResource(R.drawable.disable_button_bg)
                binding.btnPODPaperVerify.setText(R.string.longhaul_pod_paper_step_4_btn_click)
            }
            PODVerificationStatus.VERIFYING -> {
                // Set UI to lock state
                fillDataToUI()
                changeViewEnableState(binding.btnPODPaperVerify, true)
                changeViewEnableState(binding.edtPODPaperTrackingNumber, true)
                changeViewEnableState(binding.rlSpinner, true)
            }

        }
    }
}
