/*
 * Downloads an attachment once storage access is in place, asking for that access when it is
 * missing. downloadFile hands the check to PermissionUtils with two callbacks. The first asks for
 * access, either through a rationale dialog or through EasyPermissions, under request code 1002.
 * The second starts a DownloadFileManager and keeps its completion receiver until onStop.
 * Permission answers pass through EasyPermissions into onPermissionsGranted, which calls
 * downloadFile again for 1002, or into onPermissionsDenied, which can offer the app settings page.
 */
package com.lanlatix.driver.base

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.fragment.app.CustomDialogFragment
import com.lanlatix.driver.R
import com.lanlatix.driver.constant.NewConstants
import com.lanlatix.driver.dialog.CommonDialog
import com.lanlatix.driver.util.DownloadFileManager
import com.lanlatix.driver.util.OutputUtil
import com.lanlatix.driver.util.PermissionUtils
import pub.devrel.easypermissions.EasyPermissions

open class BaseAttachmentFragment : CustomDialogFragment(), EasyPermissions.PermissionCallbacks {
    /**
     * Both are read only when the download callback builds the DownloadFileManager, so they must
     * hold the target before downloadFile is called.
     */
    protected var downloadFileUrl: String? = null
    protected var downloadFileName: String? = null
    protected var progressViewMap = HashMap<String, View>()
    /**
     * This is the receiver returned by initDownloadCompleted; onStop unregisters it and sets it to
     * null, so a later stop skips it.
     */
    protected var receiverDownloadCompleted: BroadcastReceiver? = null
    /**
     * At most one dialog is kept here, because showPermissionDialog dismisses a showing dialog
     * before it builds the next one.
     */
    protected var permissionDialog: CommonDialog? = null

    protected fun downloadFile() {
        PermissionUtils.checkStoragePermission(
            requireContext(),
            0,
            {
                // After an earlier denial, our own dialog explains first and its OK button asks
                // again; otherwise EasyPermissions asks directly with the same rationale text.
                if (shouldShowRationaleDialog(NewConstants.STORAGE_PERMISSIONS)) {
                    showPermissionDialog(
                        false,
                        1002
                    )
                } else {
                    val rationale =
                        getString(R.string.lanlatix_request_storage_permission_without_setting)
                    // Code 1002 routes the answer back to onPermissionsGranted, which restarts
                    // downloadFile.
                    EasyPermissions.requestPermissions(
                        this,
                        rationale,
                        1002,
                        *NewConstants.STORAGE_PERMISSIONS
                    )
                }
            },
            { _ ->
                val downloadFileManager = DownloadFileManager(
                    requireContext(), downloadFileUrl,
                    downloadFileName, DownloadCompletedListener(this)
                )
                // The receiver is kept so that onStop can unregister it.
                receiverDownloadCompleted = downloadFileManager.initDownloadCompleted(requireContext())
            })
    }

    // Whether the rationale should be shown for any of the given permissions
    fun shouldShowRationaleDialog(perms: Array<String>): Boolean {
        // Returns true at the first permission that needs a rationale; an empty array yields
        // false.
        for (permission in perms) {
            val showRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity as Activity, permission)
            if (showRationale) return true
        }
        return false
    }

    private fun showPermissionDialog(isGotoSetting: Boolean, requestCode: Int) {
        if (permissionDialog?.isShowing == true) {
            permissionDialog?.dismiss()
        }

        // No dialog is built when the fragment is detached or its activity is finishing, since
        // getString needs an attached context.
        if (isFragmentAlive()) {
            if (isGotoSetting) {
                val rationale =
                    getString(R.string.lanlatix_request_storage_permission_with_setting)
                permissionDialog = context?.let { CommonDialog.getConfirmationDialog(it, "", rationale) }
                permissionDialog?.setPositiveButtonText(R.string.action_settings) {
                    val appIntent = Intent()
                    // Opens this app's details screen in system settings; leaving it delivers
                    // requestCode to onActivityResult.
                    appIntent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    val uri =
                        Uri.parse("package:" + context?.packageName)
                    appIntent.data = uri
                    startActivityForResult(appIntent, requestCode)
                }
            } else {
                val rationale =
                    getString(R.string.lanlatix_request_storage_permission_without_setting)
                permissionDialog = context?.let { CommonDialog.getConfirmationDialog(it, "", rationale) }
                permissionDialog?.setPositiveButtonText(R.string.lanlatix_alert_dialog_lbl_ok) {
                    // This is the framework request, but its answer still reaches EasyPermissions
                    // through onRequestPermissionsResult.
                    requestPermissions(NewConstants.STORAGE_PERMISSIONS, requestCode)
                }
            }
            permissionDialog?.setNegativeButtonText(R.string.lanlatix_alert_dialog_lbl_cancel) { permissionDialog?.dismiss() }
            permissionDialog?.show()
        }
    }

    private fun isFragmentAlive(): Boolean {
        // The && checks run left to right, so requireActivity is reached only once the fragment is
        // added and has a context.
        return !isDetached && isAdded && context != null && !OutputUtil.isDestroyedOrFinishing(requireActivity())
    }

    override fun onStop() {
        super.onStop()
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; that case is logged and ignored.
        try {
            if (receiverDownloadCompleted != null) {
                context?.unregisterReceiver(receiverDownloadCompleted)
                receiverDownloadCompleted = null
            }
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only code 1002 together with RESULT_OK retries the download.
        if (resultCode == Activity.RESULT_OK && requestCode == 1002) {
            downloadFile()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions sorts the result and calls onPermissionsGranted or onPermissionsDenied
        // on this fragment.
        EasyPermissions.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults,
            this
        )
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // When a permission can no longer be requested, only system settings can grant it, so the
        // dialog shows a Settings button under code 1001.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            PermissionUtils.checkStoragePermission(
                requireContext(),
                0,
                {
                    showPermissionDialog(
                        true,
                        1001
                    )
                },
                { }
            )
        }

        // Request code 3 is handled separately by sending the user to settings under the phone
        // permission label.
        if (requestCode == 3)
            PermissionUtils.startApplicationSetting(context, getString(R.string.lanlatix_phone_permission), false)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // A grant for 1002 re-enters downloadFile, which checks access again before it downloads.
        if (requestCode == 1002) {
            downloadFile()
        }
    }
}
