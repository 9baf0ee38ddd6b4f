/*
 * Compose screen that asks the user to re-enter their password and then sign in. It reads the
 * password, its visibility flag and the loading state from ConfirmPasswordViewModel through
 * collectAsState, so any new value recomposes the parts that read it. Edits and taps go back to
 * the view model. An empty password is passed to the caller's onPasswordEmpty callback instead of
 * the view model, and a non-empty one goes to signIn. While the state is Loading, a progress
 * indicator is added after the main column.
 */
package com.lanlatix.driver.ui.screen.confirm_password

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lanlatix.driver.R
import com.lanlatix.driver.ui.components.DCircularProgressBar
import androidx.compose.material.Text as MaterialText

/**
 * The defaults take the view model from viewModel(), scoped to the nearest owner, and use no-op
 * callbacks. A caller that omits onPasswordEmpty therefore gets no visible response when sign-in
 * is tapped with an empty field.
 */
@Composable
fun ConfirmPasswordScreen(
    model: ConfirmPasswordViewModel = viewModel(),
    onForgotPasswordClick: () -> Unit = {},
    onPasswordEmpty: () -> Unit = {}
) {
    // collectAsState with no initial value reads the current value of a StateFlow, so the first
    // frame already shows the view model's current password rather than a placeholder default.
    val password by model.password.collectAsState()
    val passwordVisible by model.passwordVisible.collectAsState()
    val viewState by model.state.collectAsState()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header is a fixed 90dp tall, with status-bar padding at the top; the navigation row
        // and the title share the space left below that padding. Box stacks its children, so the
        // row and the title overlap instead of sitting one after the other.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(90.dp)
                .background(colorResource(id = R.color.app_main_color))
                .padding(top = dimensionResource(R.dimen.status_bar_height)),
            contentAlignment = Alignment.TopStart
        ) {
            // The row height reads the dimension resource's numeric value and reapplies it as dp.
            // A resource of 56dp, for example, becomes height(56.dp).
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(R.dimen.nav_bar_height).value.dp)
                    .background(colorResource(id = R.color.app_main_color)),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Invisible, disabled back button keeps the title layout aligned
                Image(
                    painter = painterResource(id = R.drawable.ic_nav_back),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(horizontal = 0.dp, vertical = 0.dp)
                        .fillMaxHeight()
                        .clickable(enabled = false) { }
                        .padding(horizontal = 16.dp)
                        .alpha(0f)
                )
            }
            // The title fills the whole header and is centred with wrapContentSize. Because it
            // overlaps the row rather than sharing it, it stays centred across the full width no
            // matter how wide the invisible back image is.
            MaterialText(
                text = stringResource(R.string.txt_your_password),
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 16.dp)
                    .wrapContentSize(Alignment.Center),
                style = TextStyle(
                    color = Color.White,
                    fontSize = dimensionResource(R.dimen.title_text_size).value.sp,
                    fontFamily = FontFamily(Font(R.font.roboto_regular))
                )
            )
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 28.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.txt_confirm_password_message),
                modifier = Modifier.padding(top = 20.dp),
                color = colorResource(R.color.black_444444),
                fontSize = 15.sp,
                textAlign = TextAlign.Center
            )

            // This is recomputed on every recomposition, so flipping passwordVisible switches at
            // once between plain text and masked characters. Only what is displayed changes; the
            // stored password stays the same.
            val visualTransformation =
                if (passwordVisible) VisualTransformation.None else PasswordVisualTransformation()

            // Every edit goes to onPasswordChange, but the field only shows what the password flow
            // emits back. If the view model rejects or changes an edit, the field shows that
            // result instead of the raw keystroke.
            TextField(
                value = password,
                onValueChange = model::onPasswordChange,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 20.dp)
                    .border(
                        1.dp,
                        colorResource(R.color.grey_dbdbdb),
                        RoundedCornerShape(5.dp)
                    )
                    .background(colorResource(id = R.color.seashell_f1f1f1)),
                placeholder = passwordHintPlaceholder,
                trailingIcon = {
                    IconButton(onClick = model::togglePasswordVisibility) {
                        // The same eye drawable is used in both states; only the accessibility
                        // description changes with visibility.
                        Image(
                            painter = painterResource(id = R.drawable.eye_instruction_green),
                            contentDescription = if (passwordVisible) "Hide password" else "Show password",
                            modifier = Modifier.size(20.dp)
                        )
                    }
                },
                visualTransformation = visualTransformation,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                colors = TextFieldDefaults.colors(
                    cursorColor = Color.Black,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    errorIndicatorColor = Color.Transparent,
                    disabledIndicatorColor = Color.Transparent
                ),
                singleLine = true,
                shape = RoundedCornerShape(5.dp)
            )

            // The check uses the value collected at the last recomposition. A password made only
            // of spaces is not empty, so it goes to signIn rather than to onPasswordEmpty.
            Button(
                onClick = {
                    if (password.isEmpty()) {
                        onPasswordEmpty()
                    } else {
                        model.signIn()
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp)
                    .height(48.dp),
                shape = RectangleShape,
                colors = ButtonDefaults.buttonColors(
                    containerColor = colorResource(id = R.color.green_default)
                ),
                content = signInButtonContent
            )

            // clickable is applied after the top padding, so only the text itself responds to
            // taps; the 16dp gap above it does not.
            Text(
                text = stringResource(R.string.sign_in_lbl_forgot_password),
                modifier = Modifier
                    .padding(top = 16.dp)
                    .clickable(onClick = onForgotPasswordClick),
                color = colorResource(R.color.green_default),
                fontSize = 15.sp,
                textDecoration = TextDecoration.Underline,
                style = TextStyle()
            )
        }
    }
    // The indicator is added as a sibling after the Column in whatever layout hosts this screen,
    // and it disappears on the next recomposition once the state is no longer Loading.
    if (viewState is ConfirmPasswordState.Loading)
        DCircularProgressBar()
}
