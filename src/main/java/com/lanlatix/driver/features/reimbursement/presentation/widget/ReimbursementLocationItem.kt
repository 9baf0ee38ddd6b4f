/*
 * Draws a reimbursement's locations as a vertical Compose list. ReimbursementLocation walks the
 * model's locations and emits one ReimbursementLocationItem per entry, passing down the parent's
 * type and allowUserToEnterAmount flag. Each item shows a title from getTitle, an icon picked by
 * isExpanded, an optional fee line and a horizontal image strip. The strip collapses to zero
 * height when the item is not expanded. A preview composes a single expanded toll item with sample
 * data.
 */
package com.lanlatix.driver.features.reimbursement.presentation.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lanlatix.driver.R
import com.lanlatix.driver.enums.ReimbursementType
import com.lanlatix.driver.features.reimbursement.data.ReimbursementLocationModel
import com.lanlatix.driver.features.reimbursement.data.ReimbursementModel

@Composable
fun ReimbursementLocation(
    modifier: Modifier = Modifier,
    reimbursementModel: ReimbursementModel,
    numbered: Boolean,
    symbolCurrency: String
) {
    // The caller's modifier comes first in the chain, so any size or padding it sets wraps both
    // the click area and the white background.
    Column(modifier = modifier
        .clickable(onClick = { })
        .background(Color.White)) {
        // The list position becomes the item's index, which getTitle uses for numbering. An empty
        // locations list leaves only the empty white column.
        reimbursementModel.locations.forEachIndexed { index, reimbursementLocationModel ->
            ReimbursementLocationItem(
                index = index,
                reimbursementLocationModel = reimbursementLocationModel,
                type = reimbursementModel.type,
                numbered = numbered,
                symbolCurrency = symbolCurrency,
                allowUserToEnterAmount = reimbursementModel.allowUserToEnterAmount
            )
        }
    }
}

@Composable
fun ReimbursementLocationItem(index: Int,
                              reimbursementLocationModel: ReimbursementLocationModel,
                              type: ReimbursementType,
                              numbered: Boolean,
                              symbolCurrency: String,
                              allowUserToEnterAmount: Boolean) {
    // The 16dp top padding here, together with the divider below, spaces consecutive items evenly.
    Column(modifier = Modifier
        .clickable(onClick = {})
        .fillMaxWidth()
        .padding(top = 16.dp)) {
        Column(modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    getTitle(index, type, numbered),
                    fontFamily = FontFamily(Font(R.font.roboto)),
                    fontSize = 16.sp
                )
                // An expanded item shows otheradd and a collapsed one shows ic_edit.
                Image(painterResource(if (reimbursementLocationModel.isExpanded) R.drawable.otheradd else R.drawable.ic_edit,
                ), null, modifier = Modifier.size(20.dp))
            }
            // Both conditions must hold. With fees 3332.9292 and symbol "$", this renders "$
            // 3332.9292" through plain string templating, with no rounding or formatting.
            if (allowUserToEnterAmount && reimbursementLocationModel.fees != null) {
                Text(text = "$symbolCurrency ${reimbursementLocationModel.fees}",
                    modifier = Modifier.padding(top = 10.dp),
                    fontFamily = FontFamily(Font(R.font.roboto)),
                    fontSize = 12.sp,
                    style = TextStyle(color = colorResource(R.color.color_green_40ea29)))
            }
            // A null or empty image list skips the strip entirely, so no padding is added.
            if (reimbursementLocationModel.imageList != null && !reimbursementLocationModel.imageList!!.isEmpty()) {
                // Padding is applied before the height, so a collapsed strip still takes its 10dp
                // top padding even though its content height is 0dp.
                LazyRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 10.dp)
                        .then(
                            if (reimbursementLocationModel.isExpanded) Modifier.height(90.dp) else Modifier.height(
                                0.dp
                            )
                        ),
                ) {
                    // Only the last card skips the end padding, so six images produce five 5dp
                    // gaps and no trailing gap.
                    itemsIndexed(reimbursementLocationModel.imageList!!) { imageIndex, image ->
                        Card(
                            modifier = Modifier
                                .size(90.dp)
                                .then(if (imageIndex == reimbursementLocationModel.imageList!!.size - 1) Modifier else Modifier.padding(
                                    end = 5.dp
                                )),
                            shape = RoundedCornerShape(3.dp),
                            backgroundColor = Color.Black,
                            elevation = 0.dp
                        ) {
                            // fillParentMaxSize asks for the LazyRow's size but is bounded by the
                            // 90dp card. ContentScale.Inside keeps the drawable's aspect ratio and
                            // only shrinks it if it is too large.
                            Image(painterResource(R.drawable.ic_longhaul_booking), null, modifier = Modifier
                                .fillParentMaxSize()
                                .background(Color.Transparent), contentScale = ContentScale.Inside)
                        }
                    }
                }
            }
        }
        // Padding comes before height and background, so 16dp of empty space sits above a 1dp
        // silver line that spans the full width.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp)
                .height(1.dp)
                .background(colorResource(R.color.silver_chalice))
        )
    }
}

@Composable
private fun getTitle(index: Int, type: ReimbursementType, numbered: Boolean): String {
    // Numbered toll or parking items get a 1-based label, so index 2 becomes the label plus " 3".
    // All other cases fall to the pickup/destination branch, even when numbered is true. Index 0
    // is the pickup label, and any other index is passed unchanged as the destination format
    // argument. The else arm is required because when is used as an expression.
    var title = ""
    if (numbered && (type == ReimbursementType.TOLL || type == ReimbursementType.PARKING))
        title = when (type) {
            ReimbursementType.TOLL -> stringResource(R.string.booking_detail_lbl_toll) + " ${index + 1}"
            ReimbursementType.PARKING -> stringResource(R.string.booking_detail_lbl_parking) + " ${index + 1}"
            else -> ""
        }
    else if (index == 0) {
        title = stringResource(R.string.booking_detail_lbl_at_pickup)
    } else {
        title = stringResource(R.string.booking_detail_lbl_at_destination, index)
    }

    return title
}

@Preview
@Composable
fun ReimbursementLocationItemPreview() {
    // numbered and allowUserToEnterAmount are passed by position between named arguments, so both
    // are true. The fee line and all six image cards therefore show.
    ReimbursementLocationItem(
        index = 0,
        reimbursementLocationModel = ReimbursementLocationModel(
            fees = 3332.9292,
            imageList = mutableListOf("1", "2", "3", "4", "5", "6"),
            isExpanded = true
        ),
        type = ReimbursementType.TOLL,
        true,
        symbolCurrency = "$",
        true
    )
}
