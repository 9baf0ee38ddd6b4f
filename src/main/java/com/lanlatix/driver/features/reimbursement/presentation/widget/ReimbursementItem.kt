/*
 * Renders one reimbursement entry as a full-width vertical stack: a grey panel holding a bold
 * title and, in some cases, a fee line, followed by a ReimbursementLocation row. The title comes
 * from localized strings for toll and parking types and from the model's header for any other
 * type. The highlighted flag is passed on to ReimbursementLocation as numbered.
 */
package com.lanlatix.driver.features.reimbursement.presentation.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lanlatix.driver.R
import com.lanlatix.driver.enums.ReimbursementType
import com.lanlatix.driver.features.reimbursement.data.ReimbursementModel
import com.lanlatix.driver.util.OutputUtil

/**
 * With the defaults, label is an empty string and highlighted is false, so callers can pass only
 * the model.
 */
@Composable
fun ReimbursementItem(
    reimbursementModel: ReimbursementModel,
    label: String = "",
    highlighted: Boolean = false
) {
    // The context is read once per composition and is used both for the getString calls in the
    // title and for fee formatting.
    val context = LocalContext.current
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Only this innermost column carries the background and padding; the two outer columns
            // just stretch to full width, so the grey panel covers the title and fee but not the
            // location row.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colorResource(R.color.light_grey))
                    .padding(horizontal = 16.dp, vertical = 10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                Text(
                    text = when {
                        // For example, a TOLL model shows the tolls label even when its header is
                        // set, while any other type shows its header, or empty text when the
                        // header is null.
                        reimbursementModel.type == ReimbursementType.TOLL -> context.getString(R.string.booking_detail_lbl_tolls)
                        reimbursementModel.type == ReimbursementType.PARKING -> context.getString(R.string.booking_detail_lbl_parking)
                        else -> reimbursementModel.header ?: ""
                    },
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    style = TextStyle(
                        color = colorResource(R.color.cl_default)
                    )
                )
                // The fee line appears only when allowDriverEnterFee is false and fees is
                // non-null; otherwise the panel holds the title alone.
                if (!reimbursementModel.allowDriverEnterFee) {
                    reimbursementModel.fees?.let { fees ->
                        Text(
                            text = OutputUtil.getFeeAsString(context,fees, label, false),
                            fontSize = 12.sp,
                            style = TextStyle(
                                color = colorResource(R.color.cl_biz_program_text)
                            )
                        )
                    }
                }
            }

            // The same label used for fee formatting is passed here as symbolCurrency, so both rows show
            // matching text.
            ReimbursementLocation(
                modifier = Modifier.fillMaxWidth(),
                reimbursementModel = reimbursementModel,
                numbered = highlighted,
                symbolCurrency = label
            )
        }
    }
}
