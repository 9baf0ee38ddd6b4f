package com.lanlatix.driver.fragment

import android.graphics.Bitmap
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.lanlatix.driver.R
import com.lanlatix.driver.data.driver.model.QuickStartCheckListModel
import com.lanlatix.driver.databinding.FragmentWaitingForEquipmentThBinding
import com.lanlatix.driver.ui.util.setVisible
import java.util.Observer
import pub.devrel.easypermissions.EasyPermissions

/**
 * The three vehicle status fields hold the last status drawn for each side. They start null, so
 * the first non-null status always draws.
 */
class WaitingForEquipment_TH_Fragment : Fragment(),
    View.OnClickListener, Observer, EasyPermissions.PermissionCallbacks {

    private lateinit var binding: FragmentWaitingForEquipmentThBinding
    private var bitmapBackgroundCheck: Bitmap? = null
    private var preCheckedId: Int? = null
    private var quickStartCheckListModel: QuickStartCheckListModel? = null
    private var vehiclePhotoLeftSideStatus: String? = null
    private var vehiclePhotoRightSideStatus: String? = null
    private var vehiclePhotoRearBackStatus: String? = null

    /**
     * Resets section 1 to its starting look and hides the rejection message left by
     * backgroundCheckRejectedUI.
     */
    private fun backgroundCheckUIDefault() {
        binding.apply {
            tvSection1Title.text = getString(R.string.driver_onboarding_th_background_check)
            context?.run {
                tvSection1Title.setTextColor(
                    ContextCompat.getColor(
                        this, R.color.orange
                    )
                )
            }
            tvSection1Content.isVisible = true
            tvSection1Content.text =
                getString(R.string.driver_onboarding_th_do_you_have_a_public_service_license)
            rdgSection1Options.isVisible = true
            vSepSection1.isVisible = false
            tvSection1Content2.isVisible = false
            btnSection1DownloadForm.isVisible = false
            imvSection1Photoo.isVisible = false
            tvSection1Number.isVisible = true
            vSection1.background = context?.run {
                ContextCompat.getDrawable(this, R.drawable.bg_white_radius_8)
            }
            imvSection1Badge.background = context?.run {
                ContextCompat.getDrawable(this, R.drawable.bg_onboading_checklist_status)
            }
            imvSection1Badge.setImageDrawable(context?.run {
                AppCompatResources.getDrawable(this, R.color.transparent)
            })
            tvBackgroundCheckMessage.isVisible = false
            btnViewAndSign.setVisible(
                quickStartCheckListModel?.backgroundCheckJotformStatus.let {
                    // This uses plain let, not ?.let, so it still runs when the model is null. A
                    // null model, a missing status, an empty status, "pending" or "rejected" all
                    // show the button.
                    it == "pending" || it == "rejected" || it.isNullOrEmpty()
                }
            )
            setVisibleForOptionBackgroundCheck(true)
            // Restores the option the driver had picked, since the reset above does not clear the
            // radio group's selection.
            preCheckedId?.let {
                rdgSection1Options.check(it)
            }
        }
    }

    private fun backgroundCheckRejectedUI() {
        binding.apply {
            tvBackgroundCheckMessage.isVisible = true
            tvBackgroundCheckMessage.text = getString(
                R.string.driver_onboarding_id_upload_your_police_rejected,
                quickStartCheckListModel?.backgroundCheckRejectReason
            )
            // Clear the photo so it has to be uploaded again
            updateUIImagePhotoBackground(false, false)
            bitmapBackgroundCheck = null
        }
    }

    private fun updateUIVehicleInspectionUI() {
        binding.apply {
            imvSection2PhotoLeft.isVisible = true
            imvSection2PhotoRight.isVisible = true
            imvSection2PhotoRear.isVisible = true

            val statusLeftSidePhoto = quickStartCheckListModel?.vehicleInspectionImage1Status
            val statusRightSidePhoto = quickStartCheckListModel?.vehicleInspectionImage2Status
            val statusRearBackSidePhoto = quickStartCheckListModel?.vehicleInspectionImage3Status

            // This stays true when the status is null, so a missing status counts as a missing
            // image.
            var image1UrlEmpty = true
            statusLeftSidePhoto?.let {
                // This is recomputed on every call, even when the status is unchanged, so
                // updateUISection always gets the current URL state.
                image1UrlEmpty =
                    !quickStartCheckListModel?.vehicleInspectionImage1Url.isNotEmptyImage()
                // The photo is redrawn only when its status differs from the last one seen. A new
                // URL with the same status does not redraw it.
                if (vehiclePhotoLeftSideStatus != it) {
                    vehiclePhotoLeftSideStatus = it
                    // An image is shown only for "pending" or "accepted" with a usable URL. A
                    // "rejected" or unknown status shows none.
                    val isShowImage = isPendingOrAcceptedStatus(it) && !image1UrlEmpty
                    updateUIImagePhotoVehicleLeftSide(
                        isShowImage = isShowImage,
                        isBitmapPicasso = isShowImage,
                        bitmapLocal = null,
                        bitmapPicasso = quickStartCheckListModel?.vehicleInspectionImage1Url,
                        isAcceptImage = it == "accepted"
                    )
                }
            }

            var image2UrlEmpty = true
            statusRightSidePhoto?.let {
                image2UrlEmpty =
                    !quickStartCheckListModel?.vehicleInspectionImage2Url.isNotEmptyImage()
                if (vehiclePhotoRightSideStatus != it) {
                    vehiclePhotoRightSideStatus = it
                    val isShowImage = isPendingOrAcceptedStatus(it) && !image2UrlEmpty
                    updateUIImagePhotoVehicleRightSide(
                        isShowImage = isShowImage,
                        isBitmapPicasso = isShowImage,
                        bitmapLocal = null,
                        bitmapPicasso = quickStartCheckListModel?.vehicleInspectionImage2Url,
                        isAcceptImage = it == "accepted"
                    )
                }
            }

            var image3UrlEmpty = true
            statusRearBackSidePhoto?.let {
                image3UrlEmpty =
                    !quickStartCheckListModel?.vehicleInspectionImage3Url.isNotEmptyImage()
                if (vehiclePhotoRearBackStatus != it) {
                    vehiclePhotoRearBackStatus = it
                    val isShowImage = isPendingOrAcceptedStatus(it) && !image3UrlEmpty
                    updateUIImagePhotoVehicleRearBack(
                        isShowImage = isShowImage,
                        isBitmapPicasso = isShowImage,
                        bitmapLocal = null,
                        bitmapPicasso = quickStartCheckListModel?.vehicleInspectionImage3Url,
                        isAcceptImage = it == "accepted"
                    )
                }
            }
            // This runs on every call, whether or not any photo was redrawn above.
            updateUISection(
                statusLeftSidePhoto,
                statusRightSidePhoto,
                statusRearBackSidePhoto,
                image1UrlEmpty,
                image2UrlEmpty,
                image3UrlEmpty
            )
        }
    }

    /**
     * Null or any other status gives false.
     */
    private fun isPendingOrAcceptedStatus(status: String?): Boolean {
        return status == "accepted" || status == "pending"
    }

    // True when the URL is set and isn't "missing.png"
    private fun String?.isNotEmptyImage(): Boolean {
        return !this.isNullOrEmpty() && this != "missing.png"
    }
}
