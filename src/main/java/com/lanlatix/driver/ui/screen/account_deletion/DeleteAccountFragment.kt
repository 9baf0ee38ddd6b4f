/*
 * Shows the account-deletion flow as a full-screen dialog whose content is the Compose
 * DeleteAccountScreen, backed by the Koin-provided DeleteAccountViewModel. The screen's close
 * callback dismisses the dialog. When submittedReason reports success, the view model's
 * countryCode picks the next step: an external view of the Ranger line for "ID", an in-app
 * WebViewActivity form for "PH" or "TH", and nothing otherwise. Both destinations go through one
 * result launcher, so returning from either makes a BookingActivity host select drawer item 0.
 */
package com.lanlatix.driver.ui.screen.account_deletion

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.CustomDialogFragment

import com.lanlatix.driver.R
import com.lanlatix.driver.activity.BookingActivity
import com.lanlatix.driver.activity.WebViewActivity
import com.lanlatix.driver.data.DataResult

import org.koin.androidx.viewmodel.ext.android.viewModel

class DeleteAccountFragment : CustomDialogFragment() {

    private val viewModel: DeleteAccountViewModel by viewModel()

    /**
     * Registered as a field so it exists before the fragment starts, as the Activity Result API
     * requires. The returned result is never read, so coming back by any means, a cancel included,
     * triggers the drawer selection.
     */
    private val launcher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            (context as? BookingActivity)?.onNavigationDrawerItemSelected(0)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dialog style is applied in onCreate, before the dialog and its view are built.
        setStyle(STYLE_NORMAL, R.style.LanlatixCustomDialogV2Style)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Create a ComposeView
        return ComposeView(requireContext()).apply {
            setContent {
                DeleteAccountScreen(requireContext(), viewModel) {
                    dismiss()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.submittedReason.observe(viewLifecycleOwner) { result ->
            if (context == null) return@observe
            if (result is DataResult.Success) {
                // If Indo, open Ranger line
                if (viewModel.countryCode.uppercase() == "ID") {
                    openRangerLine()
                } else {
                    openJotform()
                }
            }
        }
    }

    private fun openRangerLine() {
        val browserIntent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse(RANGER_LINE_URL_INDO)
        )
        launcher.launch(browserIntent)
    }

    private fun openJotform() {
        // Codes are matched after uppercasing, so "ph" selects the Philippine form. Any other code
        // returns early and launches nothing.
        val form = when (viewModel.countryCode.uppercase()) {
            "PH" -> JOTFORM_URL_PHILIPPINES
            "TH" -> JOTFORM_URL_THAI
            else -> return
        }

        val intent = Intent(requireContext(), WebViewActivity::class.java).apply {
            putExtra("BUNDLE_WEBVIEW_URL", form)
            putExtra("BUNDLE_WEBVIEW_TITLE", getString(R.string.txt_delete_account))
        }
        launcher.launch(intent)
        // The slide transition is applied only on this in-app path, not for the external view.
        activity?.overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left)
    }

    companion object {
        const val JOTFORM_URL_THAI = "https://form.jotform.com/YOUR_FORM_ID_TH"
        const val JOTFORM_URL_PHILIPPINES = "https://www.jotform.com/YOUR_FORM_ID_PH"
        const val RANGER_LINE_URL_INDO = "https://support-line.example/chat-wa"
    }
}
