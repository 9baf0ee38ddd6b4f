package com.lanlatix.driver.ui.screen.confirm_password

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

// Content of the sign-in button.
internal val signInButtonContent: @Composable RowScope.() -> Unit = {
    val text =
            stringResource(com.lanlatix.driver.R.string.sign_in_btn_sign_in)
    val family = FontFamily(Font(resId = com.lanlatix.driver.R.font.roboto))
    Text(text = text, color = Color.White, fontSize = 19.sp, fontWeight = FontWeight.W700,
            fontFamily = family)
}

// Placeholder shown in the empty password field.
internal val passwordHintPlaceholder: @Composable () -> Unit = {
    val text =
            stringResource(com.lanlatix.driver.R.string.sign_in_txt_password_hint)
    val family = FontFamily(Font(resId = com.lanlatix.driver.R.font.roboto_italic))
    Text(text = text,
            color =
                    colorResource(id =
                            com.lanlatix.driver.R.color.cl_gray_a1a1a1),
            fontSize = 18.sp, fontFamily = family)
}
