package com.lanlatix.driver.fragment

import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import androidx.core.view.isGone
import androidx.fragment.app.Fragment
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.WebViewActivity
import com.lanlatix.driver.data.driver.model.QuickStartCheckListModel
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.databinding.FragmentWaitingForEquipmentThBinding
import com.lanlatix.driver.dialog.PreviewImageDialog
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.ui.util.DialogUtil
import com.lanlatix.driver.ui.util.setEnabled
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.PermissionUtils
import com.moengage.core.internal.utils.CoreUtils
import java.util.Observer
import pub.devrel.easypermissions.EasyPermissions

/**
 * Screen for the equipment checklist step. Clicks from every section go through one onClick, and
 * it also takes Observer and runtime-permission callbacks.
 */
class WaitingForEquipment_TH_Fragment : Fragment(), View.OnClickListener, Observer,
    EasyPermissions.PermissionCallbacks {


    private var settingsModel: SettingsModel? = null
    private var quickStartCheckListModel: QuickStartCheckListModel? = null

    private var bitmapBackgroundCheck: Bitmap? = null
    private var bitmapLeftSideVehicle: Bitmap? = null
    private var bitmapRightSideVehicle: Bitmap? = null
    private var bitmapRearBackVehicle: Bitmap? = null
    private var bitmapReceipt: Bitmap? = null
    private lateinit var binding: FragmentWaitingForEquipmentThBinding

    private var isRetakePhotoVehicleLeftSide: Boolean = false
    private var isRetakePhotoVehicleRightSide: Boolean = false
    private var isRetakePhotoVehicleRearBack: Boolean = false
    private var isRetakePhotoDocument: Boolean = false
    private var formLink: String? = null
    private var isRetakePhotoReceipt: Boolean = false
    /**
     * Tells which slot a photo or download belongs to: 1000 background check, 1001 left side, 1002
     * right side, 1003 rear, 1004 form download.
     */
    private var currentRequestCode: Int = 0

    override fun onClick(v: View) {
        when (v) {
            binding.btnViewAndSign -> {
                val driverModel = DriverUserManager.getCurrentDriverUser(requireContext())

                val intent = Intent(context, WebViewActivity::class.java)
                // Only the registered address falls back to an empty string. Any other missing
                // driver field is written into the query as the text "null".
                val jotformUrl =
                    getViewModel().quickStartCheckListModel.value?.thPoliceClearanceJotformUrl + "?applicationId=${driverModel?.driverOnboardingInfo?.id}&driverId=${driverModel?.id}&driverName=${driverModel?.name}&phoneNumber=${driverModel?.phone}&citizenId=${driverModel?.citizenId}&driverAddress=${driverModel?.registeredAddress ?: ""}"
                intent.putExtra("BUNDLE_WEBVIEW_URL", jotformUrl)
                intent.putExtra("BUNDLE_WEBVIEW_IS_TH_JOTFORM_SESSION", true)
                Dlog.d("jotformUrl", jotformUrl)
                startActivity(intent)
            }
            binding.viewUploadDocument -> {
                doOnClickPhotoDocument()
            }
            binding.imvSection1Photoo -> {
                // A preview opens only for a real document while the check is pending. A
                // "missing.png" URL counts as no document, and a null status fails the equals
                // test, so it returns.
                if (quickStartCheckListModel?.backgroundCheckDocumentUrl.isNullOrEmpty() ||
                    quickStartCheckListModel?.backgroundCheckDocumentUrl == "missing.png" ||
                    !(quickStartCheckListModel?.backgroundCheckStatus.equals("pending"))
                ) {
                    return
                }
                PreviewImageDialog(
                    context ?: return,
                    quickStartCheckListModel?.backgroundCheckDocumentUrl
                ).show()
            }
            binding.imvSection2PhotoLeft -> {
                doOnClickSection2PhotoLeft()
            }
            binding.imvSection2PhotoRight -> {
                doOnClickSection2PhotoRight()
            }
            binding.imvSection2PhotoRear -> {
                doOnClickSection2PhotoRear()
            }
            binding.btnSection1DownloadForm -> {
                if (settingsModel != null && settingsModel?.formLink != null) {
                    // The code is recorded before the download starts, so that whatever handles
                    // the download result can match it to the form.
                    currentRequestCode = 1004
                    formLink = settingsModel?.formLink
                    loadPdfUrl(formLink ?: return)
                }
            }
            binding.imgRemoveLeftSidePhoto -> {
                // Clearing the retake flag stops the submit step from uploading the discarded
                // bitmap. The submit button is hidden until a new photo is taken.
                isRetakePhotoVehicleLeftSide = false
                updateUIImagePhotoVehicleLeftSide(false, false, null, "", false)
                binding.btnSubmitVehiclePhoto.visibility = View.GONE
            }
            binding.imgRemoveRightSidePhoto -> {
                isRetakePhotoVehicleRightSide = false
                updateUIImagePhotoVehicleRightSide(false, false, null, "", false)
                binding.btnSubmitVehiclePhoto.visibility = View.GONE
            }
            binding.imgRemoveRearBackPhoto -> {
                isRetakePhotoVehicleRearBack = false
                updateUIImagePhotoVehicleRearBack(false, false, null, "", false)
                binding.btnSubmitVehiclePhoto.visibility = View.GONE
            }
            binding.btnSubmitVehiclePhoto -> {
                doOnClickButtonSubmitVehiclePhoto()
            }
            binding.layoutUploadReceipt -> {
                doOnClickPhotoReceipt()
            }
            binding.imgRemoveReceipt -> {
                isRetakePhotoReceipt = false
                updateUIImagePhotoReceipt(false, false, null, "", false)
                binding.btnSubmitDeposit.visibility = View.GONE
            }
            binding.btnSubmitDeposit -> {
                // Disabled to block a double submit. It is re-enabled only by the failure
                // callback. On success the checklist is reloaded instead.
                setEnabled(binding.btnSubmitDeposit, false)
                bitmapReceipt?.let {
                    getViewModel().submitTopUpFormData(requireContext(),
                        settingsModel?.driverOnboardingDepositAmount.toString(), it,
                        {
                            getViewModel().callApiGetQuickStartCheckList(context)
                            isRetakePhotoReceipt = false
                        }, {
                            setEnabled(binding.btnSubmitDeposit, true)
                        })
                }
            }
            binding.btnCopy -> {
                CoreUtils.copyToClipboard(
                    requireContext(),
                    binding.txtBankAccount.text.toString()
                )
                DialogUtil.showToast(requireContext(), R.string.txt_copied)
            }
            binding.btnSubmitBackground -> {
                setEnabled(binding.btnSubmitDeposit, false)
                bitmapBackgroundCheck?.let {
                    handleBitmapResult(it, 1000)
                }
            }
            binding.imgRemoveDocument -> {
                isRetakePhotoDocument = false
                updateUIImagePhotoBackground(false, false, null, "")
                binding.btnSubmitBackground.visibility = View.GONE
            }
        }
    }

    /**
     * Only sides retaken since the last submit are uploaded, each with its own code. The flag is
     * cleared before the upload, so a second tap does not resend that side.
     */
    private fun doOnClickButtonSubmitVehiclePhoto() {
        // left
        if (isRetakePhotoVehicleLeftSide) {
            isRetakePhotoVehicleLeftSide = false
            bitmapLeftSideVehicle?.let {
                handleBitmapResult(it, 1001)
            }
        }

        // right
        if (isRetakePhotoVehicleRightSide) {
            isRetakePhotoVehicleRightSide = false
            bitmapRightSideVehicle?.let {
                handleBitmapResult(it, 1002)
            }
        }

        // rear
        if (isRetakePhotoVehicleRearBack) {
            isRetakePhotoVehicleRearBack = false
            bitmapRearBackVehicle?.let {
                handleBitmapResult(it, 1003)
            }
        }
    }

    private fun doOnClickSection2PhotoRear() {
        // A hidden plus icon means the slot already holds a photo, so tapping shows a preview
        // instead of taking a photo. A fresh local bitmap is shown if one was just taken,
        // otherwise the server image URL.
        if (binding.imvSection2PhotoRearPlusIcon.isGone) {
            if (isRetakePhotoVehicleRearBack) {
                context?.let {
                    PreviewImageDialog(it, bitmapRearBackVehicle).show()
                }
            } else {
                context?.let {
                    PreviewImageDialog(it, quickStartCheckListModel?.vehicleInspectionImage3Url).show()
                }
            }
            return
        }

        // select photo
        currentRequestCode = 1003
        // The lambda reads currentRequestCode when it runs, not the value it had when clicked.
        PermissionUtils.checkStoragePermission(requireContext(), 0) {
            takePhoto(currentRequestCode)
        }
    }

    private fun doOnClickSection2PhotoRight() {
        // Same rules as the rear slot: preview when filled, otherwise take a photo under code
        // 1002.
        if (binding.imvSection2PhotoRightPlusIcon.isGone) {
            if (isRetakePhotoVehicleRightSide) {
                context?.let {
                    PreviewImageDialog(it, bitmapRightSideVehicle).show()
                }
            } else {
                context?.let {
                    PreviewImageDialog(it, quickStartCheckListModel?.vehicleInspectionImage2Url).show()
                }
            }
            return
        }

        // select photo
        currentRequestCode = 1002
        PermissionUtils.checkStoragePermission(requireContext(), 0) {
            takePhoto(currentRequestCode)
        }
    }

}
