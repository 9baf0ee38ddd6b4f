/*
 * Shared Compose pieces for the home page sign-in flow: a hero header, a phone field, a password
 * field, a primary button and a text link. The header picks its logo, illustration and title by
 * asking OutputUtil whether this is the Transportify build, and picks its headings by the current
 * HomePageStep. The phone and password fields hold no text state of their own. The caller owns the
 * phone number, password and visibility flag, gets edits through the callbacks, and passes the new
 * values back so the field recomposes. The only state kept across recompositions is the remembered
 * interaction sources, which let taps register without a ripple.
 */
package com.lanlatix.driver.features.homepage.presentation.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lanlatix.driver.R
import com.lanlatix.driver.features.homepage.domain.model.PhoneCountry
import com.lanlatix.driver.features.homepage.presentation.HomePageStep
import com.lanlatix.driver.features.homepage.presentation.screens.robotoMedium
import com.lanlatix.driver.features.homepage.presentation.screens.robotoRegular
import com.lanlatix.driver.util.OutputUtil

/**
 * Hero section: app logo, the 3-driver image with a "Driver App" label, and a
 * step-dependent title/subtitle over a white fade at the bottom of the image.
 * An invisible tap target in the top-start corner triggers [onBackClick].
 */
@Composable
fun HeroSection(
    modifier: Modifier = Modifier,
    currentStep: HomePageStep,
    appName: String = "",
    onBackClick: () -> Unit = {}
) {
    // Read once per composition, so the logo, the illustration and the welcome title always agree
    // on which build is running.
    val isTransportify = OutputUtil.isTransportifyApp()
    val logoRes = if (isTransportify) com.lanlatix.driver.R.drawable.transportify_logo
    else com.lanlatix.driver.R.drawable.lanlatix_logo

    // The outer box only sets full width and a white fill. The height comes from the caller's
    // modifier, and the inner column fills it.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.White)
    ) {

        // Invisible tap target in the top-start corner
        Box(
            modifier = Modifier
                .align(Alignment.TopStart)
                .size(60.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) { onBackClick() }
        )

        // Drawn after the corner tap target, so it sits above it. Nothing in this column handles
        // clicks, so taps in the corner still reach the target underneath.
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The fixed 50 dp gap and 50 dp logo are laid out first. The image box below is the
            // column's only weighted child, so weight 12 just hands it all the height that is
            // left.
            Spacer(modifier = Modifier.height(50.dp))

            // Logo
            Image(
                painter = painterResource(id = logoRes),
                contentDescription = null,
                modifier = Modifier
                    .width(240.dp)
                    .height(50.dp),
                contentScale = ContentScale.Fit
            )

            // Image area with the "Driver App" label on top and the texts at the bottom
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(12f),
                contentAlignment = Alignment.TopCenter
            ) {
                // The illustration is the first child of this box, so the label, the white fade
                // and the titles declared after it are painted on top. Crop fills the whole box
                // and trims the edges when the box's shape differs from the image's.
                Image(
                    painter = painterResource(
                        id = if (isTransportify) com.lanlatix.driver.R.drawable.ic_3driver_transportify
                        else com.lanlatix.driver.R.drawable.ic_3driver_in1
                    ),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
                // Sits 5 dp below the top of the image as a small centred label block: a green
                // rule, an 8 dp gap, then the "Driver App" text.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 5.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // A 112 dp wide, 1 dp tall green rule drawn above the label.
                    Box(
                        modifier = Modifier
                            .width(112.dp)
                            .height(1.dp)
                            .background(colorResource(R.color.green_default))
                    )
                    // Gap between the green rule and the label text.
                    Spacer(Modifier.height(8.dp))
                    // Uses the same green as the rule above, so the pair reads as one label.
                    Text(
                        text = stringResource(R.string.driver_app),
                        style = TextStyle(
                            color = colorResource(R.color.green_default),
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = robotoMedium,
                            textAlign = TextAlign.Center,
                            lineHeight = 28.sp
                        )
                    )
                }

                // White fade at the bottom of the image, behind the title texts
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(120.dp)
                        .align(Alignment.BottomCenter)
                        .background(
                            Brush.verticalGradient(
                                listOf(
                                    Color.Transparent,
                                    Color.White.copy(alpha = 0.3f),
                                    Color.White.copy(alpha = 0.7f),
                                    Color.White
                                )
                            )
                        )
                )

                // Declared after the gradient box, so the titles draw over the fade rather than
                // under it. Both are pinned to the bottom centre, and the titles sit 16 dp above
                // the edge.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomCenter)
                        .padding(
                            bottom = 16.dp
                        ),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The title is chosen by the order of the when branches.
                    Text(
                        text = stringResource(
                            when {
                                // The step is checked before the build flavour. On the
                                // Transportify build at the Password step, the title is still
                                // txt_enter_pass_v2. Only outside the Password step does the
                                // Transportify welcome title appear.
                                currentStep == HomePageStep.Password -> R.string.txt_enter_pass_v2
                                // Reached only when the step is not Password.
                                isTransportify -> com.lanlatix.driver.R.string.enter_phone_welcome_title_transportify
                                else -> com.lanlatix.driver.R.string.enter_phone_welcome_title
                            }
                        ),
                        style = TextStyle(
                            color = colorResource(R.color.black_282828),
                            fontSize = 24.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = robotoMedium,
                            textAlign = TextAlign.Center,
                            lineHeight = 32.sp
                        )
                    )
                    // Only 2 dp separates the title from the subtitle.
                    Spacer(Modifier.height(2.dp))
                    // The subtitle follows the same pattern, with its own string choice below.
                    Text(
                        text = stringResource(
                            when {
                                // The subtitle depends only on the step. Both builds share the
                                // same phone-step subtitle.
                                currentStep == HomePageStep.Password -> R.string.txt_enter_detail_v2
                                else -> com.lanlatix.driver.R.string.enter_phone_subtitle
                            }
                        ),
                        style = TextStyle(
                            color = colorResource(R.color.grey_666666),
                            fontSize = 16.sp,
                            fontFamily = robotoRegular,
                            textAlign = TextAlign.Center,
                            lineHeight = 24.sp
                        )
                    )
                }
            }
        }
    }
}

/**
 * Phone input field.
 *
 * - Fixed dial code, not a picker
 * - Text field: user types the phone number after the dial code
 * - Rounded corners: 4.dp (matches GreenButton shape)
 * - Height: 40.dp
 * - Border: #A1A1A1 normal | #D9D9D9 disabled | #E53935 error
 * - Background: transparent normal | #F5F5F5 disabled | #FFF0F0 error
 * - [onFieldFocused] is invoked whenever the text field is not focused
 */
@Composable
fun PhoneInputField(
    selectedCountry: PhoneCountry,
    phoneNumber: String,
    onPhoneNumberChange: (String) -> Unit,
    enabled: Boolean = true,
    isError: Boolean = false,
    onFieldFocused: () -> Unit = {},
    trailingContent: @Composable (() -> Unit)? = null
) {
    // Error is tested before enabled, so error wins. For example, isError = true with enabled =
    // false still gives the red border and the red-tinted background, not the disabled greys.
    val borderColor = when {
        isError -> colorResource(R.color.red_e53935)
        enabled -> colorResource(R.color.cl_gray_a1a1a1)
        else -> colorResource(R.color.gray_d9d9d9)
    }
    // Same precedence as the border: error first, then enabled, then the disabled grey.
    val bgColor = when {
        isError -> colorResource(R.color.red_fff0f0)
        enabled -> Color.Transparent
        else -> colorResource(R.color.gray_f5f5f5)
    }
    // Text and divider colours ignore isError. They switch only between the enabled and disabled
    // shades.
    val textColor = if (enabled) colorResource(R.color.black_282828)
    else colorResource(R.color.gray_999999)
    // Divider colour follows the same enabled/disabled rule as the text colour.
    val dividerColor = if (enabled) colorResource(R.color.grey_dbdbdb)
    else colorResource(R.color.gray_e0e0e0)

    // The 4 dp rounded background and border wrap the whole row: dial code, divider, text field
    // and trailing content. The horizontal padding is applied last, so it insets the contents, not
    // the outline.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp)
            .background(color = bgColor, shape = RoundedCornerShape(4.dp))
            .border(1.dp, borderColor, RoundedCornerShape(4.dp))
            .padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Fixed country code (not a picker)
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The dial code is drawn as plain text outside the text field, so phoneNumber never
            // contains it. The field's change handler keeps only digits and '+', so pasting "(09)
            // 12-34" reaches onPhoneNumberChange as "091234". A value made only of other
            // characters arrives as an empty string.
            Text(
                text = selectedCountry.dialCode,
                style = TextStyle(
                    color = textColor,
                    fontSize = 16.sp,
                    fontFamily = robotoRegular,
                    lineHeight = 24.sp
                )
            )
        }

        // Vertical divider
        Box(
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .width(1.dp)
                .height(40.dp)
                .background(dividerColor)
        )

        // Phone number text field; keeps only digits and '+'
        BasicTextField(
            value = phoneNumber,
            onValueChange = { newValue ->
                val digits = newValue.filter { it.isDigit() || it == '+' }
                onPhoneNumberChange(digits)
            },
            modifier = Modifier
                .weight(1f)
                .onFocusChanged { if (!it.isFocused) onFieldFocused() },
            enabled = enabled,
            textStyle = TextStyle(
                color = textColor,
                fontSize = 16.sp,
                fontFamily = robotoRegular,
                lineHeight = 28.sp
            ),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
            singleLine = true,
            decorationBox = { innerTextField ->
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.CenterStart
                ) {
                    // The hint is drawn in the same start-aligned box, just before the inner text
                    // field, so the cursor appears over it. It disappears as soon as the caller
                    // passes back a non-empty number.
                    if (phoneNumber.isEmpty()) {
                        Text(
                            text = stringResource(R.string.sign_in_txt_phone_number_hint_v2),
                            style = TextStyle(
                                color = colorResource(R.color.cl_gray_a1a1a1),
                                fontSize = 16.sp,
                                fontFamily = robotoRegular,
                                lineHeight = 28.sp,
                                fontStyle = FontStyle.Italic
                            )
                        )
                    }
                    // BasicTextField's decorationBox must call innerTextField once, or no editable
                    // text or cursor is shown.
                    innerTextField()
                }
            }
        )

        // Optional trailing content
        trailingContent?.invoke()
    }
}

/**
 * The password value passed to onPasswordChange is unfiltered and unmasked.
 * PasswordVisualTransformation only changes how it is displayed. The caller flips
 * isPasswordVisible when onToggleVisibility fires. This field has no disabled state, and its text
 * colour is fixed.
 */
@Composable
fun PasswordInputField(
    password: String,
    onPasswordChange: (String) -> Unit,
    isPasswordVisible: Boolean,
    onToggleVisibility: () -> Unit,
    isError: Boolean
) {
    // Only two looks, normal and error, both chosen by isError alone.
    val borderColor = if (isError) colorResource(R.color.red_e53935)
    else colorResource(R.color.cl_gray_a1a1a1)
    // Transparent unless isError is true.
    val bgColor = if (isError) colorResource(R.color.red_fff0f0)
    else Color.Transparent

    // Keeps the same 40 dp height and 4 dp corners as the phone field, so the two line up when the
    // steps swap.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp)
            .border(1.dp, borderColor, RoundedCornerShape(4.dp))
            .background(bgColor, RoundedCornerShape(4.dp))
            .padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The field takes weight 1, so it fills the row's width except for the 20 dp eye icon at
        // the end.
        BasicTextField(
            value = password,
            onValueChange = onPasswordChange,
            modifier = Modifier.weight(1f),
            textStyle = TextStyle(
                color = colorResource(R.color.black_282828),
                fontSize = 16.sp,
                fontFamily = robotoRegular,
                lineHeight = 28.sp
            ),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            visualTransformation = if (isPasswordVisible) VisualTransformation.None
            else PasswordVisualTransformation(),
            singleLine = true,
            decorationBox = { innerTextField ->
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.CenterStart
                ) {
                    // Same placeholder approach as the phone field: the hint shows only while the
                    // caller's password string is empty.
                    if (password.isEmpty()) {
                        Text(
                            text = stringResource(R.string.sign_in_txt_password_hint),
                            style = TextStyle(
                                color = colorResource(R.color.cl_gray_a1a1a1),
                                fontSize = 16.sp,
                                fontFamily = robotoRegular,
                                lineHeight = 28.sp,
                                fontStyle = FontStyle.Italic
                            )
                        )
                    }
                    // Must be called inside the decoration box, or the password text and cursor
                    // are not drawn.
                    innerTextField()
                }
            }
        )
        // Remembered so the same interaction source survives recomposition. Paired with a null
        // indication, tapping the eye icon shows no ripple.
        val interactionSource = remember { MutableInteractionSource() }
        // The tint stays green in both states. Only the vector changes: Visibility while the text
        // is shown plainly, VisibilityOff while it is masked. The tap area is just the 20 dp icon.
        Icon(
            imageVector = if (isPasswordVisible) Icons.Filled.Visibility
            else Icons.Filled.VisibilityOff,
            contentDescription = null,
            modifier = Modifier
                .size(20.dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = onToggleVisibility
                ),
            tint = colorResource(R.color.green_default)
        )
    }
}

/**
 * Uses the Material (not Material3) Button with zero default elevation, so it renders flat. Its 4
 * dp corners match the input fields. No enabled flag is passed, so the button always accepts taps,
 * and any gating is up to onClick.
 */
@Composable
fun GreenButton(
    text: String,
    onClick: () -> Unit
) {
    // 44 dp tall and full width. The backgroundColor override sets only the background, so other
    // button colours are left at their Material defaults.
    Button(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp),
        elevation = ButtonDefaults.elevation(defaultElevation = 0.dp),
        shape = RoundedCornerShape(4.dp),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = colorResource(com.lanlatix.driver.R.color.green_default)
        )
    ) {
        // Takes an already resolved string, so the caller chooses and localises the label.
        Text(
            text = text,
            style = TextStyle(
                color = Color.White,
                fontSize = 20.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = robotoMedium,
                textAlign = TextAlign.Center,
                lineHeight = 28.sp
            )
        )
    }
}

/** Underlined "report a problem" link. */
@Composable
fun ReportProblemLink(onClick: () -> Unit) {
    // Remembered and paired with a null indication so the link responds to taps without a ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // Padding comes after clickable in the modifier chain, so the 8 dp above and below the text is
    // part of the tappable area.
    Text(
        text = stringResource(R.string.enter_phone_report_problem_v2),
        modifier = Modifier
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick
            )
            .padding(vertical = 8.dp),
        style = TextStyle(
            color = colorResource(R.color.green_default),
            fontSize = 20.sp,
            fontFamily = robotoRegular,
            textAlign = TextAlign.Center,
            textDecoration = TextDecoration.Underline,
            lineHeight = 28.sp
        )
    )
}
