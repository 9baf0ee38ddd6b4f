/*
 * Renders the account-deletion conditions screen: a title, a scrolling list of bulleted condition
 * texts chosen by country code, a confirmation checkbox, and continue and back buttons. Each check
 * uppercases the country code first. "TH" and "PH" get their own strings, and any other code falls
 * through to the _id variants. Codes other than "TH" also get a fourth condition and a contact
 * button before the fifth condition. The continue button stays disabled until the locally
 * remembered checkbox state is true, and onContinue and onBack are passed straight to the caller.
 */
package com.lanlatix.driver.ui.screen.account_deletion

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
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
import androidx.core.content.ContextCompat
import com.lanlatix.driver.R
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.base.BaseActivity
import com.lanlatix.driver.ui.components.DCheckBoxOption
import com.lanlatix.driver.ui.components.DNegativeButton
import com.lanlatix.driver.ui.components.DPositiveButton
import com.lanlatix.driver.ui.screen.account_deletion.components.DTextWithDot

/**
 * Builds the screen from the caller's context and country code; it never decides what continuing
 * or going back does, it only invokes onContinue or onBack. The chat action needs the context to
 * be a BaseActivity.
 */
@Composable
fun DeleteAccountCondition(
    context: Context,
    countryCode: String,
    onContinue: () -> Unit,
    onBack: () -> Unit
) {
    // Remembered, so the flag survives recomposition but starts false again whenever the screen
    // re-enters composition, and the user must tick it again.
    val isConfirmChecked = remember { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(top = 15.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 15.dp, end = 15.dp),
            text = stringResource(R.string.msg_please_read_carefully),
            style = TextStyle(
                color = colorResource(R.color.black_282828),
                fontFamily = FontFamily(Font(R.font.roboto_medium)),
                fontSize = 22.sp,
                textAlign = TextAlign.Center
            )
        )

        // weight(1f) gives the list only the height left after the title and the fixed bottom
        // controls, so the checkbox and buttons stay visible and only the conditions scroll.
        LazyColumn(
            modifier = Modifier
                .weight(1f)
                .padding(top = 5.dp)
        ) {
            item {
                // Matching ignores case through uppercase(): "th" or "Th" pick the _th text, while
                // "id", "ID" or an unlisted code such as "XX" all land in the else branch.
                val conditionText = if (countryCode.uppercase() == "TH") {
                    stringResource(R.string.msg_condition_1_th)
                } else if (countryCode.uppercase() == "PH") {
                    stringResource(R.string.msg_condition_1_ph)
                } else {
                    stringResource(R.string.msg_condition_1_id)
                }
                DTextWithDot(
                    modifier = Modifier.padding(start = 15.dp, top = 10.dp, end = 15.dp),
                    text = conditionText
                )
            }

            item {
                // Same three-way choice as the first condition, applied to the second text.
                val conditionText = if (countryCode.uppercase() == "TH") {
                    stringResource(R.string.msg_condition_2_th)
                } else if (countryCode.uppercase() == "PH") {
                    stringResource(R.string.msg_condition_2_ph)
                } else {
                    stringResource(R.string.msg_condition_2_id)
                }
                DTextWithDot(
                    modifier = Modifier.padding(start = 15.dp, top = 10.dp, end = 15.dp),
                    text = conditionText
                )
            }

            item {
                // Same three-way choice, applied to the third text.
                val conditionText = if (countryCode.uppercase() == "TH") {
                    stringResource(R.string.msg_condition_3_th)
                } else if (countryCode.uppercase() == "PH") {
                    stringResource(R.string.msg_condition_3_ph)
                } else {
                    stringResource(R.string.msg_condition_3_id)
                }
                DTextWithDot(
                    modifier = Modifier.padding(start = 15.dp, top = 10.dp, end = 15.dp),
                    text = conditionText
                )
            }

            // For "TH" this whole block is skipped, so that code shows four bullets (1, 2, 3, 5)
            // and no contact button, while every other code shows all five bullets plus the
            // button.
            if (countryCode.uppercase() != "TH") {
                item {
                    // "TH" is already excluded here, so only "PH" is singled out and every
                    // remaining code takes condition 4 from the _id set.
                    val conditionText = if (countryCode.uppercase() == "PH") {
                        stringResource(R.string.msg_condition_4_ph)
                    } else {
                        stringResource(R.string.msg_condition_4_id)
                    }
                    DTextWithDot(
                        modifier = Modifier.padding(start = 15.dp, top = 10.dp, end = 15.dp),
                        text = conditionText
                    )
                }

                item {
                    // Unlike the condition texts, which default to _id, this needs an exact "ID"
                    // match. A code like "XX" therefore shows the _id conditions but the
                    // customer-service label and the chat action.
                    val titleText = if (countryCode.uppercase() == "ID") {
                        stringResource(R.string.txt_contact_ranger_line)
                    } else {
                        stringResource(R.string.btn_contact_cs)
                    }
                    // For codes other than "ID", the tap casts the context to BaseActivity. If the
                    // context is not one, such as the application context used in the preview, the
                    // safe cast yields null and the tap does nothing.
                    ContactButton(
                        text = titleText,
                        onClick = {
                            if (countryCode.uppercase() == "ID") {
                                // For "ID", an ACTION_VIEW intent hands the fixed web address to
                                // whichever app handles it, started with no options bundle.
                                val intent = Intent(Intent.ACTION_VIEW)
                                intent.data = Uri.parse("https://shortlink.example/support-chat")
                                ContextCompat.startActivity(context, intent, null)
                            } else {
                                (context as? BaseActivity)?.goToChat()
                            }
                        }
                    )
                }
            }

            item {
                // Same three-way choice, applied to the last condition, which every code shows.
                val conditionText = if (countryCode.uppercase() == "TH") {
                    stringResource(R.string.msg_condition_5_th)
                } else if (countryCode.uppercase() == "PH") {
                    stringResource(R.string.msg_condition_5_ph)
                } else {
                    stringResource(R.string.msg_condition_5_id)
                }
                DTextWithDot(
                    modifier = Modifier.padding(start = 15.dp, top = 10.dp, end = 15.dp),
                    text = conditionText
                )
            }
        }

        // With indication = null, tapping anywhere on the row toggles the box without a ripple.
        // The row click flips the state and onCheckedChange writes the box's reported value, and
        // both write the same state.
        val interactionSource = remember { MutableInteractionSource() }
        DCheckBoxOption(
            Modifier
                .padding(start = 15.dp, top = 10.dp, end = 15.dp, bottom = 0.dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = {
                        isConfirmChecked.value = !isConfirmChecked.value
                    }
                ),
            isConfirmChecked.value,
            stringResource(R.string.msg_account_deletion_confirmation),
            onCheckedChange = {
                isConfirmChecked.value = it
            }
        )

        // isEnabled follows the checkbox, so onContinue is reachable only after the user has
        // confirmed.
        DPositiveButton(onClick = { onContinue.invoke() },
            Modifier.padding(start = 15.dp, top = 10.dp, end= 15.dp, bottom = 0.dp),
            text = stringResource(R.string.btn_continue),
            backgroundColor = colorResource(R.color.red_f04433),
            textColors = Pair(Color.White, Color.Black),
            isEnabled = isConfirmChecked.value)

        // Back stays enabled whatever the checkbox state, so the user can always leave without
        // confirming.
        DNegativeButton(onClick = { onBack.invoke() },
            Modifier.padding(start = 15.dp, top = 10.dp, end= 15.dp, bottom = 10.dp),
            text = stringResource(R.string.txt_back),
            backgroundColor = colorResource(R.color.white),
            textColors = Pair(colorResource(R.color.black_282828), colorResource(R.color.black_282828)),
            isEnabled = true)
    }
}


/**
 * Small outlined button sized to its label. The opt-in is needed because
 * LocalMinimumInteractiveComponentEnforcement is an experimental Material3 API.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ContactButton(text: String, onClick: () -> Unit) {
    // With minimum-size enforcement off, the Surface shrinks to its text plus padding instead of
    // growing to the default minimum touch target.
    CompositionLocalProvider(
        LocalMinimumInteractiveComponentEnforcement provides false
    ) {
        // Both paddings sit in the Surface's own modifier, outside its border. That gives a 5.dp
        // gap above and insets the bordered box 27.dp from each side.
        Surface(
            onClick = { onClick.invoke() },
            modifier = Modifier
                .padding(top = 5.dp)
                .wrapContentSize()
                .padding(
                    horizontal = 27.dp,
                    vertical = 0.dp
                ),
            shape = MaterialTheme.shapes.extraSmall,
            color = Color.White,
            border = BorderStroke(1.dp, colorResource(R.color.cl_gray_a1a1a1)),
        ) {
            // This 7.dp by 5.dp inner padding alone sets the button's visible size, since no
            // minimum size applies.
            Text(
                text = text,
                style = TextStyle(
                    color = colorResource(R.color.black_282828),
                    fontFamily = FontFamily(Font(R.font.roboto)),
                    fontSize = 12.sp
                ),
                modifier = Modifier
                    .wrapContentSize()
                    .padding(horizontal = 7.dp, vertical = 5.dp)
            )
        }
    }
}

/**
 * The preview passes the application context, so tapping the contact button is a no-op here.
 * Lowercase "id" exercises the uppercase match into the "ID" branch, showing the external-link
 * label.
 */
@Composable
@Preview("Home screen")
fun DeleteAccountPolicyPreview() {
    DeleteAccountCondition(
        MainApplication.instance.applicationContext,
        "id",
        onContinue = {},
        onBack = {}
    )
}
