package com.lanlatix.driver.fragment

import android.graphics.Bitmap
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.lanlatix.driver.R
import com.lanlatix.driver.data.driver.model.QuickStartCheckListModel
import com.lanlatix.driver.databinding.FragmentWaitingForEquipmentThBinding
import com.lanlatix.driver.dialog.PreviewImageDialog
import com.lanlatix.driver.ui.util.ImageLoaderUtil
import com.lanlatix.driver.ui.util.setEnabled as setViewEnabled
import com.lanlatix.driver.ui.util.setVisible
import com.lanlatix.driver.util.PermissionUtils
import java.util.Observer
import pub.devrel.easypermissions.EasyPermissions

class WaitingForEquipment_TH_Fragment : Fragment(), Observer, EasyPermissions.PermissionCallbacks,
    View.OnClickListener {
    private lateinit var binding: FragmentWaitingForEquipmentThBinding

    private var quickStartCheckListModel: QuickStartCheckListModel? = null

    private var bitmapBackgroundCheck: Bitmap? = null

    private var currentRequestCode: Int = 0


    private var isRetakePhotoDocument = false


    /**
     * Maps a photo request code to the document field it fills. 1000 is the background check
     * document and 1001 to 1003 are the three vehicle inspection images. Any other code drops the
     * bitmap without updating anything.
     */
    private fun handleBitmapResult(resultImage: Bitmap?, requestCode: Int) {
        when (requestCode) {
            1000 -> {
                getViewModel().updateQuickStartBackgroundCheckLicense(
                    context,
                    resultImage,
                    "background_check_document",
                    true
                ) {
                    // The background check submit button is re-enabled only once the update
                    // callback runs, not when the photo comes back.
                    binding.btnSubmitBackground.setViewEnabled(true)
                }
            }

            1001 -> getViewModel().updateQuickStartCheckListDocument(
                context, resultImage, "vehicle_inspection_image1"
            )

            1002 -> getViewModel().updateQuickStartCheckListDocument(
                context, resultImage, "vehicle_inspection_image2"
            )

            1003 -> getViewModel().updateQuickStartCheckListDocument(
                context, resultImage, "vehicle_inspection_image3"
            )
        }
    }


    /**
     * Shows either a remote image (isBitmapPicasso, loaded from bitmapPicasso) or a local bitmap.
     * The plus icon and title are hidden whenever an image is shown.
     */
    private fun updateUIImagePhotoReceipt(
        isShowImage: Boolean,
        isBitmapPicasso: Boolean,
        bitmapLocal: Bitmap? = null,
        bitmapPicasso: String = "",
        isShowIconRemove: Boolean = false,
    ) {
        binding.imgReceiptPlusIcon.visibility =
            if (isShowImage) View.GONE else View.VISIBLE
        binding.tvReceiptPhotoTitle.visibility =
            if (isShowImage) View.GONE else View.VISIBLE
        binding.imgRemoveReceipt.visibility =
            if (isShowIconRemove) View.VISIBLE else View.GONE
        if (isBitmapPicasso) {
            ImageLoaderUtil.loadImageView(
                context, bitmapPicasso, binding.imgReceipt
            )
        } else {
            if (bitmapLocal != null) {
                ImageLoaderUtil.loadImageView(
                    requireContext(), bitmapLocal, binding.imgReceipt
                )
            } else {
                ImageLoaderUtil.loadImageViewNotPlaceholder(
                    context, "", binding.imgReceipt
                )
            }
        }
        // The deposit submit button is shown and enabled exactly when the remove icon is, so it
        // tracks whether a receipt can be removed.
        binding.btnSubmitDeposit.setVisible(isShowIconRemove)
        binding.btnSubmitDeposit.setViewEnabled(isShowIconRemove)
    }

    private fun doOnClickPhotoDocument() {
        // A hidden plus icon means a document is already displayed, so tapping previews it instead
        // of taking a new photo.
        if (binding.imgDocumentPlusIcon.visibility == View.GONE) {
            // After a retake, the preview uses the local bitmap, because the server URL still
            // points to the previous document.
            if (isRetakePhotoDocument) {
                context?.let {
                    PreviewImageDialog(
                        it, bitmapBackgroundCheck
                    ).show()
                }
            } else {
                context?.let {
                    PreviewImageDialog(
                        it, quickStartCheckListModel?.backgroundCheckDocumentUrl
                    ).show()
                }
            }
        } else {
            // Stored in a field so the result handler can route the photo to the background check
            // field (code 1000).
            currentRequestCode = 1000
            PermissionUtils.checkStoragePermission(
                requireContext(),
                0
            ) { takePhoto(currentRequestCode) }
        }
    }

    private fun updateUIBackgroundCheckJotform() {
        // A null status or any value other than these four leaves the section as it is.
        quickStartCheckListModel?.backgroundCheckJotformStatus?.let { status ->
            when (status) {
                "submitted" -> {
                    binding.tvBackgroundCheckMessage.setVisible(false)
                    binding.vSepSection1.setVisible(false)
                    binding.btnViewAndSign.setVisible(false)
                    binding.tvSection1Content.setVisible(true)
                    binding.tvSection1Content.text =
                        getString(R.string.driver_onboarding_th_deposit_paid_verifying_content)
                    binding.tvSection1Option1Detail.setVisible(false)
                }

                "accepted" -> {
                    // The deposit options appear only once the background check is accepted.
                    binding.lnOptionDeposit.setVisible(true)
                    setVisibleForOptionBackgroundCheck(false)
                    binding.btnViewAndSign.setVisible(false)
                    binding.tvSection1Content.setVisible(false)
                    binding.tvBackgroundCheckMessage.setVisible(true)
                    binding.tvBackgroundCheckMessage.setTextColor(
                        ContextCompat.getColor(
                            requireContext(), R.color.green_51af2b
                        )
                    )
                    binding.tvBackgroundCheckMessage.background =
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.bg_onboarding_checklist_completed_status
                        )
                    binding.tvBackgroundCheckMessage.text =
                        getString(R.string.txt_th_upload_your_document_completed)
                    binding.vSepSection1.visibility = View.GONE
                    binding.tvSection1Option1Detail.setVisible(false)
                }

                "rejected" -> {
                    binding.btnViewAndSign.setVisible(true)
                    binding.tvSection1Content.setVisible(false)
                    binding.tvBackgroundCheckMessage.setVisible(true)
                    binding.tvBackgroundCheckMessage.setTextColor(
                        ContextCompat.getColor(
                            requireContext(), R.color.red_f04433
                        )
                    )
                    binding.tvBackgroundCheckMessage.background =
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.bg_onboarding_checklist_rejected_status
                        )
                    // The reject reason fills the string's format argument. It is passed even when
                    // the model or reason is null.
                    binding.tvBackgroundCheckMessage.text =
                        getString(
                            R.string.driver_onboarding_id_upload_your_police_rejected, quickStartCheckListModel?.backgroundCheckJotformRejectReason
                        )
                    binding.tvSection1Option1Detail.setVisible(true)
                    binding.tvSection1Option1Detail.setVisible(true)
                }

                "pending" -> {
                    binding.tvBackgroundCheckMessage.setVisible(false)
                    binding.btnViewAndSign.setVisible(true)
                    binding.tvSection1Content.setVisible(false)
                    binding.tvSection1Option1Detail.setVisible(true)

                }
            }
        }
    }

}
