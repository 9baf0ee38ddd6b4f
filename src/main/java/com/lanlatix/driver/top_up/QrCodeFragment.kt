/*
 * Displays a QR code for the string passed in its arguments and lets the user save that image to
 * the gallery. onCreate reads the argument and starts observing QrCodeViewModel's qrCodeBitmap and
 * qrCodeImagePath; onViewCreated asks the view model to encode the code, and the bitmap observer
 * shows it and enables Save. Save checks storage permission first: if granted the view model
 * saves, otherwise a rationale dialog or an EasyPermissions request is shown, and a later grant
 * for RC_SAVE_IMAGE re-runs the same save path. Results of encoding and saving come back only
 * through the observers, as a toast or an error dialog.
 */
package com.lanlatix.driver.top_up

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import com.lanlatix.driver.R
import com.lanlatix.driver.constant.NewConstants
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.databinding.FragmentQrCodeBinding
import com.lanlatix.driver.dialog.CommonDialog
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.ui.util.setEnabled
import com.lanlatix.driver.util.DeviceDimensionsHelper
import com.lanlatix.driver.util.ScreenshotUtil
import com.jakewharton.rxbinding3.view.clicks
import pub.devrel.easypermissions.EasyPermissions
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.koin.androidx.viewmodel.ext.android.viewModel

class QrCodeFragment : Fragment(), EasyPermissions.PermissionCallbacks {

    private val viewModel: QrCodeViewModel by viewModel()
    private lateinit var binding: FragmentQrCodeBinding
    /**
     * Assigned only when arguments exist, so the fragment must be built with newInstance;
     * otherwise reading it in onViewCreated throws.
     */
    private lateinit var qrCode: String

    /**
     * Keeps the last permission dialog so showPermissionDialog can dismiss it before showing
     * another, keeping at most one on screen.
     */
    private var permissionDialog: CommonDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScreenshotUtil.prevent(this@QrCodeFragment)
        arguments?.let {
            qrCode = it.getString(ARG_QR_CODE, "")
        }
        // Observing with the fragment itself as owner registers each observer once per fragment;
        // LiveData delivers only once the fragment is started, by which time onCreateView has set
        // binding.
        observeDataChanged()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        binding = FragmentQrCodeBinding.inflate(
            layoutInflater,
            container,
            false
        ).also {
            // Needed so LiveData used by the layout's binding expressions updates the views.
            it.lifecycleOwner = this
            it.viewModel = this.viewModel
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With an empty code nothing is encoded, so the image stays blank and Save stays disabled.
        if (qrCode.isEmpty()) {
            setEnabled(binding.btnSave, false)
        } else {
            val qrCodeSize = DeviceDimensionsHelper.convertDpToPixel(205f,context).toInt()
            // The same pixel size is passed for width and height, so the bitmap is square.
            viewModel.encodeQrCode(qrCode, qrCodeSize, qrCodeSize)
        }
        // For a Thai locale the brand placeholder is filled with an empty string; every other
        // language gets txt_brand_name.
        binding.tvInstruction.text = String.format(
            getString(R.string.txt_qr_code_instruction),
            if (Locale.getDefault().language == "th") "" else getString(R.string.txt_brand_name))
        binding.btnSave.clicks()?.throttleFirst(1, TimeUnit.SECONDS)?.subscribe {
            onSaveBtnClicked()
        }
        binding.btnBack.clicks().subscribe {
            activity?.onBackPressed()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions parses the result and calls back onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String?>) {
        // An ordinary denial does nothing; only a permanent denial leads to the dialog pointing to
        // app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            showPermissionDialog(true, RC_PERMISSION_SETTING)
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String?>) {
        // Only RC_SAVE_IMAGE retries the save, covering both the EasyPermissions request and the
        // rationale dialog's request; other codes are ignored.
        when (requestCode) {
            RC_SAVE_IMAGE -> {
                onSaveBtnClicked()
            }
        }
    }

    private fun observeDataChanged() {
        viewModel.qrCodeBitmap.observe(this) { result ->
            when (result) {
                is DataResult.Success -> {
                    binding.ivQrCode.setImageBitmap(result.data)
                    setEnabled(binding.btnSave, true)
                }
                is DataResult.Error -> {
                    context?.apply {
                        // Without a bitmap there is nothing to save, so Save is disabled before
                        // the error dialog appears.
                        setEnabled(binding.btnSave, false)
                        ResponseHandler.handleErrorAndShowDialog(
                            this, result.throwable, childFragmentManager)
                    }
                }
                // Loading leaves Save in whatever state it already has.
                DataResult.Loading -> {}
            }
        }
        viewModel.qrCodeImagePath.observe(this) { result ->
            when (result) {
                is DataResult.Success -> {
                    context?.apply {
                        Toast.makeText(
                            this,
                            getString(R.string.txt_qr_code_saved_successful),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                is DataResult.Error -> {
                    context?.apply {
                        ResponseHandler.handleErrorAndShowDialog(
                            this, result.throwable, childFragmentManager)
                    }
                }
                DataResult.Loading -> {}
            }
        }
    }

    private fun onSaveBtnClicked() {
        context?.apply {
            // Order matters: save if allowed, explain first if the system says a rationale is due
            // (after an earlier denial), otherwise request directly.
            if (hasStoragePermission()) {
                viewModel.saveQrCodeToGallery(this)
            } else if (shouldShowRationaleDialog(*NewConstants.STORAGE_PERMISSIONS)) {
                showPermissionDialog(false, RC_SAVE_IMAGE)
            } else {
                EasyPermissions.requestPermissions(
                    this@QrCodeFragment,
                    getString(R.string.lanlatix_request_storage_permission_without_setting),
                    RC_SAVE_IMAGE,
                    *NewConstants.STORAGE_PERMISSIONS
                )
            }
        }
    }

    private fun hasStoragePermission(): Boolean {
        return context?.let {
            EasyPermissions.hasPermissions(it, *NewConstants.STORAGE_PERMISSIONS)
        } ?: false
    }

    private fun shouldShowRationaleDialog(vararg permissions: String): Boolean {
        // Returns true as soon as any permission needs a rationale; an empty list gives false.
        permissions.forEach { permission ->
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity as Activity, permission)) {
                return true
            }
        }
        return false
    }

    private fun showPermissionDialog(isGoToSetting: Boolean, requestCode: Int) {
        // hide previous dialog if its showing
        if (permissionDialog?.isShowing == true) {
            permissionDialog?.dismiss()
            permissionDialog = null
        }

        // display new dialog
        permissionDialog = if (isGoToSetting) {
            // Both builders return null without a context, in which case permissionDialog becomes
            // null and nothing is shown.
            getSettingPermissionDialog(requestCode)
        } else {
            getRationaleDialog(requestCode)
        }?.apply {
            // Cancel only dismisses; the reference stays until the next showPermissionDialog call
            // replaces it.
            setNegativeButtonText(
                R.string.lanlatix_alert_dialog_lbl_cancel,
                { this.dismiss() })
            show()
        }
    }

    private fun getSettingPermissionDialog(requestCode: Int): CommonDialog? {
        return context?.let { context ->
            CommonDialog.getConfirmationDialog(
                context, "",
                context.getString(R.string.lanlatix_request_storage_permission_with_setting)
            ).apply {
                setPositiveButtonText(
                    R.string.action_settings,
                    {
                        val intent = Intent().apply {
                            // Opens this app's details page in system settings, where the user can
                            // grant the permanently denied permission by hand.
                            action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                            data = Uri.parse("package:${context.packageName}")
                        }
                        startActivityForResult(intent, requestCode)
                    }
                )
            }
        }
    }

    private fun getRationaleDialog(requestCode: Int): CommonDialog? {
        return context?.let { context ->
            CommonDialog.getConfirmationDialog(
                context, "",
                context.getString(R.string.lanlatix_request_storage_permission_without_setting)
            ).apply {
                setPositiveButtonText(
                    R.string.lanlatix_alert_dialog_lbl_ok,
                    {
                        // Fragment.requestPermissions routes the answer to
                        // onRequestPermissionsResult above, so a grant under RC_SAVE_IMAGE reaches
                        // onPermissionsGranted and re-runs the save.
                        requestPermissions(
                            NewConstants.STORAGE_PERMISSIONS,
                            requestCode
                        )
                    }
                )
            }
        }
    }

    companion object {
        private const val ARG_QR_CODE = "ARG_QR_CODE"
        /**
         * Two distinct codes keep the settings trip apart from the save request in the permission
         * callbacks.
         */
        private const val RC_PERMISSION_SETTING = 10000
        private const val RC_SAVE_IMAGE = 10004

        @JvmStatic
        fun newInstance(qrCode: String): QrCodeFragment {
            // Passing the code through arguments lets the framework restore it when it recreates
            // the fragment.
            return QrCodeFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_QR_CODE, qrCode)
                }
            }
        }
    }
}
