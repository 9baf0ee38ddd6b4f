/*
 * Draws one bulleted line: a bold 12sp dot followed by regular 14sp text, both coloured
 * black_282828. A preview renders it with one string resource.
 */
package com.lanlatix.driver.ui.screen.account_deletion.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lanlatix.driver.R

@Composable
fun DTextWithDot(
    modifier: Modifier = Modifier,
    text: String,
) {
    // The caller's modifier comes first and fillMaxSize is added after it, so the row always
    // claims all the space its parent allows. Top alignment keeps the dot beside the first line
    // when the text wraps.
    Row(
        modifier = modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            text = "•",
            style = TextStyle(
                fontSize = 12.sp,
                color = colorResource(R.color.black_282828),
                fontFamily = FontFamily(Font(R.font.roboto_bold)),
            )
        )

        // The text takes the rest of the row's width with a 10dp gap after the dot, so long text
        // wraps under itself rather than under the bullet.
        Text(
            text = text,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(start = 10.dp),
            style = TextStyle(
                fontSize = 14.sp,
                color = colorResource(R.color.black_282828),
                fontFamily = FontFamily(Font(R.font.roboto)),
            )
        )
    }
}

@Composable
@Preview
fun DTextWithDotPreview() {
    DTextWithDot(
        text = stringResource(R.string.msg_condition_1_id)
    )
}
