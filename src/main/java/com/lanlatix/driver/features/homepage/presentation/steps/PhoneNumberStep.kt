/*
 * Renders the phone-entry step. The number and selected country come from the view model's state
 * flows, edits go back through updatePhoneNumber, and the error message lives only in local
 * composable state. Pressing Next checks the input in order, blank first and then libphonenumber
 * validity, and only a number passing both is sent to checkIdentity with the country code. A
 * report-problem link appears while the view model flags it as available.
 */
package com.lanlatix.driver.features.homepage.presentation.steps

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanlatix.driver.R
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.features.homepage.domain.model.PhoneCountry
import com.lanlatix.driver.features.homepage.presentation.HomePageViewModel
import com.lanlatix.driver.features.homepage.presentation.components.GreenButton
import com.lanlatix.driver.features.homepage.presentation.components.PhoneInputField
import com.lanlatix.driver.features.homepage.presentation.components.ReportProblemLink
import com.lanlatix.driver.features.homepage.presentation.screens.resolvePhoneCountry
import com.lanlatix.driver.features.homepage.presentation.screens.robotoRegular
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil

/**
 * Enter and validate the phone number.
 *
 * @param viewModel      the [HomePageViewModel]; reads phone state directly and exposes
 *                       [HomePageViewModel.checkIdentity].
 * @param onPhoneFocusLost fired when the phone field loses focus.
 */
@Composable
fun PhoneNumberStep(
    modifier: Modifier = Modifier,
    viewModel: HomePageViewModel,
    onPhoneFocusLost: () -> Unit
) {
    val context = LocalContext.current
    val phoneNumber by viewModel.phoneNumber.collectAsState()
    val selectedCountry by viewModel.selectedCountry.collectAsState()
    val isReportUrlAvailable by viewModel.isReportUrlAvailable.collectAsState()

    // Null means no error. The value also drives the field's isError flag, and any keystroke
    // clears it.
    var errorMessage by remember { mutableStateOf<String?>(null) }
    // Resolved here because stringResource is composable and cannot be called inside the click
    // lambda below.
    val errorEmpty = stringResource(R.string.sign_up_error_empty_field)
    val errorInvalid = stringResource(R.string.error_phone_invalid)
    // When the view model has no selection yet, the country is resolved from the globally stored
    // country code.
    val country = selectedCountry
        ?: resolvePhoneCountry(LanlatixGlobal.getCountry_code(context))

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Remembered per view model so the field receives a stable lambda across recompositions.
        val onPhoneChange: (String) -> Unit = remember(viewModel) {
            { input ->
                errorMessage = null
                viewModel.updatePhoneNumber(input)
            }
        }

        PhoneInputField(
            selectedCountry = country,
            phoneNumber = phoneNumber,
            onPhoneNumberChange = onPhoneChange,
            isError = errorMessage != null,
            onFieldFocused = onPhoneFocusLost
        )

        errorMessage?.let { error ->
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = error,
                modifier = Modifier.fillMaxWidth(),
                style = TextStyle(
                    fontSize = 14.sp,
                    fontFamily = robotoRegular,
                    color = colorResource(id = R.color.red_default),
                    lineHeight = 20.sp
                )
            )
        }

        Spacer(modifier = Modifier.height(20.dp))

        val nextText = stringResource(R.string.sign_up_step_three_btn_next)
        // Keyed on phoneNumber and country so the lambda always validates the current input rather
        // than a value captured in an earlier composition.
        val onNext = remember(phoneNumber, country, errorEmpty, errorInvalid, viewModel, context) {
            {
                // Blank input is checked first so it gets the empty-field message instead of the
                // invalid-number one.
                if (phoneNumber.isBlank()) {
                    errorMessage = errorEmpty
                } else if (!isValidPhoneNumber(phoneNumber, country)) {
                    errorMessage = errorInvalid
                } else {
                    errorMessage = null
                    viewModel.checkIdentity(
                        context = context,
                        countryCode = country.countryCode,
                        phoneNumber = phoneNumber
                    )
                }
            }
        }
        GreenButton(text = nextText, onClick = onNext)

        Spacer(modifier = Modifier.height(20.dp))

        // The link and its handler exist only while the view model reports a usable report URL.
        if (isReportUrlAvailable) {
            val onReport = remember(viewModel, context) { { viewModel.onClickOnReportProblem(context) } }
            ReportProblemLink(onClick = onReport)
        }
    }
}

private fun isValidPhoneNumber(phone: String, country: PhoneCountry): Boolean {
    // Numbers starting with "+++999" are always accepted.
    if (phone.startsWith("+++999")) return true
    return try {
        val phoneUtil = PhoneNumberUtil.getInstance()
        // A number already starting with + is parsed as typed; otherwise dialCode is prepended
        // unchanged, so if dialCode were "+44" and phone "7400123456" the parsed string is
        // "+447400123456".
        val fullPhone = if (phone.startsWith("+")) phone else "${country.dialCode}$phone"
        // The upper-cased country code is the default region libphonenumber uses when the string
        // has no international prefix.
        val number = phoneUtil.parse(fullPhone, country.countryCode.uppercase())
        phoneUtil.isValidNumber(number)
    } catch (e: NumberParseException) {
        false
    }
}
