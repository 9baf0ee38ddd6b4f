/*
 * Drives a three-step sign-in screen (phone number, password, OTP) by collecting the view model's
 * state flows and recomposing whenever any of them emits. The current step picks which step form
 * is shown and whether the hero, keyboard padding and auto-scroll apply, while the request state
 * feeds one effect that shows dialogs or starts onboarding. A separate effect opens any pending
 * onboarding URL in WebViewActivity and then clears it. resolvePhoneCountry maps a country code to
 * a PhoneCountry, both at start-up and when the typed number reveals a different country. Keyboard
 * insets are read on every recomposition so the form's padding and scroll track the keyboard.
 */
package com.lanlatix.driver.features.homepage.presentation.screens

import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.WebViewActivity
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.constant.OnboardingUrls
import com.lanlatix.driver.dialog.LanlatixCustomDialogV2
import com.lanlatix.driver.features.homepage.domain.model.PhoneCountry
import com.lanlatix.driver.features.homepage.presentation.HomePageState
import com.lanlatix.driver.features.homepage.presentation.HomePageStep
import com.lanlatix.driver.features.homepage.presentation.HomePageViewModel
import com.lanlatix.driver.features.homepage.presentation.components.HeroSection
import com.lanlatix.driver.features.homepage.presentation.steps.OTPStep
import com.lanlatix.driver.features.homepage.presentation.steps.PasswordStep
import com.lanlatix.driver.features.homepage.presentation.steps.PhoneNumberStep
import com.lanlatix.driver.ui.components.DCircularProgressBar
import com.lanlatix.driver.util.OutputUtil
import com.google.i18n.phonenumbers.PhoneNumberUtil

// Known countries with their local currency symbols
val defaultCountries = listOf(
    PhoneCountry("th", "+66", "฿"),
    PhoneCountry("ph", "+63", "₱"),
    PhoneCountry("id", "+62", "Rp"),
    PhoneCountry("vn", "+84", "₫")
)

/**
 * Top-level font families are built once and shared, rather than rebuilt by every composable that
 * reads them.
 */
val robotoRegular = FontFamily(
    Font(R.font.roboto_regular)
)

val robotoMedium = FontFamily(
    Font(R.font.roboto_medium)
)

/**
 * Resolves a PhoneCountry from a country code.
 * Countries not in [defaultCountries] get their calling code from PhoneNumberUtil.
 */
fun resolvePhoneCountry(countryCode: String): PhoneCountry {
    // The match ignores case, so "TH" and "th" both return the predefined Thailand entry with its
    // currency symbol.
    val match = defaultCountries.find {
        it.countryCode.equals(countryCode, ignoreCase = true)
    }
    if (match != null) return match

    // Fallback for unlisted codes: libphonenumber expects an uppercase region, so "my" becomes
    // "MY", which yields calling code 60 and dial code "+60".
    val phoneUtil = PhoneNumberUtil.getInstance()
    val countryCallingCode = phoneUtil.getCountryCodeForRegion(countryCode.uppercase())
    // Unlisted countries keep the lowercase convention of defaultCountries but have no currency
    // symbol, so callers get an empty string for it.
    return PhoneCountry(
        countryCode = countryCode.lowercase(),
        dialCode = "+$countryCallingCode",
        currencySymbol = ""
    )
}

/**
 * Hosts the whole sign-in flow for the given view model: it reads its flows, reacts to state
 * changes with dialogs and navigation, and lays out the step matching currentStep.
 */
@Composable
fun HomePageScreen(viewModel: HomePageViewModel) {
    // state is the request/result state that drives the dialog effect below, and currentStep
    // selects the visible step form.
    val state by viewModel.getHomePageState().collectAsState()
    val onboardingUrl by viewModel.onboardingUrl.collectAsState()
    val currentStep by viewModel.currentStep.collectAsState()
    val phoneNumber by viewModel.phoneNumber.collectAsState()
    val displayPhoneNumber by viewModel.displayPhoneNumber.collectAsState()
    val selectedCountry by viewModel.selectedCountry.collectAsState()

    val context = LocalContext.current
    // Local countries list used for country code filtering
    var localCountries = remember {
        // remember has no keys, so the list is built once with the country code current at first
        // composition; later changes to the global code do not rebuild it.
        OutputUtil.getLocalCountries(context, LanlatixGlobal.getCountry_code(), false)
    }

    val otpPhoneNumber by viewModel.otpPhoneNumber.collectAsState()
    val otpErrorMessage by viewModel.otpErrorMessage.collectAsState()
    val showOTPError by viewModel.showOTPError.collectAsState()

    // Detect keyboard height to add padding (edge-to-edge apps don't auto-resize)
    val density = LocalDensity.current
    // IME insets include the navigation bar area, so subtracting it gives the keyboard's own
    // height. For example, IME 900px and nav bar 120px give 780; with the keyboard closed the IME
    // is 0 and the result is 0.
    val imeBottom = WindowInsets.ime.getBottom(density)
    val navBarBottom = WindowInsets.navigationBars.getBottom(density)
    val keyboardHeight = if (imeBottom > navBarBottom) imeBottom - navBarBottom else 0

    val configuration = LocalConfiguration.current
    // Keyed on orientation, so the height is re-read after rotation but kept across other
    // recompositions.
    val screenHeight = remember(configuration.orientation) {
        configuration.screenHeightDp.dp
    }

    // The same scroll state is used by the form's verticalScroll and by the auto-scroll effect, so
    // the effect moves the visible form.
    val scrollState = rememberScrollState()

    // Auto-scroll to bottom when keyboard opens on phone number / password steps
    LaunchedEffect(keyboardHeight, currentStep) {
        // The effect restarts whenever the keyboard height or step changes. Scrolling to maxValue
        // brings the bottom input fields above the keyboard, and the OTP step is skipped because
        // it gets no keyboard padding.
        if (keyboardHeight > 0 && currentStep != HomePageStep.OTP) {
            scrollState.animateScrollTo(scrollState.maxValue)
        }
    }

    // Initialize the selected country from the current country code
    LaunchedEffect(Unit) {
        // Keyed on Unit, so the selected country is set once when the screen enters composition,
        // not on every recomposition.
        val detectedCountryCode = LanlatixGlobal.getCountry_code(context)
        viewModel.initializeCountry(resolvePhoneCountry(detectedCountryCode))
    }

    // Handle back device
    BackHandler(enabled = currentStep != HomePageStep.PhoneNumber) {
        // The handler is disabled on the PhoneNumber step, so that branch never runs and system
        // back keeps its default behaviour there.
        when (currentStep) {
            HomePageStep.PhoneNumber -> {

            }

            HomePageStep.OTP -> {
                viewModel.backToPhoneNumber()
            }

            HomePageStep.Password -> {
                // The password is cleared before leaving, so the field is empty if the user comes
                // back to the Password step.
                viewModel.updatePassword("")
                viewModel.backToPhoneNumber()
            }
        }
    }

    // Handle country code filtering when phone number changes
    val onPhoneNumberChangedCallback: () -> Unit = {
        if (!OutputUtil.isVIPAccountPhoneNumber(phoneNumber)) {
            // VIP numbers skip this block entirely, so neither the country nor the number changes.
            // Otherwise the field is replaced by countryCodeFilter's result, and any detected
            // country is stored globally and in the view model before the number is updated.
            val numberString = OutputUtil.countryCodeFilter(localCountries, phoneNumber)
            val newCountryCode = OutputUtil.getCountryCodefromString(localCountries, phoneNumber)

            // An empty code means no country was recognised in the number, so the current
            // selection stays.
            if (newCountryCode.isNotEmpty()) {
                LanlatixGlobal.setCountry_code(newCountryCode)
                // Update the PhoneCountry to reflect the change
                viewModel.updateSelectedCountry(resolvePhoneCountry(newCountryCode))
            }

            viewModel.updatePhoneNumber(numberString)
        }
    }

    // Handle state changes
    LaunchedEffect(state) {
        // The effect reruns each time state changes to a different value. If the context is not a
        // FragmentActivity no dialog can be shown, though the reset time below is still recorded.
        val activity = context as? FragmentActivity
        when (state) {
            is HomePageState.ForgotPasswordSuccess -> {
                // Record when the password reset was requested
                MainApplication.resetPasswordAt = System.currentTimeMillis()

                val message = context.getString(R.string.forgot_password_message_check_sms_v2)

                if (activity != null) {
                    // Whether the user taps the positive button or dismisses the dialog, the flow
                    // moves to the Password step.
                    val dialog = LanlatixCustomDialogV2.Builder()
                        .setIcon(R.drawable.ic_lanlatix_logo)
                        .setMessage(message)
                        .setPositiveListener {
                            viewModel.navigateToPasswordStep()
                        }
                        .setIsCancelable(true)
                        .setIsCancelTouchOutside(true)
                        .setOnDismissListener {
                            viewModel.navigateToPasswordStep()
                        }
                        .build()
                    dialog.show(activity.supportFragmentManager, "forgot_password_success_dialog")
                }
            }

            is HomePageState.ResendOTPSuccess -> {
                if (activity != null) {
                    // The placeholder is filled with otpPhoneNumber as read in the composition
                    // that started this effect.
                    val message = context.getString(R.string.passcode_verification_lbl_description_v2)
                        .replace("{PHONE_NUMBER}", otpPhoneNumber)

                    val dialog = LanlatixCustomDialogV2.Builder()
                        .setIcon(R.drawable.ic_lanlatix_logo)
                        .setMessage(message)
                        .setPositiveListener {
                            // Both closing paths call resetState; once it emits a different state,
                            // a later ResendOTPSuccess changes the effect key again and shows a
                            // new dialog.
                            viewModel.resetState()
                        }
                        .setIsCancelable(true)
                        .setIsCancelTouchOutside(true)
                        .setOnDismissListener {
                            viewModel.resetState()
                        }
                        .build()
                    dialog.show(activity.supportFragmentManager, "resend_otp_success")
                }
            }

            is HomePageState.CheckIdentityError -> {
                // Error during checking identity -> Show error message
                val error = state as HomePageState.CheckIdentityError
                // The dialog has no positive listener, so only its dismissal resets the state.
                if (activity != null) {
                    val dialog = LanlatixCustomDialogV2.Builder()
                        .setIcon(R.drawable.ic_lanlatix_logo)
                        .setMessage(error.message)
                        .setIsCancelable(true)
                        .setIsCancelTouchOutside(true)
                        .setOnDismissListener {
                            viewModel.resetState()
                        }
                        .build()
                    dialog.show(activity.supportFragmentManager, "check_identity_error_dialog")
                }
            }

            is HomePageState.ResendOTPError -> {
                // Error during resending OTP -> Show error message and stay on OTP screen
                val error = state as HomePageState.ResendOTPError
                if (activity != null) {
                    val dialog = LanlatixCustomDialogV2.Builder()
                        .setIcon(R.drawable.ic_lanlatix_logo)
                        .setMessage(error.message)
                        .setIsCancelable(true)
                        .setIsCancelTouchOutside(true)
                        .setOnDismissListener {
                            viewModel.resetState()
                        }
                        .build()
                    dialog.show(activity.supportFragmentManager, "resend_otp_error_dialog")
                }
            }

            is HomePageState.OTPMaxAttemptsReached -> {
                // Max attempts -> Show dialog, then navigate to Phone Number step
                val reached = state as HomePageState.OTPMaxAttemptsReached
                // Both closing paths leave the OTP step for the phone number step.
                if (activity != null) {
                    val dialog = LanlatixCustomDialogV2.Builder()
                        .setIcon(R.drawable.ic_lanlatix_logo)
                        .setMessage(reached.message)
                        .setPositiveListener {
                            viewModel.backToPhoneNumber()
                        }
                        .setIsCancelable(true)
                        .setIsCancelTouchOutside(true)
                        .setOnDismissListener {
                            viewModel.backToPhoneNumber()
                        }
                        .build()
                    dialog.show(activity.supportFragmentManager, "otp_max_attempts_dialog")
                }
            }

            is HomePageState.RouteToOnboarding -> {
                if (activity != null) {
                    // Register starts the web onboarding and finishes this activity. Back only
                    // resets state, so the user stays on the current step.
                    showGetStartedPopup(
                        activity = activity,
                        onRegisterClick = {
                            viewModel.trackGetStartedPress(context)
                            val countryCode = selectedCountry?.countryCode
                                ?: LanlatixGlobal.getCountry_code(context)

                            val intent = Intent(context, WebViewActivity::class.java).apply {
                                // Of the two WebViewActivity launches in this screen, only this
                                // one asks for a location permission check at startup.
                                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                putExtra("BUNDLE_WEBVIEW_SHOULD_HIDE_TITLE_BAR", true)
                                putExtra("BUNDLE_WEBVIEW_SHOULD_HIDE_LOADING_BAR", true)
                                putExtra("BUNDLE_WEBVIEW_CHECK_LOCATION_PERMISSION_WHEN_STARTUP", true)
                                putExtra("BUNDLE_WEBVIEW_IS_ONBOARDING_SESSION", true)
                                putExtra("BUNDLE_WEBVIEW_URL", OnboardingUrls.getDriverOnboardingConfirmationUrl(countryCode))
                            }
                            context.startActivity(intent)
                            activity.overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left)
                            activity.finish()
                        },
                        onBackClick = {
                            viewModel.resetState()
                        }
                    )
                }
            }

            is HomePageState.RouteToApprovalCode -> {
                // The callback maps the resolved approval code to a URL: a non-null code gives the
                // direct approval-code onboarding URL, and null gives the sign-in URL, both for
                // the same country code.
                val screensBypass = MainApplication.getInstance().screensBypass
                val countryCode = selectedCountry?.countryCode
                    ?: LanlatixGlobal.getCountry_code(context)

                viewModel.resolveApprovalCodeUrl(screensBypass) { approvalCode ->
                    if (approvalCode != null) {
                        OnboardingUrls.getDriverOnboardingDirectlyWithApprovalCodeUrl(countryCode, approvalCode)
                    } else {
                        OnboardingUrls.getDriverOnboardingSignInUrl(countryCode)
                    }
                }
            }

            else -> {}
        }
    }

    // Handle onboarding flow
    LaunchedEffect(onboardingUrl) {
        // A null URL means nothing is pending. Clearing it after launch sets it back to null, so
        // this effect reruns and exits early instead of reopening the same page.
        val url = onboardingUrl ?: return@LaunchedEffect
        val intent = Intent(context, WebViewActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            putExtra("BUNDLE_WEBVIEW_SHOULD_HIDE_TITLE_BAR", true)
            putExtra("BUNDLE_WEBVIEW_SHOULD_HIDE_LOADING_BAR", true)
            putExtra("BUNDLE_WEBVIEW_IS_ONBOARDING_SESSION", true)
            putExtra("BUNDLE_WEBVIEW_URL", url)
        }
        context.startActivity(intent)
        val activity = context as? FragmentActivity
        // The slide transition applies only when the context is a FragmentActivity. Unlike the
        // Register path, this activity is not finished here.
        activity?.overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left)
        viewModel.clearOnboardingUrl()
    }

    // Padding for keyboard
    val bottomPadding = if (currentStep == HomePageStep.OTP) 0.dp else with(density) {
        // Outside OTP the padding is the larger of the IME and nav bar insets in dp. For example,
        // 900px and 120px give 900px converted to dp; the OTP step gets none.
        maxOf(imeBottom, navBarBottom).toDp()
    }

    // Main Container
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(
                bottom = bottomPadding,
            ),
    ) {
        // Form Section (scrollable so inputs are not hidden behind the keyboard)
        Column(
            modifier = Modifier
                .verticalScroll(scrollState)
                .fillMaxWidth()
                .background(Color.White)
        ) {
            // The minimum height of one screen gives the hero's weight(1f) space to fill, which
            // pushes the step form toward the bottom even when the content is short.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = screenHeight)
            ) {
                // Hero section, hidden on the OTP step
                if (currentStep != HomePageStep.OTP) {
                    // The hero's back action is routed to onLogoPressed, not to the back-step
                    // logic of the BackHandler.
                    HeroSection(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        currentStep = currentStep,
                        onBackClick = { viewModel.onLogoPressed(context) }
                    )
                }

                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    when (currentStep) {
                        HomePageStep.PhoneNumber -> {
                            // Country detection and number filtering run only when the phone field
                            // loses focus, not on each keystroke.
                            PhoneNumberStep(
                                modifier = Modifier.padding(horizontal = 20.dp),
                                viewModel = viewModel,
                                onPhoneFocusLost = {
                                    onPhoneNumberChangedCallback()
                                }
                            )
                        }

                        HomePageStep.Password -> {
                            PasswordStep(
                                modifier = Modifier.padding(horizontal = 20.dp),
                                viewModel = viewModel
                            )
                        }

                        HomePageStep.OTP -> {
                            // On resend, the error is cleared before a new code is requested, so a
                            // stale message is not shown alongside the resend result.
                            OTPStep(
                                phoneNumber = otpPhoneNumber,
                                onOTPComplete = { pinCode ->
                                    viewModel.verifyOTP(context, pinCode)
                                },
                                onEditNumber = {
                                    viewModel.backToPhoneNumber()
                                },
                                onResend = {
                                    viewModel.clearOTPError()
                                    viewModel.resendOTP()
                                },
                                isError = showOTPError,
                                errorMessage = otpErrorMessage,
                                onErrorCleared = {
                                    if (showOTPError) {
                                        // The guard means clearOTPError is called only while an
                                        // error is showing, not on every edit.
                                        viewModel.clearOTPError()
                                    }
                                }
                            )
                        }
                    }
                }
            }
        }

        // Loading State
        if (state is HomePageState.Loading || state is HomePageState.LoadingSettings) {
            // Drawn last inside the Box, so the spinner sits on top of the form for both loading
            // states.
            DCircularProgressBar()
        }
    }
}

/**
 * dialog is lateinit so the button listeners can refer to it before it is assigned; they run only
 * after build has assigned it. Cancelling with back dismisses without calling onBackClick, and
 * touches outside are ignored.
 */
private fun showGetStartedPopup(
    activity: FragmentActivity,
    onRegisterClick: () -> Unit,
    onBackClick: () -> Unit,
) {
    lateinit var dialog: LanlatixCustomDialogV2

    dialog = LanlatixCustomDialogV2.Builder()
        .setIcon(R.drawable.ic_lanlatix_logo)
        .setTitle(activity.getString(R.string.txt_welcome))
        .setMessage(activity.getString(R.string.txt_message_confirm_onboarding_v2))
        .setNegativeText(activity.getString(R.string.txt_back))
        .setNegativeListener {
            dialog.dismiss()
            onBackClick()
        }
        .setPositiveText(activity.getString(R.string.txt_register))
        .setPositiveListener {
            dialog.dismiss()
            onRegisterClick()
        }
        .setIsCancelable(true)
        .setIsCancelTouchOutside(false)
        .build()

    dialog.show(activity.supportFragmentManager, "get_started_popup")
}
