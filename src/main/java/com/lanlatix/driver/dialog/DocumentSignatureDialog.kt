/*
 * A fragment dialog that collects a signature for one onboarding document section and uploads it.
 * The section is stored in the fragment arguments. The view model is either passed in or taken
 * lazily from the parent fragment, so a dialog the system recreates still works. onCreateView
 * makes the window full size, undimmed and transparent, then inflates the binding; onViewCreated
 * wires up the buttons and the SignatureView callback. The positive button requires a drawing that
 * is non-empty and valid. It processes the transparent bitmap together with the driver's name,
 * uploads it under the section's attribute key, and on success refreshes the onboarding data,
 * marks the section SIGNED and closes.
 */
package com.lanlatix.driver.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.CustomDialogFragment
import com.lanlatix.driver.R
import com.lanlatix.driver.data.driver.model.SavedDocumentState
import com.lanlatix.driver.data.driver.model.UploadPhotoModel
import com.lanlatix.driver.data.service_areas.model.SectionItemModel
import com.lanlatix.driver.databinding.DialogDocumentSignatureBinding
import com.lanlatix.driver.networking.api_wapper.DriverApi
import com.lanlatix.driver.ui.util.DialogUtil
import com.lanlatix.driver.ui.widget.SignatureView
import com.lanlatix.driver.util.ImageUtil
import com.lanlatix.driver.util.ScreenshotUtil
import com.lanlatix.driver.viewmodel.DriverOnboardingViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Both parameters default to null, which gives the no-argument constructor that fragment
 * recreation needs.
 */
class DocumentSignatureDialog(
    driverViewModel: DriverOnboardingViewModel? = null,
    section: SectionItemModel? = null
) : CustomDialogFragment(), View.OnClickListener, SignatureView.SignatureCallBack {

    init {
        // The section is kept in the arguments, so a dialog that the system recreates through the
        // no-argument constructor still signs for it.
        section?.let { arguments = Bundle().apply { putParcelable("ARG_SECTION", it) } }
    }

    /**
     * This is read from the arguments on every access. requireArguments throws when no arguments
     * were set, which happens when the dialog was built without a section.
     */
    val section: SectionItemModel
        get() = requireArguments().getParcelable("ARG_SECTION")!!

    // A recreated dialog has no view model passed in; it takes the one of the documents screen
    // that shows it.
    val driverViewModel: DriverOnboardingViewModel? by lazy {
        // Inside this initializer the name refers to the constructor parameter, not the property.
        // Only when that parameter is null is the parent fragment's view model fetched, and
        // requireParentFragment throws if the dialog is not hosted by a fragment.
        driverViewModel ?: getViewModel(null, null, { ViewModelOwner.from(requireParentFragment()) }, DriverOnboardingViewModel::class, null)
    }

    private lateinit var binding: DialogDocumentSignatureBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is created, so it is called here in
        // onCreate.
        setStyle(STYLE_NORMAL, R.style.LanlatixCustomDialogV2Style)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialog?.apply {
            // The dialog exists at this point but has no content yet, so the window feature can
            // still be requested.
            window?.requestFeature(Window.FEATURE_NO_TITLE)
        }
        dialog?.apply {
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        dialog?.apply {
            window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        context?.run {
            dialog?.apply {
                window?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this@run, R.color.cl_float_transparent)))
            }
        }
        binding = DialogDocumentSignatureBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ScreenshotUtil.prevent(this)
        binding.btnNegative.setOnClickListener(this)
        binding.btnPositive.setOnClickListener(this)
        binding.clearLayout.setOnClickListener(this)
        binding.signView.setSignCallBack(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            binding.clearLayout.id -> {
                binding.signView.clear()
                binding.handView.visibility = View.VISIBLE
            }
            binding.btnNegative.id -> dismiss()
            binding.btnPositive.id -> {
                // Either failure marks the frame with the error background and shows the
                // unreadable warning, the same look onSignValidResponse gives an invalid drawing.
                if (binding.signView.isEmpty || !binding.signView.isValidSignature) {
                    DialogUtil.showToast(context, R.string.sign_message_missing_signature)
                    binding.rlSignature.setBackgroundResource(R.drawable.sign_bg_error)
                    binding.tvUnreadableWarning.visibility = View.VISIBLE
                    return
                }
                context?.let { context ->
                    val bitmap = binding.signView.signatureTransparencyBitmap
                    // If processing returns null, nothing is uploaded and the dialog stays open
                    // without any message.
                    ImageUtil.processSignatureBitmap(
                        bitmap,
                        driverViewModel?.driverOnboardingModel?.value?.name
                    )?.let {
                        // Only a success lambda is passed here, so this code does nothing on a
                        // failed upload and the dialog stays open.
                        DriverApi.uploadDriverOnboardingInfo(
                            context,
                            UploadPhotoModel(section.attributeKey, it),
                            {
                                // If the section has no attribute key, neither the refresh nor the
                                // state update runs, but the dialog still closes.
                                section.attributeKey?.let { attributeKey ->
                                    driverViewModel?.getDriverOnboardingInfo(context)
                                    driverViewModel?.updateState(
                                        attributeKey,
                                        SavedDocumentState.SIGNED
                                    )
                                }
                                dismiss()
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * SignatureView calls this with its verdict on the drawing, and the hand hint is hidden in
     * both cases.
     */
    override fun onSignValidResponse(isValid: Boolean) {
        binding.handView.visibility = View.GONE
        if (isValid) {
            binding.rlSignature.setBackgroundResource(R.drawable.sign_bg)
            binding.tvUnreadableWarning.visibility = View.GONE
        } else {
            binding.rlSignature.setBackgroundResource(R.drawable.sign_bg_error)
            binding.tvUnreadableWarning.visibility = View.VISIBLE
            // Calling performClick on the clear view runs onClick's clear branch. That wipes the
            // invalid drawing and makes handView visible again, which undoes the GONE set above,
            // while the error frame and the warning stay visible.
            binding.clearLayout.performClick()
        }
    }
}
