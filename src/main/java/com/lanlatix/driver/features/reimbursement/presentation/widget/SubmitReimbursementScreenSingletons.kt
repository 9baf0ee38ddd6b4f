package com.lanlatix.driver.features.reimbursement.presentation.widget

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp

import com.lanlatix.driver.R

// Content of the submit button on the reimbursement screen
internal val submitReimbursementButtonLambda: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.txt_submit_reimburse),
        fontSize = 18.sp,
        style = TextStyle(
            color = colorResource(R.color.white),
            fontFamily = FontFamily(
                Font(R.font.roboto_bold)
            )
        )
    )
}
