/*
 * Lets an activity attach images or PDFs and download a file, with the storage-permission steps
 * each needs. An attachment starts in showSelectAttachmentDialog, which adds the slot position to
 * RC_SELECT_FILE or RC_TAKE_PHOTO. That code goes out through a picker, the camera or a permission
 * request and comes back in a result callback. The returned file is size-checked or compressed,
 * stamped, and handed to addAttachment for subclasses to store. mCurrentRequestCode and
 * mCurrentImageFile carry the pending request and camera file between the launch and its result,
 * and the download receiver is held until onStop or the next download.
 */
package com.lanlatix.driver.base

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.lanlatix.driver.R
import com.lanlatix.driver.constant.NewConstants
import com.lanlatix.driver.dialog.CommonDialog
import com.lanlatix.driver.util.DocumentUtil
import com.lanlatix.driver.util.DownloadFileManager
import com.lanlatix.driver.util.ImageUtil
import com.lanlatix.driver.util.PermissionUtils
import com.lanlatix.driver.util.compressor.CompressorHelper
import java.io.File
import java.io.IOException
import java.util.Locale
import kotlinx.coroutines.launch
import pub.devrel.easypermissions.EasyPermissions

abstract class BaseSelectFileActivity : BaseEventHandlerActivity(),
    EasyPermissions.PermissionCallbacks {

    companion object {
        /**
         * Base of the select-file request codes; with position 2 the code is 10003.
         */
        const val RC_SELECT_FILE = 10001
        const val RC_TAKE_PHOTO = 20001
        /**
         * 1001 and 1002 lie below both attachment ranges, so isSelectFileRequest and
         * isTakePhotoRequest never match them.
         */
        private const val RC_PERMISSION_STORAGE_TO_DOWNLOAD_FILE = 1002
        private const val TAG = "BaseSelectFileActivity"
        private const val RC_PERMISSION_SETTING = 1001
        private const val TYPE_IMAGE = "image/*"
    }

    private var permissionDialog: CommonDialog? = null

    private var receiverDownloadCompleted: BroadcastReceiver? = null
    /**
     * Request code carried from a permission request or picker launch to its callback; -1 means
     * none is pending.
     */
    private var mCurrentRequestCode: Int = -1
    /**
     * Camera output file, kept here so onActivityResult can find it after the camera app returns.
     */
    private var mCurrentImageFile: File? = null
    /**
     * Highest slot offset accepted by the request-code checks, inclusive; 3 allows offsets 0 to 3,
     * which is four codes per kind.
     */
    protected open var MAX_ATTACHMENT_FILE = 3

    var downloadFileName: String? = null
    var downloadFileUrl: String? = null
    val progressViewMap = hashMapOf<String, View>()
    /**
     * Slot code stored by selectImageOrPdfFromDevice and read back when the document chooser
     * returns.
     */
    var currentPosition = -1

    override fun onStop() {
        super.onStop()
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so that case is only logged.
        try {
            if (receiverDownloadCompleted != null) {
                unregisterReceiver(receiverDownloadCompleted)
                receiverDownloadCompleted = null
            }
        } catch (e: IllegalArgumentException) {
            Log.e(TAG, "onStop: ", e)
        }
    }

    /**
     * The first callback asks for storage permission and the second starts the download; which one
     * runs is decided by PermissionUtils.checkStoragePermission.
     */
    fun downloadFile() {
        PermissionUtils.checkStoragePermission(
            this,
            0,
            {
                if (shouldShowRationaleDialog(*NewConstants.STORAGE_PERMISSIONS)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        showPermissionDialog(false, RC_PERMISSION_STORAGE_TO_DOWNLOAD_FILE)
                    }
                } else {
                    // When the request is granted, onPermissionsGranted matches this code and
                    // calls downloadFile again.
                    EasyPermissions.requestPermissions(
                        this,
                        getString(R.string.lanlatix_request_storage_permission_without_setting),
                        RC_PERMISSION_STORAGE_TO_DOWNLOAD_FILE,
                        *NewConstants.STORAGE_PERMISSIONS
                    )
                }
            }, {
                val downloadCompletedListener = object : DownloadFileManager.IDownloadCompleted {
                    override fun onDownloadCompleted() {
                    }
                }
                val downloadFileManager = DownloadFileManager(
                    this, downloadFileUrl, downloadFileName, downloadCompletedListener
                )
                // Any receiver from an earlier download is unregistered first, so only one
                // receiver is held at a time.
                receiverDownloadCompleted?.let {
                    try {
                        unregisterReceiver(it)
                    } catch (e: IllegalArgumentException) {
                        Log.e(TAG, "downloadFile: ", e)
                    }
                }
                // Kept so onStop or the next download can unregister it.
                receiverDownloadCompleted = downloadFileManager.initDownloadCompleted(this)
            })
    }

    fun showSelectAttachmentDialog(position: Int) {

        val listSelectAttachment = getArrayLabelSelectAttachment()

        CommonDialog.showOptionDialog(
            this,
            listSelectAttachment,
            null,
            { dialog, which, view ->
                when (which) {
                    // Option index 0 is the choose-image label and 1 is the take-photo label,
                    // matching the order in getArrayLabelSelectAttachment.
                    0 -> {
                        selectFileFromDevice(RC_SELECT_FILE + position)
                    }

                    1 -> {
                        takePhoto(RC_TAKE_PHOTO + position)
                    }
                }
            })

    }

    private fun getArrayLabelSelectAttachment() = arrayOf(
        getString(
            R.string.sign_lbl_choose_image
        ),
        getString(
            R.string.sign_lbl_take_new_image
        )
    )

    /**
     * Method select file from device
     */
    private fun selectFileFromDevice(requestCode: Int) {
        PermissionUtils.checkStoragePermission(this,
            0,
            {
                // Stored before the permission request so the same slot code comes back through
                // onPermissionsGranted, which calls this method again.
                mCurrentRequestCode = requestCode
                if (shouldShowRationaleDialog(*NewConstants.STORAGE_PERMISSIONS)) {
                    showPermissionDialog(false, mCurrentRequestCode)
                } else {
                    EasyPermissions.requestPermissions(this,
                        getString(R.string.lanlatix_request_storage_permission_without_setting),
                        mCurrentRequestCode,
                        *NewConstants.STORAGE_PERMISSIONS)
                }
            },
            { isUsingPhotoPicker ->
                if (!isUsingPhotoPicker) {
                    mCurrentRequestCode = requestCode
                    pickMultipleMedia.launch(
                        PickVisualMediaRequest(PickVisualMedia.ImageAndVideo)
                    )
                } else {
                    mCurrentRequestCode = -1
                    // The full request code is passed here, not the bare position, so
                    // addAttachment still gets a code such as 10002.
                    selectImageOrPdfFromDevice(requestCode)
                }
            })
    }

    private fun takePhoto(requestCode: Int) {
        if (hasStoragePermission()) {
            // The camera result uses the requestCode passed to startActivityForResult, so no
            // pending code is kept here.
            mCurrentRequestCode = -1
            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            try {
                // If the file cannot be created, the field stays null and the camera is not
                // started.
                mCurrentImageFile = ImageUtil.createImageFile(this)
            } catch (ex: IOException) {
                mCurrentImageFile = null
                Log.e(TAG, "takePhoto: ", ex)
            }

            mCurrentImageFile?.let {
                val photoUri = FileProvider.getUriForFile(
                    this, "com.transportify.driver.provider", mCurrentImageFile!!
                )

                val resInfoList =
                    packageManager.queryIntentActivities(
                        takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY
                    )
                // Each camera app that can handle the intent gets read and write access to the
                // FileProvider URI, so it can write the photo there.
                for (resolveInfo in resInfoList) {
                    val packageName = resolveInfo.activityInfo.packageName
                    grantUriPermission(
                        packageName,
                        photoUri,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                                Intent.FLAG_GRANT_READ_URI_PERMISSION
                    )
                }
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                startActivityForResult(takePictureIntent, requestCode)
            }
        } else {
            // Saved so that a granted request reaches takePhoto again with the same slot code.
            mCurrentRequestCode = requestCode
            if (!shouldShowRationaleDialog(*NewConstants.STORAGE_PERMISSIONS)) {
                EasyPermissions.requestPermissions(
                    this,
                    getString(R.string.lanlatix_request_storage_permission_without_setting),
                    mCurrentRequestCode, *NewConstants.STORAGE_PERMISSIONS
                )
                // Without a rationale to show, the system request is made directly and the dialog
                // is skipped.
                return
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                showPermissionDialog(false, mCurrentRequestCode)
            }
        }

    }

    /**
     * Called with either a PDF file and a null bitmap, or a null file and a stamped bitmap,
     * together with the slot's request code.
     */
    open fun addAttachment(
        file: File?,
        bitmap: Bitmap?,
        requestCode: Int
    ) {
        // override in sub class
    }

    fun getDataAfterUserSelectFile(
        data: Intent?,
        action: (originalFile: File?, processedFile: Bitmap?) -> Unit
    ) {
        // A null Intent gives a null URI, and the method then does nothing unless
        // DocumentUtil.getPath returns a path.
        val imageUri = data?.data
        val path = DocumentUtil.getPath(this, imageUri)
        if (path != null &&
            DocumentUtil.checkIfSupportFile(path)
        ) {
            val lowercaseUrl =
                path.lowercase(
                    Locale.ROOT
                )
            // The file type is chosen from the path's extension only, compared in lowercase, so
            // "Doc.PDF" counts as a PDF.
            val isPdfFileType = lowercaseUrl.endsWith(".pdf")
            // 3 MB for PDF files, 12 MB for images
            val imageSize = if (isPdfFileType) {
                // 3 × 1024 × 1024 bytes. A 4 MB PDF exceeds it, so the info dialog is shown and
                // action is not called.
                3145728L
            } else {
                12582912L
            }
            imageUri?.let { uri ->
                val isImageLarger = ImageUtil
                    .checkLimitImageSize(this, uri, imageSize)

                if (isImageLarger) {
                    val mess = if (isPdfFileType) {
                        getString(R.string.please_choose_pdf_smaller_than_3MB)
                    } else {
                        getString(R.string.sign_lbl_choose_image_smaller_than_12MB)
                    }
                    CommonDialog.showInfoDialog(
                        mContext = this,
                        message = mess
                    )
                } else {
                    if (isPdfFileType) {
                        // A PDF is passed on as the file at its resolved path, with no bitmap.
                        action(File(path), null)
                    } else {
                        val bitmap = ImageUtil.readBitmapFromUri(
                            this, contentResolver, uri,
                            true
                        )
                        val image = ImageUtil.timestampWithLatLng(
                            this, bitmap
                        )

                        // If stamping returns null, action is not called.
                        image?.let { action(null, image) }
                    }
                }
            }
        }
    }

    fun getPictureFromCamera(
        imageFile: File?,
        action: ((originalFile: File?, processedFile: Bitmap?) -> Unit)
    ) {
        imageFile?.let {
            // Compression runs in a coroutine tied to the activity lifecycle, so action is called
            // later, not before this method returns.
            lifecycleScope.launch {
                try {
                    val destination = ImageUtil.getExternalImageFile(imageFile.extension)

                    val compressedFile =
                        CompressorHelper.compressWithDefaultSettings(
                            this@BaseSelectFileActivity, imageFile, destination, true
                        )

                    // The uncompressed camera file is deleted once the compressed copy exists.
                    imageFile.absoluteFile.delete()

                    val compressedImage =
                        BitmapFactory.decodeFile(compressedFile.absolutePath)

                    val image = ImageUtil.timestampWithLatLng(this@BaseSelectFileActivity,
                        compressedImage)

                    image?.let { action(null, image) }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(this@BaseSelectFileActivity, e.message, Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }
    }

    /**
     * True as soon as any of the given permissions should show a rationale; an empty list returns
     * false.
     */
    fun shouldShowRationaleDialog(vararg permission: String): Boolean {
        permission.forEach {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this, it
                )
            ) {
                return true
            }
        }

        return false
    }

    fun hasStoragePermission(): Boolean {
        return EasyPermissions.hasPermissions(
            this,
            *NewConstants.STORAGE_PERMISSIONS
        )
    }

    /**
     * Select image from device
     */
    fun selectImageFromDevice(requestCode: Int) {
        val chooseFile = Intent(Intent.ACTION_OPEN_DOCUMENT)
        chooseFile.type = "*/*"
        chooseFile.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf(TYPE_IMAGE))
        chooseFile.addCategory(Intent.CATEGORY_OPENABLE)
        val intent = Intent.createChooser(chooseFile, "Choose File")
        startActivityForResult(intent, requestCode)
    }

    /**
     * Registered as a property initializer, so it exists before the activity starts, as the
     * Activity Result API needs.
     */
    private val resultSelectFile =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // The slot comes from currentPosition, which selectImageOrPdfFromDevice set before
                // launching.
                getDataAfterUserSelectFile(result.data) { file, bitmap ->
                    addAttachment(file, bitmap, currentPosition)
                }
            }
        }

    val pickMultipleMedia: ActivityResultLauncher<PickVisualMediaRequest> =
        registerForActivityResult(PickVisualMedia()) { uri ->
            uri?.let {
                // The Uri is wrapped in a new Intent so the same path resolution and size checks
                // as the document chooser apply.
                getDataAfterUserSelectFile(Intent().setData(it)) { file, bitmap ->
                    addAttachment(file, bitmap, mCurrentRequestCode)
                }
            }
        }

    /**
     * Select image and pdf from device
     */
    fun selectImageOrPdfFromDevice(position: Int) {

        val chooseFile = Intent(Intent.ACTION_OPEN_DOCUMENT)
        chooseFile.type = "*/*"
        chooseFile.putExtra(
            Intent.EXTRA_MIME_TYPES,
            arrayOf(
            "application/pdf", TYPE_IMAGE
            )
        )
        chooseFile.addCategory(Intent.CATEGORY_OPENABLE)
        val intent = Intent.createChooser(chooseFile, "Choose File")

        // Must be set before launch, because the result callback reads it.
        currentPosition = position
        resultSelectFile.launch(intent)
    }

    fun requestPermissionsToSelectFile(requestCode: Int) {
        if (shouldShowRationaleDialog(*NewConstants.STORAGE_PERMISSIONS)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                showPermissionDialog(false, requestCode)
            }
        } else {
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.lanlatix_request_storage_permission_without_setting),
                requestCode, *NewConstants.STORAGE_PERMISSIONS
            )
        }
    }

    /**
     * Any dialog already showing is dismissed first, so at most one permission dialog is open.
     */
    private fun showPermissionDialog(isGoToSetting: Boolean, requestCode: Int) {
        if (permissionDialog != null) {
            permissionDialog!!.dismiss()
        }

        // No dialog is shown on an activity that is finishing.
        if (!isFinishing) {
            if (isGoToSetting) {
                permissionDialog = CommonDialog.getConfirmationDialog(
                    this, "",
                    getString(R.string.lanlatix_request_storage_permission_with_setting)
                )
                // Opens this app's system settings page. The result returns with
                // RC_PERMISSION_SETTING, which matches neither attachment range in
                // onActivityResult.
                permissionDialog?.setPositiveButtonText(R.string.action_settings) {
                    startActivityForResult(
                        Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:$packageName")
                        ), requestCode
                    )
                }
            } else {
                permissionDialog = CommonDialog.getConfirmationDialog(
                    this, "", getString(R.string.lanlatix_request_storage_permission_without_setting)
                )
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    permissionDialog?.setPositiveButtonText(R.string.lanlatix_alert_dialog_lbl_ok) {
                        // The platform request sends its result to onRequestPermissionsResult,
                        // which forwards it to EasyPermissions and from there to the callbacks
                        // below.
                        requestPermissions(NewConstants.STORAGE_PERMISSIONS, requestCode)
                    }
                }
            }
            permissionDialog?.setNegativeButtonText(R.string.lanlatix_alert_dialog_lbl_cancel) {
                permissionDialog?.let {
                    it.dismiss()
                }
            }
            permissionDialog?.show()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        when {
            // The branch order matters only for the download code, which is checked first; the two
            // attachment ranges do not overlap.
            requestCode == RC_PERMISSION_STORAGE_TO_DOWNLOAD_FILE -> downloadFile()

            isSelectFileRequest(requestCode) -> selectFileFromDevice(requestCode)

            isTakePhotoRequest(requestCode) -> takePhoto(requestCode)
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Only a permanent denial leads to the settings dialog; other denials end silently.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            PermissionUtils.checkStoragePermission(this,
                0,
                {
                    showPermissionDialog(true,
                        RC_PERMISSION_SETTING)
                },
                { result ->
                })
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults,
            this
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results under request code 1 are skipped, as are cancelled results.
        if (resultCode == RESULT_OK && requestCode != 1) {
            when {
                isSelectFileRequest(requestCode) -> {
                    getDataAfterUserSelectFile(data) { file, bitmap ->
                        addAttachment(file, bitmap, requestCode)
                    }
                }

                isTakePhotoRequest(requestCode) -> {
                    getPictureFromCamera(mCurrentImageFile) { file, bitmap ->
                        addAttachment(file, bitmap, requestCode)
                    }
                }
            }
        }
    }

    /**
     * Example: 10004 − 10001 = 3 ≤ 3 gives true, and 10005 gives false while the limit is 3.
     */
    private fun isSelectFileRequest(requestCode: Int) =
        requestCode >= RC_SELECT_FILE &&
                requestCode - RC_SELECT_FILE <= MAX_ATTACHMENT_FILE

    /**
     * Same check as isSelectFileRequest, but based on RC_TAKE_PHOTO, so camera codes are 20001 up
     * to 20001 + MAX_ATTACHMENT_FILE.
     */
    private fun isTakePhotoRequest(requestCode: Int) =
        requestCode >= RC_TAKE_PHOTO && requestCode - RC_TAKE_PHOTO <= MAX_ATTACHMENT_FILE

}
