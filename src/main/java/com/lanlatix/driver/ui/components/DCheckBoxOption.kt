/*
 * Draws a checkbox with a text label beside it in a top-aligned row. The checked state is held by
 * the caller: the checkbox shows `isChecked` as given and reports each toggle through
 * `onCheckedChange`, so it only changes once the caller passes a new value back in. The label's
 * font follows both the checked state and the `isBold` flag.
 */
package com.lanlatix.driver.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanlatix.driver.R

/**
 * The opt-in is required because `LocalMinimumInteractiveComponentEnforcement`, used below, is an
 * experimental Material API.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun DCheckBoxOption(
    modifier: Modifier = androidx.compose.ui.Modifier,
    isChecked: Boolean,
    title: String,
    isBold: Boolean = false,
    onCheckedChange: (Boolean) -> Unit
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Drop the minimum touch target so the checkbox sits tight against the title
        CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false) {
            // Only the box itself reacts to taps; the label next to it has no click handling.
            Checkbox(
                checked = isChecked,
                onCheckedChange = onCheckedChange,
                colors = CheckboxDefaults.colors(
                    checkedColor = colorResource(id = R.color.green_02751a),
                )
            )
        }
        // The font is `roboto_medium` only when `isChecked` and `isBold` are both true. For
        // example, `isBold = true` while unchecked still uses plain `roboto`. The weight stays
        // fixed at 400, so any heavier look comes from the font file alone.
        Text(
            modifier = Modifier.padding(horizontal = 10.dp),
            text = title,
            style = TextStyle(
                fontSize = 16.sp,
                fontFamily = FontFamily(Font(if (isChecked && isBold) R.font.roboto_medium else R.font.roboto)),
                fontWeight = FontWeight(400),
                textAlign = TextAlign.Start,
                color = colorResource(id = R.color.black_282828),
            )
        )
    }
}

@Preview
@Composable
fun DCheckBoxOptionPreview() {
    // The empty callback never feeds a new value back, so the preview always shows the unchecked
    // state.
    DCheckBoxOption(isChecked = false, title = "CheckBox option") {

    }
}
