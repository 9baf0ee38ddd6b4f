/*
 * Shows a password-reset dialog in which the user enters a phone number or login name and asks for
 * a new password. When the view is created, the field is filled with the last login name and
 * offered the cached login names as suggestions. On a click, validateForm checks the field, then
 * callAPIForgotPasswordWithCaptcha gets a reCAPTCHA token and hands it to callAPIForgotPassword.
 * That method shows a progress dialog, calls the authentication repository, and then shows either
 * a success alert or an error dialog.
 */
package com.lanlatix.driver.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.fragment.app.CustomDialogFragment
import androidx.lifecycle.lifecycleScope
import com.lanlatix.driver.R
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.authentication.AuthenticationRepositoryV3
import com.lanlatix.driver.data.driver.DriverDataSource
import com.lanlatix.driver.databinding.FragmentForgotPasswordBinding
import com.lanlatix.driver.dialog.LanlatixCustomAlertDialog
import com.lanlatix.driver.dialog.ProgressDialogFragment
import com.lanlatix.driver.enums.ReCaptchaActions
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.ui.util.DialogUtil
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.RecaptchaProvider
import com.lanlatix.driver.util.SharedPref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * Handles clicks itself, so both buttons share one listener and onClick picks the action by view
 * id.
 */
class ForgotPasswordFragment : CustomDialogFragment(), View.OnClickListener {
    private var paramOnBoardingUrl: String? = null
    private lateinit var binding: FragmentForgotPasswordBinding
    private val driverDataSource by inject<DriverDataSource>()
    private val authenticationRepositoryV3 by inject<AuthenticationRepositoryV3>()
    /**
     * Stays true only when the fragment has no arguments; with arguments but no such key,
     * Bundle.getBoolean returns false.
     */
    private var paramEnableOnBoarding: Boolean? = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // reset theme for CustomDialogFragment
        setStyle(STYLE_NORMAL, R.style.LanlatixCustomDialogV2Style)
        // Arguments are null when the fragment is built directly instead of through newInstance,
        // and the defaults above are then kept.
        arguments?.let {
            paramEnableOnBoarding = it.getBoolean(ARG_PARAM_ENABLE_ONBOARDING)
            paramOnBoardingUrl = it.getString(ARG_PARAM_ONBOARDING_URL)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentForgotPasswordBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This sets the animation on this dialog's own window.
        dialog?.window?.attributes?.windowAnimations = R.style.CommonDialogAnimation
        // Pre-fills the field so a returning user does not have to type the name again; an empty
        // or null saved name leaves the field blank.
        val latestLoginName = SharedPref.getLatestLoginName()
        if (!TextUtils.isEmpty(latestLoginName)) {
            binding.forgotPasswordTxtPhone.setText(latestLoginName)
        }
        val loginCachedList = SharedPref.getLoginCachedList()
        // Typing in the field suggests earlier login names from the cached list, one line per
        // entry.
        val adapterForgotAutocomplete = ArrayAdapter(
            requireContext(), android.R.layout.simple_dropdown_item_1line, loginCachedList)
        binding.forgotPasswordTxtPhone.setAdapter(adapterForgotAutocomplete)
        binding.forgotPasswordBtnGetNewPassword.setOnClickListener(this)
        binding.forgotPasswordNavBtnBack.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.forgot_password_btn_get_new_password -> validateForm()
            R.id.forgot_password_nav_btn_back -> dismiss()
        }
    }

    private fun validateForm() {
        // Only an empty field is rejected, and whitespace counts as input; the error is shown on
        // the field and no request is sent.
        if (binding.forgotPasswordTxtPhone.text.toString().isEmpty()) {
            binding.forgotPasswordTxtPhone.requestFocus()
            binding.forgotPasswordTxtPhone.error = requireContext().getString(
                R.string.sign_up_error_empty_field
            )
            return
        }
        callAPIForgotPasswordWithCaptcha()
    }

    /* API calls */
    private fun callAPIForgotPasswordWithCaptcha() {
        // Launched in lifecycleScope, so the captcha step is cancelled if the fragment is
        // destroyed first.
        lifecycleScope.launch {
            // A captcha failure does not stop the reset: the request is still sent with an empty
            // token, and the error is only logged.
            RecaptchaProvider.executeAction(
                coroutineDispatcher = Dispatchers.Main,
                action = ReCaptchaActions.PASSWORD_RESET.value,
                onSuccess = {
                    callAPIForgotPassword(recaptchaToken = it)
                },
                onError = {
                    callAPIForgotPassword("")
                    Dlog.e(it.message)
                }
            )
        }
    }

    private fun callAPIForgotPassword(recaptchaToken: String) {
        val countryCode = LanlatixGlobal.country_code
        // The phone is read again at send time, so it is whatever the field holds once the captcha
        // finishes.
        val phone = binding.forgotPasswordTxtPhone.text.toString()
        // Show Progress Dialog
        val progressDialogFragment: ProgressDialogFragment = DialogUtil.getProgressDialogFragment(false)
        // Shown on childFragmentManager before the coroutine starts, so the user cannot resubmit
        // while the request runs.
        progressDialogFragment.show(childFragmentManager, "ProgressDialogFragment")
        lifecycleScope.launch {
            val result = authenticationRepositoryV3.forgotPassword(
                countryCode, phone, recaptchaToken
            )
            // Both Success and Error dismiss the progress dialog before the next dialog appears;
            // the Loading branch leaves it showing.
            when (result) {
                is DataResult.Success -> {
                    // Dismiss Progress Dialog and show success alert
                    DialogUtil.dismissDialog(progressDialogFragment)
                    handleForgotPasswordSuccess()
                }

                is DataResult.Error -> {
                    // Dismiss Progress Dialog and show error dialog
                    DialogUtil.dismissDialog(progressDialogFragment)
                    handleForgotPasswordError(result.throwable)
                }

                DataResult.Loading -> {
                    // do nothing
                }
            }
        }
    }

    private fun handleForgotPasswordSuccess() {
        // The reset time is recorded before the context check, so it is stored even when no alert
        // can be shown.
        MainApplication.Companion.setResetPasswordAt(System.currentTimeMillis())
        // Context is null once the fragment is detached; the alert is then skipped.
        context?.let {
            LanlatixCustomAlertDialog.getAlertDialog(
                it, "", it.getString(R.string.forgot_password_message_check_sms), R.drawable.lanlatix_logo
            ) {
                // Confirming the alert closes this fragment as well as its dialog window.
                dismiss()
                dialog?.dismiss()
            }
                .show()
        }
    }

    private fun handleForgotPasswordError(throwable: Throwable) {
        // Error parsing and display are delegated to ResponseHandler; nothing is shown if the
        // fragment is no longer attached.
        context?.let { ResponseHandler.handleErrorAndShowDialog(it, throwable, childFragmentManager) }
    }

    companion object {
        private const val ARG_PARAM_ENABLE_ONBOARDING = "enable_onboarding"
        private const val ARG_PARAM_ONBOARDING_URL = "onboarding_url"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param enableOnboarding is forgot password page by onboarding
         * @param onboardingUrl onboarding page url
         * @return A new instance of fragment ForgotPasswordFragment.
         */
        fun newInstance(enableOnboarding: Boolean, onboardingUrl: String): ForgotPasswordFragment {
            // Both arguments are always written, so onCreate never falls back to its defaults for
            // instances made here.
            val fragment = ForgotPasswordFragment()
            val args = Bundle()
            args.putBoolean(ARG_PARAM_ENABLE_ONBOARDING, enableOnboarding)
            args.putString(ARG_PARAM_ONBOARDING_URL, onboardingUrl)
            fragment.arguments = args
            return fragment
        }
    }
}
