package com.lanlatix.driver.fragment

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.WebViewActivity
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.constant.NewConstants
import com.lanlatix.driver.data.driver.model.QuickStartCheckListModel
import com.lanlatix.driver.databinding.FragmentWaitingForEquipmentThBinding
import com.lanlatix.driver.dialog.CommonDialog
import com.lanlatix.driver.dialog.PreviewImageDialog
import com.lanlatix.driver.ui.util.setVisible
import com.lanlatix.driver.util.DownloadFileManager
import com.lanlatix.driver.util.ImageUtil
import com.lanlatix.driver.util.OutputUtil
import com.lanlatix.driver.util.PermissionUtils
import java.io.File
import java.io.IOException
import java.util.Observer
import pub.devrel.easypermissions.EasyPermissions

class WaitingForEquipment_TH_Fragment : Fragment(), View.OnClickListener, Observer,
    EasyPermissions.PermissionCallbacks {
    private lateinit var binding: FragmentWaitingForEquipmentThBinding
    private var mCurrentImageFile: File? = null
    private var bitmapBackgroundCheck: Bitmap? = null
    private var bitmapLeftSideVehicle: Bitmap? = null
    private var bitmapRightSideVehicle: Bitmap? = null
    private var bitmapRearBackVehicle: Bitmap? = null
    private var bitmapReceipt: Bitmap? = null
    private var isRetakePhotoDocument = false
    private var isRetakePhotoVehicleLeftSide = false
    private var isRetakePhotoVehicleRightSide = false
    private var isRetakePhotoVehicleRearBack = false
    private var isRetakePhotoReceipt = false
    private var quickStartCheckListModel: QuickStartCheckListModel? = null
    private var vehiclePhotoLeftSideStatus: String? = ""
    private var vehiclePhotoRightSideStatus: String? = ""
    private var vehiclePhotoRearBackStatus: String? = ""
    private var formLink: String? = null

    private fun doOnClickSection2PhotoLeft() {
        // A hidden plus icon means this slot already has an image. A photo taken in this session
        // is previewed from memory, and otherwise the server URL is shown.
        if (binding.imvSection2PhotoLeftPlusIcon.visibility == View.GONE) {
            if (isRetakePhotoVehicleLeftSide) {
                context?.let { PreviewImageDialog(it, bitmapLeftSideVehicle).show() }
            } else {
                context?.let {
                    PreviewImageDialog(it, quickStartCheckListModel?.vehicleInspectionImage1Url)
                        .show()
                }
            }
        } else {
            // Stored so that the permission callback can reopen the camera for the left-side slot.
            currentRequestCode = 1001
            PermissionUtils.checkStoragePermission(requireContext(), 0) { hasPermission: Boolean ->
                takePhoto(
                    currentRequestCode
                )
            }
        }
    }

    private var currentRequestCode = 0
    private var iDownloadListenerStatus: DownloadFileManager.IDownloadListenerStatus? = null

    private fun hasStoragePermission(): Boolean {
        // With no context, such as when the fragment is detached, permission is reported as
        // missing.
        context?.let { context ->
            return EasyPermissions.hasPermissions(
                context,
                *NewConstants.STORAGE_PERMISSIONS
            )
        }
        return false
    }

    private fun loadPdfUrl(url: String) {
        // The check is case-sensitive. Only URLs ending in ".pdf" are downloaded, and everything
        // else opens in the in-app WebView.
        if (url.endsWith(".pdf")) {
            if (hasStoragePermission()) {
                binding.progressBarDownload.setVisible(true)
                val driverOnboardingFormLink = LanlatixGlobal.getDriverOnboardingFormLink(
                    requireContext(),
                )
                DownloadFileManager(
                    requireContext(),
                    url,
                    binding.btnSection1DownloadForm.text.toString(),
                    driverOnboardingFormLink == url,
                    object : DownloadFileManager.IDownloadCompleted {
                        override fun onDownloadCompleted() {
                            binding.progressBarDownload.setVisible(false)
                            // The link is saved only after a completed download, and the progress
                            // bar stays visible until then.
                            LanlatixGlobal.setDriverOnboardingFormLink(requireContext(), url)
                        }
                    },
                    iDownloadListenerStatus
                ).initDownloadCompleted(
                    requireContext(),
                )
            } else {
                PermissionUtils.checkStoragePermission(
                    requireContext(),
                    0,
                ) { }
            }
        } else {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("BUNDLE_WEBVIEW_TITLE", binding.btnSection1DownloadForm.text)
            intent.putExtra("BUNDLE_WEBVIEW_URL", url)
            context?.startActivity(intent)
            // Slide the new screen in from the right
            (context as Activity).overridePendingTransition(
                R.anim.enter_from_right,
                R.anim.exit_to_left,
            )
        }
    }

    private var permissionDialog: CommonDialog? = null

    private fun showPermissionDialog(isGoToSetting: Boolean, requestCode: Int) {
        // Any dialog still showing is dismissed first, so only one permission dialog exists at a
        // time.
        if (permissionDialog?.isShowing == true) {
            permissionDialog?.dismiss()
        }
        if (isFragmentAlive()) {
            if (isGoToSetting) {
                val msg =
                    getString(R.string.lanlatix_request_storage_permission_with_setting)
                permissionDialog = CommonDialog.getConfirmationDialog(
                    requireContext(), "", msg
                )
                permissionDialog?.setPositiveButtonText(R.string.action_settings) {
                    val intent = Intent()
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    intent.data =
                        Uri.parse("package:" + context?.packageName)
                    // The same request code is passed back through onActivityResult when the user
                    // returns from the settings screen.
                    startActivityForResult(intent, requestCode)
                }
            } else {
                val msg =
                    getString(R.string.lanlatix_request_storage_permission_without_setting)
                permissionDialog = CommonDialog.getConfirmationDialog(
                    requireContext(), "", msg
                )
                permissionDialog?.setPositiveButtonText(R.string.lanlatix_alert_dialog_lbl_ok) {
                    // The outcome arrives in onRequestPermissionsResult with this request code.
                    requestPermissions(
                        NewConstants.STORAGE_PERMISSIONS,
                        requestCode
                    )
                }
            }
            permissionDialog!!.setNegativeButtonText(R.string.lanlatix_alert_dialog_lbl_cancel) {
                permissionDialog!!.dismiss()
            }
            permissionDialog!!.show()
        }
    }

    private fun isFragmentAlive(): Boolean {
        // isAdded and the context check run before requireActivity, so it is not called on a
        // detached fragment.
        return (!isDetached && isAdded && context != null
                && !OutputUtil.isDestroyedOrFinishing(requireActivity()))
    }

    private fun takePhoto(requestCode: Int) {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        try {
            mCurrentImageFile = ImageUtil.createImageFile(requireContext())
        } catch (e: IOException) {
            // Without an image file the camera is not started
        }
        if (mCurrentImageFile != null) {
            val photoURI = FileProvider.getUriForFile(
                requireContext(),
                "com.transportify.driver.provider",
                mCurrentImageFile!!
            )
            // The FileProvider URI is private to this app, so every activity that can handle the
            // capture intent gets read and write access before the camera starts.
            val resInfoList = requireContext().packageManager
                .queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY)
            for (resolveInfo in resInfoList) {
                val packageName = resolveInfo.activityInfo.packageName
                requireContext().grantUriPermission(
                    packageName,
                    photoURI,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
            }
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
            startActivityForResult(takePictureIntent, requestCode)
        }
    }

    /**
     * Returns true as soon as the system would still show a rationale for any of the given
     * permissions.
     */
    private fun isNotAskAgain(vararg perms: String): Boolean {
        for (perm in perms) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity as Activity, perm)) {
                return true
            }
        }
        return false
    }

    /**
     * Any result other than RESULT_OK is ignored, so a cancelled capture leaves the current images
     * and flags unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        var isTakePhotoSuccess = false
        if (requestCode == 1000
            || requestCode == 1001
            || requestCode == 1002
            || requestCode == 1003
            || requestCode == 1005
        ) {
            isTakePhotoSuccess = true
        }

        // User Choose From File
        if (requestCode == 1006) {
            getDataAfterUserSelectFile(data)
            return
        }

        // User Take photo success
        if (isTakePhotoSuccess) {
            // The camera writes to mCurrentImageFile through EXTRA_OUTPUT, so the image is read
            // from that file, not from the returned intent.
            if (mCurrentImageFile != null) {
                val uri = Uri.fromFile(mCurrentImageFile)
                val bitmap = ImageUtil.readBitmapFromUri(
                    context,
                    requireContext().contentResolver, uri, false
                )
                // If the file cannot be decoded, no slot is updated and the retake flags stay as
                // they were.
                if (bitmap != null) {
                    when (requestCode) {
                        1000 -> {
                            isRetakePhotoDocument = true
                            bitmapBackgroundCheck = bitmap
                            updateUIImagePhotoBackground(
                                true, false, bitmap, "",
                                true
                            )
                        }

                        1001 -> {
                            isRetakePhotoVehicleLeftSide = true
                            bitmapLeftSideVehicle = bitmap
                            updateUIImagePhotoVehicleLeftSide(
                                true,
                                false,
                                bitmap,
                                "",
                                false
                            )
                            checkShowButtonSubmitForVehicleInspection()
                        }

                        1002 -> {
                            isRetakePhotoVehicleRightSide = true
                            bitmapRightSideVehicle = bitmap
                            updateUIImagePhotoVehicleRightSide(
                                true,
                                false,
                                bitmap,
                                "",
                                false
                            )
                            checkShowButtonSubmitForVehicleInspection()
                        }

                        1003 -> {
                            isRetakePhotoVehicleRearBack = true
                            bitmapRearBackVehicle = bitmap
                            updateUIImagePhotoVehicleRearBack(
                                true,
                                false,
                                bitmap,
                                "",
                                false
                            )
                            checkShowButtonSubmitForVehicleInspection()
                        }

                        1005 -> {
                            isRetakePhotoReceipt = true
                            bitmapReceipt = bitmap
                            updateUIImagePhotoReceipt(
                                true,
                                false,
                                bitmap,
                                "",
                                true
                            )
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * Changes visibility only after at least one vehicle photo has been retaken; otherwise the
     * button keeps its current state. It shows when all three photos are retaken, or when
     * totalImage reports none still needed.
     */
    private fun checkShowButtonSubmitForVehicleInspection() {
        if (isRetakePhotoVehicleLeftSide || isRetakePhotoVehicleRightSide || isRetakePhotoVehicleRearBack) {
            if (isRetakePhotoVehicleLeftSide && isRetakePhotoVehicleRightSide && isRetakePhotoVehicleRearBack) {
                binding.btnSubmitVehiclePhoto.visibility = View.VISIBLE
            } else {
                if (totalImage == 0) {
                    binding.btnSubmitVehiclePhoto.visibility = View.VISIBLE
                } else {
                    binding.btnSubmitVehiclePhoto.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Counts how many of the three vehicle photos are still needed. A side counts as done if it
     * was retaken in this session, its status is "accepted", or its status is "pending" and
     * isNotEmptyImage holds for its URL. The left side sets the start value (2 if done, 3 if not),
     * then the right and rear sides each subtract one. Example: left retaken, right "accepted",
     * rear "rejected" and not retaken gives 2 - 1 - 0 = 1.
     */
    private val totalImage: Int
        get() {
            val isEmptyLeftImage =
                quickStartCheckListModel?.vehicleInspectionImage1Url.isNotEmptyImage()
            val isEmptyRightImage =
                quickStartCheckListModel?.vehicleInspectionImage3Url.isNotEmptyImage()
            val isEmptyRearBackImage =
                quickStartCheckListModel?.vehicleInspectionImage2Url.isNotEmptyImage()
            var totalImageLeft = if (isRetakePhotoVehicleLeftSide
                || vehiclePhotoLeftSideStatus == "accepted" ||
                (vehiclePhotoLeftSideStatus == "pending"
                        && !isRetakePhotoVehicleLeftSide && isEmptyLeftImage)
            ) {
                2
            } else {
                3
            }
            totalImageLeft = if (isRetakePhotoVehicleRightSide
                || vehiclePhotoRightSideStatus == "accepted" ||
                (vehiclePhotoRightSideStatus == "pending"
                        && !isRetakePhotoVehicleRightSide && isEmptyRightImage)
            ) {
                totalImageLeft - 1
            } else {
                totalImageLeft
            }
            totalImageLeft = if (isRetakePhotoVehicleRearBack
                || vehiclePhotoRearBackStatus == "accepted" ||
                (vehiclePhotoRearBackStatus == "pending"
                        && !isRetakePhotoVehicleRearBack && isEmptyRearBackImage)
            ) {
                totalImageLeft - 1
            } else {
                totalImageLeft
            }

            return totalImageLeft
        }

    /**
     * Only request code 40 resumes the pending action, and currentRequestCode tells which one:
     * photo codes reopen the camera and 1004 reopens the form link. If permission is still
     * missing, the settings dialog appears only when no permission warrants a rationale.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (hasStoragePermission()) {
            if (requestCode == 40) {
                when(currentRequestCode){
                    1000,
                    1001,
                    1002,
                    1003,
                    1005 -> takePhoto(currentRequestCode)
                    1004 -> {
                        formLink?.let { loadPdfUrl(it) }
                    }
                    else -> {}
                }
            }
        } else {
            if (!isNotAskAgain(*permissions)) {
                showPermissionDialog(true, 1001)
            }
        }
    }

    companion object
}
