/*
 * Draws a fixed-height app bar in the main app color. A Box reserves the status bar inset at the
 * top. Inside it, a Row puts a back icon at the start and a caller-supplied composable at the end,
 * and a title is centered over the bar. The back icon passes clicks to the caller's lambda. When
 * backEnabled is false, it ignores clicks and is drawn fully transparent. A preview shows the bar
 * with a chat icon on the right.
 */
package com.lanlatix.driver.ui.components

import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanlatix.driver.R

/**
 * The click lambda is marked crossinline because it is called from inside the clickable lambda,
 * which forbids non-local returns.
 */
@Composable
inline fun TopBar(
    @StringRes
    titleRes: Int,
    crossinline onBackButtonClick: () -> Unit,
    rightButton: @Composable () -> Unit,
    backEnabled: Boolean = true
) {
    // The 90dp height includes the status bar padding, so the content below it gets 90dp minus
    // that inset.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(90.dp)
            .background(colorResource(id = R.color.app_main_color))
            .padding(top = dimensionResource(R.dimen.status_bar_height)),
        contentAlignment = Alignment.TopStart
    ) {
        // SpaceBetween keeps the back icon at the start and rightButton at the end, whatever width
        // each takes.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(R.dimen.nav_bar_height))
                .background(
                    color = colorResource(id = R.color.app_main_color)
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // The clickable comes before the horizontal padding, so the tap area includes the 16dp
            // on each side of the icon.
            Image(
                painter = painterResource(R.drawable.ic_nav_back),
                contentDescription = "",
                modifier = Modifier
                    .padding()
                    .fillMaxHeight()
                    .clickable(
                        enabled = backEnabled,
                        onClick = { onBackButtonClick() },
                    )
                    // A disabled back button stays in the layout but is hidden
                    .padding(horizontal = 16.dp).alpha(if (backEnabled) 1f else 0f)
            )

            rightButton()
        }

        // The Text is the later child of the Box, so it draws over the Row. It is centered in the
        // whole area below the status bar, not between the two buttons. The font size reuses the
        // dimension's raw number as sp, so a value of 18 becomes 18sp.
        Text(
            text = stringResource(id = titleRes),
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 16.dp, end = 16.dp)
                .wrapContentSize(Alignment.Center),
            style = TextStyle(
                color = Color.White,
                fontSize = dimensionResource(R.dimen.title_text_size).value.sp,
                fontFamily = FontFamily(Font(R.font.roboto_regular))
            )
        )
    }
}


@Preview(showBackground = true)
@Composable
fun TopBarPreview() {
    // backEnabled is left at its default of true, so the back icon is visible and clickable.
    TopBar(
        titleRes = R.string.booking_txt_title,
        onBackButtonClick = {},
        rightButton = {
            Image(
                painter = painterResource(R.drawable.ic_chat_white),
                contentDescription = "",
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(horizontal = 16.dp)
            )
        }
    )
}
