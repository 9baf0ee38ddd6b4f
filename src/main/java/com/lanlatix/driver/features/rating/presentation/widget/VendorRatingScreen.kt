/*
 * Shows a feedback form for rating a booking, with a header holding a back arrow and a title, a
 * star rating with an inline error, a comment box, a submit button and an optional skip link. The
 * rating, the comment text and the error flag live in mutable state objects on
 * VendorRatingViewModel, which the screen reads and writes directly, so edits go straight into the
 * view model. Leaving the screen and submitting are passed to the caller through lambdas. A
 * progress indicator is laid over the form while submitVendorRatingState is Loading.
 */
package com.lanlatix.driver.features.rating.presentation.widget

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
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanlatix.driver.R
import com.lanlatix.driver.base.BaseLoadingState
import com.lanlatix.driver.features.rating.presentation.VendorRatingViewModel
import com.lanlatix.driver.ui.components.DCircularProgressBar
import com.lanlatix.driver.ui.components.DPositiveButton

/**
 * Builds the rating form. onSkip tells its caller which control was used: the header back arrow
 * passes false and the skip link passes true. onSubmitted is wired straight to the submit button.
 * Within this function, isNotRate is only ever set to false, so showing the rating error depends
 * on code outside this screen setting it to true.
 */
@Composable
fun VendorRatingScreen(
    viewModel: VendorRatingViewModel,
    showSkip: Boolean,
    onSubmitted: () -> Unit,
    onSkip: (Boolean) -> Unit,
) {
    // The outer Box lets the progress indicator at the end be drawn over the whole form, because
    // Box children later in the code are drawn on top.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The header is 90dp tall in total, and its top padding of status_bar_height pushes
            // the navigation row and the title below the status bar area.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(90.dp)
                    .background(colorResource(id = R.color.app_main_color))
                    .padding(top = dimensionResource(R.dimen.status_bar_height)),
                contentAlignment = Alignment.TopStart
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(R.dimen.nav_bar_height))
                        .background(colorResource(id = R.color.app_main_color)),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The clickable modifier comes before padding, so a tap on the 16dp side
                    // padding also counts as a back press.
                    Image(
                        painter = painterResource(id = R.drawable.ic_nav_back),
                        contentDescription = "",
                        modifier = Modifier
                            .fillMaxHeight()
                            .clickable {
                                onSkip(false)
                            }
                            .padding(horizontal = 16.dp)
                            .alpha(1f)
                    )
                }
                // This Text is a sibling of the Row inside the same Box rather than a child of it,
                // so it fills the header below the padding and is centred over the back arrow row.
                // It uses the material Text by its full name because the material3 Text is the one
                // imported.
                androidx.compose.material.Text(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(start = 16.dp, end = 16.dp)
                        .wrapContentSize(Alignment.Center),
                    text = stringResource(id = R.string.txt_feedback),
                    style = TextStyle(
                        fontSize = dimensionResource(R.dimen.title_text_size).value.sp,
                        fontFamily = FontFamily(Font(R.font.roboto_regular)),
                        color = Color.White
                    )
                )
            }
            // weight(1f) makes this column take all height left after the header, which pushes the
            // submit button and skip link to the bottom of the screen.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(start = 15.dp, top = 20.dp, end = 15.dp, bottom = 8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(id = R.string.txt_rate_this_booking),
                    fontSize = 16.sp,
                    fontFamily = FontFamily(Font(R.font.roboto)),
                    color = colorResource(id = R.color.black_282828)
                )
                Text(
                    modifier = Modifier.padding(top = 8.dp),
                    text = stringResource(id = R.string.msg_rate_this_booking),
                    fontSize = 14.sp,
                    fontFamily = FontFamily(Font(R.font.roboto)),
                    color = colorResource(id = R.color.grey_666666)
                )
                // The current value comes from viewModel.rating, and changes are written back to
                // it through the callback. The remaining positional arguments are passed in the
                // order the StarRatingBar signature declares.
                StarRatingBar(
                    Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp),
                    viewModel.rating.floatValue,
                    {
                        // Writing to the view model's state triggers recomposition, which redraws
                        // the bar with the new value.
                        viewModel.rating.floatValue = it
                        // A chosen rating clears the "please select a rating" error
                        if (viewModel.rating.floatValue != 0f && viewModel.isNotRate.value) {
                            // For example, if isNotRate is true and rating is 0, the empty stars
                            // are red and the message below is shown. Tapping the third star sets
                            // rating to 3 and clears the flag, so the stars turn grey and the
                            // message disappears.
                            viewModel.isNotRate.value = false
                        }
                    },
                    1f,
                    5,
                    emptyIcon = {
                        RatingBarDefaults.UnratedIcon(
                            color = if (viewModel.isNotRate.value && viewModel.rating.floatValue == 0f) colorResource(
                                id = R.color.red_f04433
                            ) else colorResource(id = R.color.cl_gray_a1a1a1)
                        )
                    },
                    isShowInstantFraction = viewModel.isNotRate,
                    isAllowToChangeRate = true,
                    isAllowToClear = true
                )
                // The error text is driven only by the flag, so it stays hidden until the flag is
                // set to true.
                if (viewModel.isNotRate.value) {
                    Text(
                        modifier = Modifier.padding(top = 8.dp),
                        text = stringResource(id = R.string.msg_please_select_a_rating),
                        fontSize = 14.sp,
                        fontFamily = FontFamily(Font(R.font.roboto)),
                        color = colorResource(id = R.color.red_f04433)
                    )
                }
                Text(
                    modifier = Modifier.padding(top = 20.dp),
                    text = stringResource(id = R.string.txt_comments),
                    fontSize = 16.sp,
                    fontFamily = FontFamily(Font(R.font.roboto)),
                    color = colorResource(id = R.color.black_282828)
                )
                // The field is a fixed 120dp tall and shows at most five lines. Its container and
                // indicator colours are transparent, so the rounded border drawn here is the only
                // visible outline.
                TextField(
                    modifier = Modifier
                        .height(120.dp)
                        .fillMaxWidth()
                        .padding(top = 4.dp)
                        .border(
                            1.dp,
                            colorResource(id = R.color.cl_gray_a1a1a1),
                            RoundedCornerShape(4.dp)
                        ),
                    value = viewModel.comment.value,
                    onValueChange = {
                        // Comments are limited to 255 characters
                        if (it.length <= 255) viewModel.comment.value = it
                    },
                    textStyle = TextStyle(
                        fontSize = 14.sp,
                        fontFamily = FontFamily(Font(R.font.roboto)),
                        color = colorResource(id = R.color.black_282828)
                    ),
                    singleLine = false,
                    maxLines = 5,
                    colors = TextFieldDefaults.colors(
                        focusedContainerColor = Color.Transparent,
                        unfocusedContainerColor = Color.Transparent,
                        cursorColor = colorResource(id = R.color.black_282828),
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        disabledIndicatorColor = Color.Transparent,
                        errorIndicatorColor = Color.Transparent
                    ),
                )
                Text(
                    modifier = Modifier.padding(top = 8.dp),
                    text = stringResource(id = R.string.msg_feedback),
                    fontSize = 14.sp,
                    fontFamily = FontFamily(Font(R.font.roboto_italic)),
                    color = colorResource(id = R.color.grey_666666)
                )
            }
            // The button is always enabled and calls onSubmitted without checking the rating or
            // comment first.
            DPositiveButton(
                onClick = onSubmitted,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                text = stringResource(id = R.string.btn_submit),
                backgroundColor = colorResource(id = R.color.green_default),
                textColors = Pair(
                    colorResource(id = R.color.white),
                    colorResource(id = R.color.white),
                ),
                isEnabled = true
            )
            // The skip link is shown only when the caller asks for it. It has a fixed 52 by 20dp
            // size, which is also its tap area.
            if (showSkip) {
                Text(
                    modifier = Modifier
                        .padding(bottom = 16.dp)
                        .size(width = 52.dp, height = 20.dp)
                        .align(Alignment.CenterHorizontally)
                        .clickable {
                            onSkip(true)
                        },
                    text = stringResource(id = R.string.txt_skip),
                    fontSize = 12.sp,
                    color = colorResource(id = R.color.black_282828),
                    textAlign = TextAlign.Center,
                    textDecoration = TextDecoration.Underline
                )
            }
        }

        // The progress indicator is shown only while submitVendorRatingState holds a Loading
        // value. Any other state hides it on the next recomposition.
        if (viewModel.submitVendorRatingState.value is BaseLoadingState.Loading) {
            DCircularProgressBar()
        }
    }
}
