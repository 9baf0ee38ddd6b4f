/*
 * Renders a four-digit one-time-code entry screen with a top bar, an instruction line containing
 * the phone number, four digit boxes, an optional error line, and edit and resend links.
 * Keystrokes go into one invisible BasicTextField laid over the boxes. Its text lives in otpValue,
 * and each box shows the character at its own index. A LaunchedEffect keyed on otpValue calls
 * onOTPComplete once the value reaches four characters, with hasSubmitted guarding against repeat
 * calls. The caller owns isError and errorMessage and is asked to clear them through
 * onErrorCleared whenever the typed value changes.
 */
package com.lanlatix.driver.features.homepage.presentation.steps

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanlatix.driver.R
import com.lanlatix.driver.features.homepage.presentation.screens.robotoRegular
import com.lanlatix.driver.ui.theme.BackgroundPrimary as backgroundPrimary
import com.lanlatix.driver.ui.theme.LanlatixGreen as lanlatixGreen
import com.lanlatix.driver.ui.theme.OTPBoxBackgroundError
import com.lanlatix.driver.ui.theme.OTPBoxBorderError
import com.lanlatix.driver.ui.theme.OTPBoxBorderNormal
import com.lanlatix.driver.ui.theme.OTPDescriptionText
import com.lanlatix.driver.ui.theme.OTPDigitTextError
import com.lanlatix.driver.ui.theme.OTPDigitTextNormal
import com.lanlatix.driver.ui.theme.OTPErrorText
import kotlinx.coroutines.delay

/**
 * Wherever "{PHONE_NUMBER}" appears in the description string, it is replaced with phoneNumber.
 * errorMessage is shown only while isError is true and the message is non-empty. The typed code
 * leaves this function only through onOTPComplete.
 */
@Composable
fun OTPStep(
    phoneNumber: String,
    onOTPComplete: (String) -> Unit,
    onEditNumber: () -> Unit,
    onResend: () -> Unit,
    modifier: Modifier = Modifier,
    isError: Boolean = false,
    errorMessage: String = "",
    onErrorCleared: () -> Unit = {}
) {
    // Held with remember, so it survives recomposition but resets if the step leaves composition.
    // The caller has no way to set or clear it; after an error it is replaced only by the user's
    // next keystroke.
    var otpValue by remember { mutableStateOf("") }
    val focusRequester = remember { FocusRequester() }
    // Blocks a second onOTPComplete when otpValue changes straight from one four-character value
    // to another. The block lifts if the length leaves four or isError has reset the flag in
    // between.
    var hasSubmitted by remember { mutableStateOf(false) }

    // Auto-trigger OTP complete when 4 digits are entered (only once)
    LaunchedEffect(otpValue) {
        // Example: typing "123" sets the length to 3, which resets the flag. Typing "4" gives
        // "1234" with the flag false, so the flag is set and onOTPComplete("1234") fires exactly
        // once.
        if (otpValue.length == 4 && !hasSubmitted) {
            hasSubmitted = true
            onOTPComplete(otpValue)
        } else if (otpValue.length != 4) {
            // Reset when user starts editing again
            hasSubmitted = false
        }
    }

    // Allow resubmission when error occurs
    LaunchedEffect(isError) {
        // Resetting the flag does not rerun the otpValue effect, because that effect is keyed only
        // on otpValue. The same code is not resubmitted; a new call needs otpValue to change to
        // another four-character value.
        if (isError) {
            hasSubmitted = false
        }
    }

    // Auto-focus when screen appears
    LaunchedEffect(Unit) {
        // The wait lets the hidden field attach to its FocusRequester before focus is requested.
        // requestFocus throws if the requester is not attached to a composed node, so the catch
        // only prints the failure and does not retry.
        delay(300)
        try {
            focusRequester.requestFocus()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // The outer column stacks the top bar over the form and fills the screen with the primary
    // background.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(backgroundPrimary)
    ) {
        // Top nav bar with back arrow and centered title
        Box(modifier = Modifier.fillMaxWidth().height(90.dp)
        .background(colorResource(R.color.app_main_color))
        .padding(top = dimensionResource(R.dimen.status_bar_height))) {
            // The row holds only the back arrow. The title Text after it sits in the same Box, so
            // it overlays the row and is centred across the full width.
            Row(modifier = Modifier.fillMaxWidth()
                .height(dimensionResource(R.dimen.nav_bar_height))
                .background(colorResource(R.color.app_main_color)),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically) {
                // Tapping the back arrow calls onEditNumber, the same callback as the "edit
                // number" link below.
                Image(painter = painterResource(id = R.drawable.ic_nav_back),
                    contentDescription = "",
                    modifier = Modifier
                        .padding()
                        .fillMaxHeight()
                        .clickable(enabled = true) { onEditNumber() }
                        .padding(horizontal = 16.dp)
                        .alpha(1f)
                )
            }
            // The font size takes the dimension resource's numeric value and reinterprets it as
            // sp, so a dimension of 18dp becomes 18.sp.
            androidx.compose.material.Text(modifier = Modifier
                .fillMaxSize()
                .padding(start = 16.dp, end = 16.dp)
                .wrapContentSize(Alignment.Center),
                style = TextStyle(
                    color = Color.White,
                    fontSize = (dimensionResource(R.dimen.title_text_size).value.sp),
                    fontFamily = FontFamily(Font(R.font.roboto_regular))
                ),
                text = stringResource(R.string.passcode_verification_lbl_title_v2))
        }

        // The padding adds 24dp on each side and 40dp above the instruction text.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 24.dp)
                .padding(top = 40.dp, bottom = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Instruction text
            Text(
                text = stringResource(R.string.passcode_verification_lbl_description)
                    .replace("{PHONE_NUMBER}", phoneNumber),
                style = androidx.compose.ui.text.TextStyle(
                    color = OTPDescriptionText,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = robotoRegular,
                    textAlign = TextAlign.Center,
                    lineHeight = 16.sp
                ),
                modifier = Modifier.padding(horizontal = 16.dp)
            )

            Spacer(modifier = Modifier.height(40.dp))

            // OTP Boxes with invisible input overlay
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null, // Disable ripple
                        onClick = {
                            focusRequester.requestFocus()
                        }
                    ),
                contentAlignment = Alignment.Center
            ) {
                // Visible OTP boxes (equally distributed with equal spacing)
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Four boxes are always drawn. getOrNull gives null past the end of otpValue,
                    // which yields an empty box. Example: with otpValue "12", the boxes show "1",
                    // "2", "" and "".
                    for (i in 0 until 4) {
                        val digit = otpValue.getOrNull(i)?.toString() ?: ""
                        OTPDigitBox(
                            text = digit,
                            isError = isError,
                            modifier = Modifier.weight(1f)
                        )
                    }
                }

                // Hidden input field for keyboard handling
                BasicTextField(
                    value = otpValue,
                    onValueChange = { newValue ->
                        // If currently showing error state and user starts typing, clear error
                        if (isError && newValue.length > otpValue.length) {
                            // This branch runs while in the error state and the text grew. It
                            // replaces the whole value with the last character typed. Example:
                            // with "1234" in error, typing 5 gives newValue "12345", so otpValue
                            // becomes "5". Its length of 1 then resets hasSubmitted. Deletions
                            // during an error fall through to the next branch.
                            onErrorCleared()
                            // Start over from the last typed character
                            otpValue = newValue.last().toString()
                        } else if (newValue.length <= 4 && newValue.all { it.isDigit() }) {
                            // Normal input handling when not in error state
                            if (newValue != otpValue) {
                                // Only values of at most four characters, all digits, are
                                // accepted. Any other edit is ignored, so the field keeps showing
                                // otpValue. Example: "1234" plus "5" outside the error state has
                                // length 5 and is dropped. Every accepted change, including
                                // deletions, also calls onErrorCleared.
                                onErrorCleared()
                                otpValue = newValue
                            }
                        }
                    },
                    modifier = Modifier
                        .focusRequester(focusRequester)
                        .fillMaxWidth()
                        .height(55.dp)
                        .alpha(0f), // Invisible
                    textStyle = androidx.compose.ui.text.TextStyle(
                        color = Color.Transparent
                    ),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Number
                    )
                )
            }

            // Error message under OTP boxes
            if (isError && errorMessage.isNotEmpty()) {
                // This spacer appears only together with the message, so the links shift down
                // while an error is shown.
                Spacer(modifier = Modifier.height(24.dp))
                Text(
                    text = errorMessage,
                    style = androidx.compose.ui.text.TextStyle(
                        color = OTPErrorText,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center
                    ),
                    modifier = Modifier.fillMaxWidth()
                )
            }

            // The fixed gap separates the boxes, or the error line when it is shown, from the two
            // links.
            Spacer(modifier = Modifier.height(48.dp))

            // Bottom links
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // Calls onEditNumber and leaves otpValue as it is.
                Text(
                    text = stringResource(R.string.passcode_verification_lbl_edit_number),
                    modifier = Modifier.clickable { onEditNumber() },
                    style = androidx.compose.ui.text.TextStyle(
                        color = lanlatixGreen,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        textDecoration = TextDecoration.Underline
                    )
                )

                // Calls onResend only. otpValue and hasSubmitted are left as they are, so the
                // typed digits stay on screen.
                Text(
                    text = stringResource(R.string.passcode_verification_lbl_resent_sms),
                    modifier = Modifier.clickable { onResend() },
                    style = androidx.compose.ui.text.TextStyle(
                        color = lanlatixGreen,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        textDecoration = TextDecoration.Underline
                    )
                )
            }
        }
    }
}

/**
 * Draws one square digit cell. isError switches the border, background and text colours together,
 * so all four cells change state at once.
 */
@Composable
private fun OTPDigitBox(
    text: String,
    isError: Boolean,
    modifier: Modifier = Modifier
) {
    val borderColor = if (isError) OTPBoxBorderError else OTPBoxBorderNormal
    val backgroundColor = if (isError) OTPBoxBackgroundError else backgroundPrimary

    // The caller's weight modifier comes first, then size and aspectRatio(1f) keep the cell
    // square. The 3dp rounded shape is used both for clipping and for the border, so the fill and
    // the outline share corners.
    Box(
        modifier = modifier
            .size(55.dp)
            .aspectRatio(1f)
            .clip(RoundedCornerShape(3.dp)) // 3dp border radius
            .border(1.dp, borderColor, RoundedCornerShape(3.dp))
            .background(backgroundColor),
        contentAlignment = Alignment.Center
    ) {
        // text is empty for positions not yet typed, which leaves the cell blank but keeps its
        // size.
        Text(
            text = text,
            style = androidx.compose.ui.text.TextStyle(
                color = if (isError) OTPDigitTextError else OTPDigitTextNormal,
                fontSize = 20.sp,
                fontWeight = FontWeight.Medium
            )
        )
    }
}
