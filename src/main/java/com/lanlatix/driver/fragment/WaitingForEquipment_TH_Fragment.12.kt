package com.lanlatix.driver.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment

import com.lanlatix.driver.R
import com.lanlatix.driver.constant.NewConstants
import com.lanlatix.driver.data.driver.model.QuickStartCheckListModel
import com.lanlatix.driver.databinding.FragmentWaitingForEquipmentThBinding
import com.lanlatix.driver.dialog.CommonDialog
import com.lanlatix.driver.dialog.PreviewImageDialog
import com.lanlatix.driver.model.BaseObservable
import com.lanlatix.driver.util.PermissionUtils
import java.util.Observable
import java.util.Observer

import pub.devrel.easypermissions.EasyPermissions

class WaitingForEquipment_TH_Fragment : Fragment(), View.OnClickListener, Observer,
    EasyPermissions.PermissionCallbacks {

    companion object {
        const val REQUEST_CODE_TAKE_PHOTO_RECEIPT = 1005
        const val REQUEST_CODE_CHOOSE_IMAGE_RECEIPT = 1006
    }

    private lateinit var binding: FragmentWaitingForEquipmentThBinding

    private var bitmapReceipt: Bitmap? = null

    private var isRetakePhotoReceipt = false

    /**
     * Registered in a property initializer because registerForActivityResult must be called before
     * the fragment is created.
     */
    val pickMultipleMedia: ActivityResultLauncher<PickVisualMediaRequest> =
        registerForActivityResult(ActivityResultContracts.PickMultipleVisualMedia()) { }
    private var quickStartCheckListModel: QuickStartCheckListModel? = null

    private fun doOnClickPhotoReceipt() {
        // A hidden plus icon means a receipt image is already shown, so a tap previews it instead
        // of offering to pick one.
        if (binding.imgReceiptPlusIcon.visibility == View.GONE) {
            // Until a retake, the preview uses the stored server URL; after a retake it shows the
            // local bitmap.
            if (!isRetakePhotoReceipt) {
                context?.let {
                    PreviewImageDialog(
                        it,
                        quickStartCheckListModel?.thPoliceClearanceDepositProveUrl
                    ).show()
                }
            } else {
                context?.let {
                    PreviewImageDialog(
                        it,
                        bitmapReceipt
                    ).show()
                }
            }
        } else {
            context?.let { ctx ->
                CommonDialog.showOptionDialog(
                    ctx,
                    arrayOf(
                        getString(R.string.sign_lbl_choose_image),
                        getString(R.string.sign_lbl_take_new_image)
                    ), null
                ) { _, pos, _ ->
                    if (pos == 0) {
                        selectImageFromDevice(REQUEST_CODE_CHOOSE_IMAGE_RECEIPT)
                    } else if (pos == 1) {
                        PermissionUtils.checkStoragePermission(
                            requireContext(),
                            0
                        ) {
                            takePhoto(REQUEST_CODE_TAKE_PHOTO_RECEIPT)
                        }
                    }
                }
            }
        }
    }

    private fun selectImageFromDevice(requestCode: Int) {
        context?.let {
            if (!hasStoragePermission()) {
                // A rationale is shown if any one storage permission needs it; otherwise the
                // system prompt is requested directly.
                if (shouldShowRationaleDialog(*NewConstants.STORAGE_PERMISSIONS)) {
                    showPermissionDialog(false, requestCode)
                } else {
                    EasyPermissions.requestPermissions(
                        this,
                        getString(R.string.lanlatix_request_storage_permission_without_setting),
                        requestCode,
                        *NewConstants.STORAGE_PERMISSIONS
                    )
                }
            } else {
                PermissionUtils.checkStoragePermission(
                    requireContext(),
                    0
                ) {
                    // The callback's flag selects the picker: true opens the document chooser,
                    // false falls back to the system photo picker.
                    if (it) {
                        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                        intent.type = "*/*"
                        intent.putExtra(
                            Intent.EXTRA_MIME_TYPES,
                            arrayOf("image/*")
                        )
                        intent.addCategory(Intent.CATEGORY_OPENABLE)
                        startActivityForResult(
                            Intent.createChooser(
                                intent,
                                "Choose File"
                            ), requestCode
                        )
                    } else {
                        pickMultipleMedia.launch(
                            PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageAndVideo)
                        )
                    }
                }
            }
        }
    }

    private fun shouldShowRationaleDialog(vararg perms: String): Boolean {
        for (perm in perms) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    activity as Activity,
                    perm
                )
            ) {
                return true
            }
        }
        return false
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        when (requestCode) {
            REQUEST_CODE_CHOOSE_IMAGE_RECEIPT -> {
                // Re-entering after a grant passes the permission check and goes on to open the
                // picker.
                selectImageFromDevice(REQUEST_CODE_CHOOSE_IMAGE_RECEIPT)
            }
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Only a permanent denial shows the settings dialog; an ordinary denial does nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            showPermissionDialog(true, 10000)
        }
    }

    /**
     * observerable pattern
     * @param observable
     * @param arg
     */
    override fun update(observable: Observable?, arg: Any?) {
        // The cast throws if the observable is null or not a BaseObservable.
        val baseObservable: BaseObservable = observable as BaseObservable
        // The key is matched case-insensitively.
        if (baseObservable.key.equals(
                "OBSERVER_NOTIFY_QUICK_START_CHECKLIST_STATUS_CHANGED",
                true
            )
        ) {
            // Observers may be notified off the main thread; if the fragment is detached, activity
            // is null and the refresh is skipped.
            activity?.runOnUiThread {
                getViewModel().getQuicStartCheckListStatuses(context)
            }
        }
    }
}
