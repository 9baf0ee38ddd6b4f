/*
 * Presents a full-screen, non-cancelable dialog asking the user to turn on location, with two ways
 * out: the system location settings, or the driver policy article in the help selection screen.
 * onCreate sets the dialog style, onCreateView configures the window and inflates the binding, and
 * onViewCreated blocks screenshots and wires both buttons. Each button first closes the dialog and
 * then starts its activity.
 */
package com.lanlatix.driver.dialog

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.CustomDialogFragment
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.HotLineSelectionActivity
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.databinding.DialogGpsBinding
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.util.HotlineUtils
import com.lanlatix.driver.util.ScreenshotUtil

class GPSDialogFragment : CustomDialogFragment() {
    /**
     * Assigned in onCreateView; reading it before that throws because it is lateinit.
     */
    private lateinit var binding: DialogGpsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.LanlatixCustomDialogV2Style)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Back press cannot close the fragment's dialog, so only the two buttons dismiss it.
        setCancelable(false)
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        context?.let { dialog?.window?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(it, R.color.cl_float_transparent))) }

        binding = DialogGpsBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ScreenshotUtil.prevent(dialog)

        binding.btnPolicy.setOnClickListener {
            dismissOnShowingDialog()
            goToFAQsByTag()
        }

        binding.btnTurnOnLocation.setOnClickListener {
            dismissOnShowingDialog()
            // Opens the system screen where location services are switched on.
            requireActivity().startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        }
    }

    private fun goToFAQsByTag() {
        // Resolves the country code in two steps: the stored driver's code, with null turned into
        // an empty string, and, when that is empty, the app-wide code for the activity; with no
        // activity attached the code stays empty.
        val driver = DriverUserManager.getCurrentDriverUser(activity)
        var countryCode: String = ""
        if (driver != null) {
            countryCode = driver.countryCode ?: ""
        }
        if (TextUtils.isEmpty(countryCode)) activity?.let {
            countryCode = LanlatixGlobal.getCountry_code(it)
        }
        // The hotline notification setup runs only when initializingHotline reports true for this
        // country code.
        if (HotlineUtils.initializingHotline(countryCode)) {
            HotlineUtils.initializationHotlineNotification()
        }
        // The two extras ask the selection screen to open an article by tag, here POLICY_TAG,
        // rather than its default view.
        val goToFreshChatIntent = Intent(requireActivity(), HotLineSelectionActivity::class.java)
        goToFreshChatIntent.putExtra(
            "BUNDLE_FRESHCHAT_SELECTED_ARTICLE",
            true
        )
        goToFreshChatIntent.putExtra(
            "BUNDLE_FRESHCHAT_SELECTED_ARTICLE_TAG",
            POLICY_TAG
        )
        requireActivity().startActivity(goToFreshChatIntent)
    }

    /**
     * Dismisses only when a dialog exists and is visible, so a second tap after it has closed does
     * nothing.
     */
    private fun dismissOnShowingDialog() {
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
    }

    companion object {
        private const val POLICY_TAG = "driverpolicy"
    }
}
