/*
 * Shows a Compose screen that asks the user to pick reasons for deleting their account from a
 * given list, and shows a free-text box under an "other" reason once it is ticked. Each tick or
 * text edit is written straight into the model objects in the list. After each change, the screen
 * checks the whole list again to decide whether any entry allows continuing, and that result
 * enables the Continue button. Continue passes the same changed list to onContinue, while Back
 * only calls onBack.
 */
package com.lanlatix.driver.ui.screen.account_deletion

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanlatix.driver.R
import com.lanlatix.driver.data.repository.account_deletion.DeleteAccountReasonModel
import com.lanlatix.driver.ui.components.DCheckBoxOption
import com.lanlatix.driver.ui.components.DNegativeButton
import com.lanlatix.driver.ui.components.DPositiveButton
import com.lanlatix.driver.ui.components.DTextField

@Composable
fun DeleteAccountReason(list: List<DeleteAccountReasonModel>?,onContinue: (List<DeleteAccountReasonModel>?) -> Unit, onBack: () -> Unit) {
    // canContinue is set once from the models' current state, so entries already valid when the
    // screen opens enable Continue at once; a null list gives false. The remember has no key, so
    // passing a different list later does not reset it.
    val canContinue = remember { mutableStateOf(list?.any { it.isValidToContinue() } ?: false) }
    Column(
        Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(top = 15.dp)) {

        Text(
            text = stringResource(R.string.msg_we_sorry_to_see_you_go),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 15.dp, end = 15.dp),
            style = TextStyle(
                color = colorResource(R.color.black_282828),
                fontSize = 22.sp,
                fontFamily = FontFamily(Font(R.font.roboto_medium)),
                textAlign = TextAlign.Center
            ),
        )

        Text(
            text = stringResource(R.string.msg_tell_us_why_you_are_leave),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 15.dp, top = 20.dp, end = 15.dp),
            style = TextStyle(
                color = colorResource(R.color.black_282828),
                fontSize = 14.sp,
                fontFamily = FontFamily(Font(R.font.roboto)),
                textAlign = TextAlign.Center
            ),
        )

        // weight(1f) gives the list all the height left between the two heading texts and the two
        // buttons, so the buttons stay on screen however long the list is.
        LazyColumn(
            Modifier
                .weight(1f)
                .padding(top = 5.dp)
        ) {
            // Entries with a null name get no row, but they are still included in the any() checks
            // below.
            list?.forEach {
                it.name?.let { name ->
                    item {
                        // Local state copies it.isChecked because a plain model field is not
                        // Compose state; changing only the model would not redraw the row.
                        var checked: Boolean by remember { mutableStateOf(it.isChecked) }
                        // Updates both the row's state and the model, then checks the whole list
                        // again, since unticking one entry may still leave another one valid.
                        val onChecked = { isChecked: Boolean ->
                            checked = isChecked
                            it.isChecked = isChecked
                            canContinue.value = list.any { it.isValidToContinue() }
                        }
                        val interactionSource = remember { MutableInteractionSource() }
                        DCheckBoxOption(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable(
                                    interactionSource = interactionSource,
                                    indication = null
                                ) {
                                    // Tapping anywhere on the row toggles it, and indication =
                                    // null turns off the ripple effect.
                                    onChecked(!checked)
                                }
                                .padding(start = 15.dp, top = 10.dp, end = 15.dp),
                            title = name,
                            isChecked = checked,
                            onCheckedChange = onChecked
                        )
                        
                        // it.isChecked stays in step with checked because onChecked sets both, so
                        // the text field shows and hides along with the tick.
                        if (it.isOther == true && it.isChecked) {
                            // Each keystroke is stored in otherContent, and canContinue is checked
                            // again after every edit as well as after every tick.
                            DTextField(
                                text = it.otherContent,
                                onValueChange = { text -> it.otherContent = text
                                    canContinue.value = list.any { it.isValidToContinue() }
                                                             },
                                modifier = Modifier
                                    .wrapContentHeight()
                                    .fillMaxWidth()
                                    .padding(start = 15.dp, top = 15.dp, end = 15.dp)
                            )
                        }
                    }
                }
            }
        }

        // Passes the changed list itself, with isChecked and otherContent as the user left them,
        // not a copy.
        DPositiveButton(
            onClick = { onContinue(list) },
            modifier = Modifier.padding(start = 15.dp, top = 10.dp, end = 15.dp),
            text = stringResource(R.string.btn_continue),
            backgroundColor = colorResource(R.color.red_f04433),
            textColors = Pair(Color.White, Color.Black),
            isEnabled = canContinue.value
        )

        // Back is always enabled, whatever state the reasons are in.
        DNegativeButton(
            onClick = onBack,
            modifier = Modifier.padding(start = 15.dp, top = 10.dp, end = 15.dp, bottom = 10.dp),
            text = stringResource(R.string.txt_back),
            backgroundColor = colorResource(R.color.white),
            textColors = Pair(colorResource(R.color.black_282828), colorResource(R.color.black_282828)),
            isEnabled = true
        )
    }

}

@Preview
@Composable
fun DeleteAccountReasonPreview() {
    // An empty list shows no reason rows, and canContinue starts false, so the preview shows
    // Continue disabled.
    val list = ArrayList<DeleteAccountReasonModel>()
    DeleteAccountReason(list, {}, {})
}
