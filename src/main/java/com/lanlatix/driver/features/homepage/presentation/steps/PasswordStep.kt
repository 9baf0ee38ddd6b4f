/*
 * Renders the password step of the home-page sign-in flow as a Compose column. It reads the view
 * model's phone, password, country, report-link and page-state flows, and it sends each user
 * action back to the view model. The phone field is shown disabled, and its edit icon clears the
 * stored password before returning to the phone step. A password error can come from a local check
 * run when the login button is pressed, or from a CheckIdentityError page state. The state error
 * wins when both exist, and login is only forwarded once the local check passes.
 */
package com.lanlatix.driver.features.homepage.presentation.steps

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lanlatix.driver.R
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.features.homepage.presentation.HomePageState
import com.lanlatix.driver.features.homepage.presentation.HomePageViewModel
import com.lanlatix.driver.features.homepage.presentation.components.GreenButton
import com.lanlatix.driver.features.homepage.presentation.components.PasswordInputField
import com.lanlatix.driver.features.homepage.presentation.components.PhoneInputField
import com.lanlatix.driver.features.homepage.presentation.components.ReportProblemLink
import com.lanlatix.driver.features.homepage.presentation.screens.resolvePhoneCountry
import com.lanlatix.driver.features.homepage.presentation.screens.robotoRegular

/**
 * Password entry step with:
 * - Disabled phone field with an edit icon that goes back to the phone step
 * - Password field with visibility toggle and error text
 * - "Forgot password?" CTA
 * - Green login button
 * - "Report a problem" link, when available
 */
@Composable
internal fun PasswordStep(
    modifier: Modifier = Modifier,
    viewModel: HomePageViewModel
) {
    // The context is captured once here and reused by the country lookup and by the
    // forgot-password, login and report-problem click handlers.
    val context = LocalContext.current
    val phoneNumber by viewModel.phoneNumber.collectAsState()
    val displayPhoneNumber by viewModel.displayPhoneNumber.collectAsState()
    val password by viewModel.password.collectAsState()
    val selectedCountry by viewModel.selectedCountry.collectAsState()
    val isReportUrlAvailable by viewModel.isReportUrlAvailable.collectAsState()
    // The page state is read only to pull out an identity-check error message; every other state
    // shows no error from the view model.
    val homePageState by viewModel.getHomePageState().collectAsState()

// When the view model has no selected country, the country is resolved from the code stored in
// LanlatixGlobal. Because of that fallback, resolvedCountry.countryCode is read below without a
// null check.
val resolvedCountry = selectedCountry ?: resolvePhoneCountry(LanlatixGlobal.getCountry_code(context))
    // Visibility and the local error are held with remember, so they last across recompositions
    // but reset when this step leaves composition.
    var passwordVisible by remember { mutableStateOf(false) }
    var passwordError by remember { mutableStateOf<String?>(null) }
    // The view model's message comes first. In a CheckIdentityError state it shows even when a
    // local too-short error is set. In any other state the local error shows, or nothing if that
    // is null.
    val displayedPasswordError = (homePageState as? HomePageState.CheckIdentityError)?.message
        ?: passwordError
    // These strings are resolved here in composable scope because stringResource cannot be called
    // from inside the onClick lambda below.
    val passwordEmptyError = stringResource(R.string.sign_up_error_empty_field_password)
    val passwordShortError = stringResource(
        R.string.sign_up_error_password_too_short
    )

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Read-only phone field with a trailing edit icon
        PhoneInputField(
            selectedCountry = resolvedCountry,
            phoneNumber = displayPhoneNumber,
            onPhoneNumberChange = {},
            enabled = false,
            trailingContent = {
                Image(
                    painter = painterResource(R.drawable.ic_edit),
                    contentDescription = null,
                    modifier = Modifier
                        .size(20.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = {
                                viewModel.updatePassword("")
                                viewModel.backToPhoneNumber()
                            }
                        )
                )
            }
        )

        Spacer(modifier = Modifier.height(12.dp))

        // Password input
        PasswordInputField(
            password = password,
            onPasswordChange = {
                passwordError = null
                viewModel.updatePassword(it)
            },
            isPasswordVisible = passwordVisible,
            onToggleVisibility = { passwordVisible = !passwordVisible },
            isError = displayedPasswordError != null
        )
        // The spacer sits inside the let, so no gap is left when there is no error. Typing clears
        // only the local error, so a view-model error stays until the page state changes.
        displayedPasswordError?.let { error ->
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = error,
                modifier = Modifier.fillMaxWidth(),
                style = TextStyle(
                    color = colorResource(R.color.red_default),
                    fontSize = 14.sp,
                    fontFamily = robotoRegular,
                    lineHeight = 20.sp
                )
            )
        }

        val forgotPasswordLabel = stringResource(R.string.sign_in_lbl_forgot_password)
        // The forgot-password request sends the raw phoneNumber flow value, not the formatted
        // display string, together with the resolved country code.
        Text(
            text = forgotPasswordLabel,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp, bottom = 4.dp)
                .wrapContentWidth(Alignment.End)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {
                        viewModel.forgotPassword(context, resolvedCountry.countryCode, phoneNumber)
                    }
                ),
            style = TextStyle(
                color = colorResource(R.color.black_282828),
                fontSize = 14.sp,
                fontFamily = robotoRegular,
                textDecoration = TextDecoration.Underline,
                lineHeight = 20.sp
            )
        )

        Spacer(modifier = Modifier.height(12.dp))

        // Validation runs only on tap, not while typing, so the field shows no local error until
        // login is attempted.
        GreenButton(
            text = stringResource(R.string.enter_phone_login),
            onClick = { 
                when {
                    // Blank is checked first, so "   " gives the empty-field message rather than
                    // the too-short one.
                    password.isBlank() -> {
                        passwordError = passwordEmptyError
                    }
                    // For example, "abc12" has length 5 and gets the too-short message, while any
                    // six characters pass. Spaces count toward the length, so "  abcd" passes.
                    password.length < 6 -> {
                        passwordError = passwordShortError
                    }
                    else -> {
                        // The local error is cleared before the login call, so only a view-model
                        // error can appear for this attempt.
                        passwordError = null
                        viewModel.executeLogin(context, resolvedCountry.countryCode, phoneNumber, password)
                    }
                }
            }
        )

        Spacer(modifier = Modifier.height(20.dp))

        // Report a problem link
        if (isReportUrlAvailable) {
            // The link is composed only while the view model reports a report URL as available,
            // and it hands the click and the context to the view model.
            ReportProblemLink(
                onClick = { viewModel.onClickOnReportProblem(context) }
            )
        }
    }
}
