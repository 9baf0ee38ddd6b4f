/*
 * Shows the view model's reimbursement entries as a scrolling list under a fixed title bar, with a
 * full-width submit button pinned below. The entries are read from the view model when the screen
 * composes, and each one is drawn by ReimbursementItem with a currency label and highlight flag
 * that also come from the view model. Pressing the button only calls the caller's callback, so the
 * submission itself happens outside this screen.
 */
package com.lanlatix.driver.features.reimbursement.presentation.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lanlatix.driver.R
import com.lanlatix.driver.viewmodel.ReimbursementViewModel

/**
 * Takes no state of its own: it reads from the view model and reports the button press through
 * onSubmitted.
 */
@Composable
fun SubmitReimbursementScreen(
    viewModel: ReimbursementViewModel,
    onSubmitted: () -> Unit
) {
    // toMutableStateList builds a new snapshot list from the view model's current entries on every
    // composition, so changes made to this copy do not reach the view model.
    val reimburseList = viewModel.reimbursementList.toMutableStateList()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.light_grey)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header keeps a fixed height of 70dp whatever the list length.
        Row(
            modifier = Modifier
                .background(colorResource(id = R.color.cl_default))
                .fillMaxWidth()
                .height(70.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(id = R.string.booking_detail_lbl_reimbursements),
                fontSize = 23.sp,
                style = TextStyle(color = colorResource(id = R.color.white))
            )
        }

        // weight(1f) gives the list all height left over by the header and button row, so a long
        // list scrolls while the button stays at the bottom.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
        ) {
            // When getBooking() or its currency is null, the label falls back to an empty string;
            // both view-model calls run once for each item.
            items(reimburseList) { reimburseItem ->
                ReimbursementItem(
                    reimbursementModel = reimburseItem,
                    label = (viewModel.getBooking()?.currency) ?: "",
                    highlighted = (viewModel.isFullDayOneLocation())
                )
            }
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // onSubmitted is passed straight through, with no check on the list before it is
            // called.
            Button(
                onClick = onSubmitted,
                shape = RectangleShape,
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 58.dp),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = colorResource(R.color.cl_default),
                    contentColor = colorResource(R.color.white)
                )
            ) {
                Text(text = stringResource(id = R.string.submit))
            }
        }
    }
}
