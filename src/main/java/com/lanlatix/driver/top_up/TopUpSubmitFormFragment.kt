/*
 * Shows a full-screen, non-cancelable dialog form where a driver enters a top-up amount, attaches
 * one proof image and submits both through TopUpSubmitViewModel. Before a picker or the camera is
 * launched, the form checks storage permission: it may show a rationale dialog, make an
 * EasyPermissions request or offer an app-settings dialog. The Uri that comes back is checked and
 * decoded into photoBitmap, and validateData requires that bitmap before it allows a submit. The
 * view model's submitResult LiveData drives the progress overlay, error dialogs and dismissal, and
 * onDismiss reports to the listener whether that result was a success. The camera flow needs
 * currentPhotoPath to be set before launch, and the path is kept in saved state so it outlives
 * re-creation.
 */
package com.lanlatix.driver.top_up

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.fragment.app.CustomDialogFragment

import com.lanlatix.driver.R
import com.lanlatix.driver.constant.NewConstants
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.databinding.FragmentTopUpSubmitBinding
import com.lanlatix.driver.dialog.CommonDialog
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.ui.util.setVisible
import com.lanlatix.driver.util.DocumentUtil
import com.lanlatix.driver.util.ImageUtil
import com.lanlatix.driver.util.hideKeyboard
import com.lanlatix.driver.util.PermissionUtils
import com.lanlatix.driver.util.ScreenshotUtil
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges

import io.sellmair.disposer.disposeBy
import io.sellmair.disposer.onDestroy

import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

import org.koin.androidx.viewmodel.ext.android.viewModel

import pub.devrel.easypermissions.EasyPermissions

/**
 * Implements EasyPermissions.PermissionCallbacks so that permission results forwarded from
 * onRequestPermissionsResult come back to onPermissionsGranted or onPermissionsDenied, keyed by
 * the RC_ request codes.
 */
class TopUpSubmitFormFragment : CustomDialogFragment(), EasyPermissions.PermissionCallbacks {


    private lateinit var binding: FragmentTopUpSubmitBinding
    private val viewModel: TopUpSubmitViewModel by viewModel()
    /**
     * These three values are filled from arguments in onCreate and passed unchanged to
     * submitTopUpFormData; they stay empty or zero when arguments are absent.
     */
    private var countryCode: String = ""
    private var driverId: Int = 0
    private var creditAmountId: Int = 0
    /**
     * Absolute path of the file the camera writes to; being lateinit, reading it before takePhoto
     * or a state restore has assigned it throws UninitializedPropertyAccessException.
     */
    private lateinit var currentPhotoPath: String
    /**
     * Decoded image to submit; null means nothing is attached, so validateData fails and the
     * upload area is shown.
     */
    private var photoBitmap: Bitmap? = null
    /**
     * Set only by newInstance and not stored in the arguments bundle.
     */
    private var listener: OnTopUpSubmitFragmentInteraction? = null
    /**
     * Tracks the permission dialog currently built so showPermissionDialog can dismiss it before
     * showing another.
     */
    private var permissionDialog: CommonDialog? = null
    /**
     * Registered in a property initializer, so it runs during construction, before the fragment is
     * created, as registerForActivityResult requires. PickVisualMedia returns a single Uri. A null
     * Uri, from the user backing out, is ignored; any other Uri is wrapped in an Intent so it
     * takes the same checking path as the document chooser result.
     */
    val pickMultipleMedia: ActivityResultLauncher<PickVisualMediaRequest> =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            uri?.let {
                getDataAfterUserSelectFile(Intent().setData(it))
            }
        }

    companion object {
        const val TAG = "TopUpSubmitFormFragment"
        private const val ARG_COUNTRY_CODE = "ARG_COUNTRY_CODE"
        private const val ARG_DRIVER_ID = "ARG_DRIVER_ID"
        private const val ARG_CREDIT_AMOUNT_ID = "ARG_CREDIT_AMOUNT_ID"
        /**
         * These request codes are shared by startActivityForResult, EasyPermissions and the
         * permission dialogs; onActivityResult acts only on RC_SELECT_IMAGE and RC_TAKE_PHOTO.
         */
        private const val RC_SELECT_IMAGE = 10001
        private const val RC_TAKE_PHOTO = 10002
        private const val RC_PERMISSION_SETTING = 10000
        private const val STATE_PHOTO_PATH = "STATE_PHOTO_PATH"

        /**
         * The country code, driver id and credit amount id go into the arguments bundle so they
         * outlive re-creation; the listener is assigned directly on the instance.
         */
        fun newInstance(countryCode: String, driverId: Int, creditAmountId: Int, listener: OnTopUpSubmitFragmentInteraction? = null) =
            TopUpSubmitFormFragment().apply {
                arguments = bundleOf(
                        ARG_COUNTRY_CODE to countryCode,
                        ARG_DRIVER_ID to driverId,
                        ARG_CREDIT_AMOUNT_ID to creditAmountId
                )
                this.listener = listener
            }
    }

    interface OnTopUpSubmitFragmentInteraction {
        /**
         * isSubmitSuccess is true only when submitResult holds DataResult.Success at the moment of
         * dismissal.
         */
        fun onDismissed(isSubmitSuccess: Boolean)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observer is registered with the fragment as lifecycle owner before any view exists;
        // LiveData delivers values only once the fragment is started, which is after onCreateView
        // has set binding.
        observeDataChanged()

        arguments?.let {
            countryCode = it.getString(ARG_COUNTRY_CODE, "")
            driverId = it.getInt(ARG_DRIVER_ID)
            creditAmountId = it.getInt(ARG_CREDIT_AMOUNT_ID)
        }
        // Restores the camera target path so that a photo taken while the fragment was destroyed
        // can still be read back in onActivityResult.
        savedInstanceState?.getString(STATE_PHOTO_PATH)?.let { currentPhotoPath = it }

        // do not allow dismiss when clicking outside of form
        isCancelable = false
        setStyle(STYLE_NORMAL, R.style.LanlatixCustomDialogV2Style)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The dialog already exists here because DialogFragment builds it before inflating the
        // view; a full-size layout, no dimming and a transparent background make the form fill the
        // screen.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        context?.let {
            dialog?.window?.setBackgroundDrawable(
                    ColorDrawable(ContextCompat.getColor(it, R.color.cl_float_transparent))
            )
        }
        binding = FragmentTopUpSubmitBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = this
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // prevent screenshot capture
        ScreenshotUtil.prevent(this.dialog)

        // Each click stream keeps only its first event per second, so a double tap cannot open two
        // option dialogs or submit twice; the cancel button is left unthrottled.
        binding.layoutUpload.clicks()
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe { onUploadImageLayoutClicked() }
                .disposeBy(onDestroy)

        binding.ivDelete.clicks()
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe { onDeleteImageBtnClicked() }
                .disposeBy(onDestroy)

        binding.btnCancel.clicks()
                .subscribe { dismissDialog() }
                .disposeBy(onDestroy)

        binding.btnSubmit.clicks()
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe { onSubmitBtnClicked() }
                .disposeBy(onDestroy)

        // skipInitialValue ignores the text present at subscription. When the field goes from
        // empty to one character, the normal border replaces the red one set by validateData. Only
        // length 1 triggers this, so typing "5" into an empty field resets the border but pasting
        // "50" does not.
        binding.etAmount.textChanges()
                .skipInitialValue()
                .subscribe {
                    if (it.length == 1) {
                        binding.etAmount.setBackgroundResource(R.drawable.bg_border_alto_d8d8d8)
                    }
                }
                .disposeBy(onDestroy)

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The isInitialized guard avoids the lateinit exception when no photo has been taken yet.
        if (::currentPhotoPath.isInitialized) outState.putString(STATE_PHOTO_PATH, currentPhotoPath)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // tell the listener whether the top up was submitted successfully
        listener?.onDismissed(isSubmitSuccess = viewModel.submitResult.value is DataResult.Success)
        super.onDismiss(dialog)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored, so backing out of the camera or picker leaves any
        // previous photoBitmap in place.
        if (resultCode == Activity.RESULT_OK) {
            when {
                (requestCode == RC_SELECT_IMAGE) -> {
                    getDataAfterUserSelectFile(data)
                }

                (requestCode == RC_TAKE_PHOTO) -> {
                    getPictureFromCamera()
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding to EasyPermissions dispatches to onPermissionsGranted or onPermissionsDenied
        // with the original request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Only a permanent denial leads anywhere: PermissionUtils is asked again, and its first
        // callback opens the app-settings dialog with RC_PERMISSION_SETTING. An ordinary denial
        // does nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            PermissionUtils.checkStoragePermission(
                    requireContext(), 0,
                    {
                        showPermissionDialog(true, RC_PERMISSION_SETTING)
                    }, {
            }
            )
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // Retries the action that asked for the permission, so the request code doubles as the
        // name of the pending action.
        when (requestCode) {
            RC_SELECT_IMAGE -> {
                selectImageFromDevice()
            }

            RC_TAKE_PHOTO -> {
                takePhoto()
            }
        }
    }

    private fun observeDataChanged() {
        // Success hides progress and dismisses, and that dismissal makes onDismiss report success.
        // Error hides progress and shows the handled error through the child fragment manager. Any
        // other value shows the progress overlay.
        viewModel.submitResult.observe(this) { result ->
            when (result) {
                is DataResult.Success -> {
                    binding.flProgress.setVisible(false)
                    dismissDialog()
                }
                is DataResult.Error -> {
                    binding.flProgress.setVisible(false)
                    context?.let { ResponseHandler.handleErrorAndShowDialog(it, result.throwable, childFragmentManager) }
                }

                else -> {
                    binding.flProgress.setVisible(true)
                }
            }
        }
    }

    private fun onUploadImageLayoutClicked() {
        context?.let {
            val items = arrayOf(
                    getString(R.string.sign_lbl_choose_image),
                    getString(R.string.sign_lbl_take_new_image)
            )
            // The which indices 0 and 1 follow the order of items: choose an existing image, then
            // take a new one.
            CommonDialog.showOptionDialog(it, items, null) { _, which, _ ->
                when (which) {
                    0 -> selectImageFromDevice()
                    1 -> takePhoto()
                }
            }
        }
    }

    private fun onDeleteImageBtnClicked() {
        // Clearing photoBitmap makes validateData fail again until a new image is chosen.
        photoBitmap = null
        binding.ivPicture.setImageBitmap(photoBitmap)

        binding.layoutUpload.setVisible(true)
        binding.layoutImage.setVisible(false)
    }

    private fun onSubmitBtnClicked() {
        if (validateData()) {
            // The !! holds here because validateData returns true only when photoBitmap is
            // non-null.
            viewModel.submitTopUpFormData(countryCode, driverId, creditAmountId, binding.etAmount.text.toString(), photoBitmap!!)
        }
    }

    private fun selectImageFromDevice() {
        context?.run {
            // When a rationale is due for any storage permission, the rationale dialog is shown
            // instead of a direct request. Its OK button requests with RC_SELECT_IMAGE, so a grant
            // comes back into this method through onPermissionsGranted.
            val shouldShowRationaleDialog = shouldShowRationaleDialog(*NewConstants.STORAGE_PERMISSIONS)
            if (shouldShowRationaleDialog) {
                showPermissionDialog(false, RC_SELECT_IMAGE)
            } else {
                // The first lambda requests storage permissions through EasyPermissions. The
                // second receives a Boolean that picks the source: false launches the photo
                // picker, and true launches an OPEN_DOCUMENT chooser.
                PermissionUtils.checkStoragePermission(
                        requireContext(), 0,
                        {
                            EasyPermissions.requestPermissions(
                                    this@TopUpSubmitFormFragment,
                                    getString(R.string.lanlatix_request_storage_permission_without_setting),
                                    RC_SELECT_IMAGE,
                                    *NewConstants.STORAGE_PERMISSIONS
                            )
                        }, {
                    if (!it) {
                        pickMultipleMedia.launch(PickVisualMediaRequest(
                                ActivityResultContracts.PickVisualMedia.ImageOnly
                        ))
                    } else {
                        val intent = Intent("android.intent.action.OPEN_DOCUMENT")
                        intent.type = "*/*"
                        intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*"))
                        intent.addCategory(Intent.CATEGORY_OPENABLE)
                        startActivityForResult(Intent.createChooser(intent, "Choose File"), RC_SELECT_IMAGE)
                    }
                }
                )
            }
        }
    }

    private fun takePhoto() {
        context?.let { context ->
            val shouldShowRationaleDialog = shouldShowRationaleDialog(*NewConstants.STORAGE_PERMISSIONS)
            if (shouldShowRationaleDialog) {
                showPermissionDialog(false, RC_TAKE_PHOTO)
            } else {
                PermissionUtils.checkStoragePermission(
                        requireContext(), 0,
                        {
                            EasyPermissions.requestPermissions(
                                    this,
                                    context.getString(R.string.lanlatix_request_storage_permission_without_setting),
                                    RC_TAKE_PHOTO,
                                    *NewConstants.STORAGE_PERMISSIONS
                            )
                        }, {
                    with (Intent(MediaStore.ACTION_IMAGE_CAPTURE)) {
                        // resolveActivity returns null when no app can handle image capture, and
                        // in that case nothing happens.
                        resolveActivity(context.packageManager)?.also {
                            // The path is recorded before launch because the camera writes to the
                            // file and returns no data. An IOException while creating the file
                            // skips the launch silently.
                            val photoFile: File? = try {
                                ImageUtil.createImageFile(context).apply {
                                    currentPhotoPath = absolutePath
                                }
                            } catch (ex: IOException) {
                                null
                            }

                            photoFile?.also { file ->
                                val photoURI =
                                        FileProvider.getUriForFile(context, "com.transportify.driver.provider", file)
                                putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                                startActivityForResult(this, RC_TAKE_PHOTO)
                            }
                        }
                    }
                })
            }
        }
    }

    private fun shouldShowRationaleDialog(vararg perms: String) : Boolean {
        // True if any of the given permissions should show a rationale; requireActivity throws if
        // the fragment is detached.
        return perms.any { ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), it) }
    }

    private fun showPermissionDialog(isGoToSetting: Boolean, requestCode: Int) {
        // hide dialog if is showing
        if (permissionDialog != null && permissionDialog?.isShowing == true) {
            permissionDialog?.dismiss()
            permissionDialog = null
        }

        // Either builder returns null when the fragment has no context, and then nothing is shown.
        permissionDialog = if (isGoToSetting) {
            // show dialog to open app Settings
            getSettingPermissionDialog(requestCode)
        } else {
            // show dialog requesting permission
            getRationaleDialog(requestCode)
        }

        // dismiss dialog on cancel click
        permissionDialog?.let { dialog ->
            dialog.setNegativeButtonText(R.string.lanlatix_alert_dialog_lbl_cancel) { dialog.dismiss() }
            dialog.show()
        }
    }

    private fun getSettingPermissionDialog(requestCode: Int) : CommonDialog? {
        return context?.let { context ->
            CommonDialog.getConfirmationDialog(context, "", context.getString(R.string.lanlatix_request_storage_permission_with_setting)).apply {
                // Opens this app's details page in the system settings with the given request
                // code. Coming back from settings starts no action by itself, because
                // onActivityResult handles only the select and photo codes.
                setPositiveButtonText(R.string.action_settings) {
                    val intent = Intent().apply {
                        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        data = Uri.parse("package:${context.packageName}")
                    }
                    this@TopUpSubmitFormFragment.startActivityForResult(intent, requestCode)
                }
            }
        }
    }

    private fun getRationaleDialog(requestCode: Int): CommonDialog? {
        return context?.let {
            CommonDialog.getConfirmationDialog(it, "", it.getString(R.string.lanlatix_request_storage_permission_without_setting)).apply {
                setPositiveButtonText(R.string.lanlatix_alert_dialog_lbl_ok) {
                    // Uses the platform request rather than EasyPermissions.requestPermissions;
                    // the result still reaches EasyPermissions through onRequestPermissionsResult.
                    this@TopUpSubmitFormFragment.requestPermissions(NewConstants.STORAGE_PERMISSIONS, requestCode)
                }
            }
        }
    }

    /**
     * Takes the Uri from data.data, resolves a file path, then checks the file type and size. A
     * null path shows the not-available toast, and an unsupported type returns silently. An image
     * over the limit shows an info dialog and is not loaded. Anything else is decoded as a gallery
     * image.
     */
    private fun getDataAfterUserSelectFile(data: Intent?) {
        val context = context
        if (context != null && data != null) {
            with(data.data) {
                if (this != null) {
                    val path = DocumentUtil.getPath(context, this)
                    if (path != null) {
                        if (DocumentUtil.checkIfSupportFile(path)) {
                            // 12 MB limit
                            if (ImageUtil.checkLimitImageSize(context,
                                            this,
                                            12582912L
                                    )) {
                                CommonDialog.showInfoDialog(
                                        context,
                                        context.getString(R.string.sign_lbl_choose_image_smaller_than_12MB)
                                )
                                return
                            }
                            onPhotoSelected(this, true)
                        }
                    } else {
                        showErrorFileNotAvailable()
                    }
                }
            }
        }
    }

    private fun getPictureFromCamera() {
        // Camera output is handed to the media scanner first and then decoded with isFromGallery
        // false.
        val imageFile = File(currentPhotoPath)
        galleryAddPic(imageFile)
        // Relies on currentPhotoPath having been assigned by takePhoto before the camera was
        // launched, or restored from the saved instance state.
        onPhotoSelected(Uri.fromFile(imageFile), false)
    }

    private fun galleryAddPic(imageFile: File) {
        Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).also { intent ->
            val uri = Uri.fromFile(imageFile)
            intent.data = uri
            context?.sendBroadcast(intent)
        }
    }

    /**
     * isFromGallery is passed through to ImageUtil.readBitmapFromUri. A null bitmap leaves
     * photoBitmap unchanged and shows the not-available toast.
     */
    private fun onPhotoSelected(uri: Uri, isFromGallery: Boolean) {
        val context = context
        if (context != null) {
            val bitmap = ImageUtil.readBitmapFromUri(context, context.contentResolver, uri, isFromGallery)
            if (bitmap != null) {
                photoBitmap = bitmap
                binding.ivPicture.setImageBitmap(bitmap)
                // Resets the upload area's border from the red one set by validateData to gray,
                // even though the area is being hidden, so deleting the image later shows it in
                // the normal state.
                binding.layoutUpload.setBackgroundResource(R.drawable.bg_border_dashes_gray_4dp)
                binding.layoutUpload.setVisible(false)
                binding.layoutImage.setVisible(true)
            } else {
                showErrorFileNotAvailable()
            }
        }
    }

    private fun showErrorFileNotAvailable() {
        context?.let {
            Toast.makeText(it, it.getString(R.string.err_file_not_available), Toast.LENGTH_LONG).show()
        }
    }

    private fun validateData(): Boolean {
        val amount = binding.etAmount.text
        var isValid = true

        // An amount counts only if it parses as a non-zero number. For example, "" and "0" fail,
        // "abc" parses to null, becomes 0.0 and fails, while "0.5" and "-3" pass.
        val isAmountNotEmpty = !amount.isNullOrEmpty() && (amount.toString().toDoubleOrNull() ?: 0.0) != 0.0
        if (!isAmountNotEmpty) {
            binding.etAmount.setBackgroundResource(R.drawable.bg_border_red)
            isValid = false
        }

        // Both checks run even when the first one fails, so a single tap marks every invalid field
        // with its red border.
        if (photoBitmap == null) {
            binding.layoutUpload.setBackgroundResource(R.drawable.bg_border_dashes_red_4dp)
            isValid = false
        }

        return isValid
    }

    private fun dismissDialog() {
        // The keyboard is hidden before dismiss, while the dialog window still exists.
        dialog?.hideKeyboard()
        dismiss()
    }
}
