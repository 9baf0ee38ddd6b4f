/*
 * Shows a password-confirmation dialog whose Compose UI is bound to a Koin-provided view model.
 * The approval code from the arguments is copied into the view model in onCreate, before any view
 * exists. Once the view is created, the fragment collects the view model's state. On success it
 * hands the driver result and approval code to the caller and closes itself, and on error it shows
 * a shared error dialog.
 */
package com.lanlatix.driver.ui.screen.confirm_password

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.CustomDialogFragment
import androidx.lifecycle.lifecycleScope
import com.lanlatix.driver.R
import com.lanlatix.driver.data.driver.model.DriverResultModel
import com.lanlatix.driver.dialog.LanlatixCustomDialogV2
import com.lanlatix.driver.networking.ResponseHandler
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The callbacks have defaults so that the system can recreate the fragment through the no-argument
 * constructor; they are not kept, so a recreated fragment calls the defaults, which do nothing.
 */
class ConfirmPasswordFragment(
    private val onSignInSuccess: (result: DriverResultModel, approvalCode: String, isOtpLogin: Boolean) -> Unit = { _, _, _ -> },
    private val onForgotPassword: () -> Unit = {},
) : CustomDialogFragment() {

    // Resolved lazily on first access, which is the approval-code assignment in onCreate.
    private val viewModel: ConfirmPasswordViewModel by viewModel()

    companion object {
        private const val ARG_APPROVAL_CODE = "APPROVAL_CODE"

        fun newInstance(
            approvalCode: String,
            onSignInSuccess: (result: DriverResultModel, approvalCode: String, isOtpLogin: Boolean) -> Unit,
            onForgotPassword: () -> Unit,
        ): ConfirmPasswordFragment {
            // Only the approval code goes into the arguments bundle, so it alone survives
            // recreation; the callbacks live only in this instance.
            val fragment = ConfirmPasswordFragment(onSignInSuccess, onForgotPassword)
            val args = Bundle()
            args.putString(ARG_APPROVAL_CODE, approvalCode)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.LanlatixCustomDialogV2Style)
        // A null bundle or a missing key both end up as an empty string, so the view model never
        // receives null.
        val code = arguments?.getString(ARG_APPROVAL_CODE, "").orEmpty()
        viewModel.approvalCode = code
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: android.view.ViewGroup?,
        savedInstanceState: Bundle?
    ): android.view.View {
        return ComposeView(requireContext()).apply {
            setContent {
                // The dialog is dismissed before the caller's callback runs.
                val onForgotClick: () -> Unit = {
                    dismiss()
                    onForgotPassword()
                }
                // Shown through childFragmentManager, so this error dialog is tied to this
                // fragment.
                val onEmptyPasswordClick: () -> Unit = {
                    LanlatixCustomDialogV2.Builder()
                        .setMessage(getString(R.string.error_password_empty))
                        .setIsCancelTouchOutside(true)
                        .build()
                        .show(childFragmentManager, "apiErrorDialog")
                }
                ConfirmPasswordScreen(
                    model = viewModel,
                    onForgotPasswordClick = onForgotClick,
                    onPasswordEmpty = onEmptyPasswordClick,
                )
            }
        }
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
    }

    private fun observeViewModel() {
        // Collection is tied to the fragment's lifecycleScope rather than the view's, so it keeps
        // running until the fragment is destroyed.
        lifecycleScope.launch {
            viewModel.state.collect { state ->
                when (state) {
                    is ConfirmPasswordState.Success -> {
                        // The flag is always passed as true from this dialog.
                        onSignInSuccess(state.driverResult, viewModel.approvalCode, true)
                        dismiss()
                    }
                    is ConfirmPasswordState.Error -> {
                        // Returning here skips only this state; collection carries on with later
                        // states.
                        if (context == null) return@collect
                        ResponseHandler.handleErrorAndShowDialog(
                            requireContext(),
                            state.throwable,
                            childFragmentManager
                        )
                    }
                    else -> Unit
                }
            }
        }
    }
}
