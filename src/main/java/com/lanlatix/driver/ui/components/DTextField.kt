/*
 * A single-line-styled Material TextField with a grey rounded border, transparent background, no
 * indicator line and 16sp Roboto text. It keeps its own copy of the text in remembered state,
 * shows that copy, and passes every edit back through the caller's callback.
 */
package com.lanlatix.driver.ui.components

import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lanlatix.driver.R

/**
 * The text parameter only supplies the starting value: later values passed for text are not shown,
 * because the displayed value comes from the internal state.
 */
@Composable
fun DTextField(modifier: Modifier = Modifier, text: String, onValueChange: (String) -> Unit) {
    // Created once per composition and kept across recompositions. Each edit updates this state
    // first, so the field redraws the new text even if the caller stores nothing.
    var _value by remember { mutableStateOf(text) }

    // The visible outline comes from the modifier border with 5dp corners. Its own background and
    // indicator colours are all transparent.
    TextField(
        modifier = modifier
            .border(1.dp, colorResource(R.color.grey_dbdbdb), RoundedCornerShape(5.dp)),
        value = _value,
        textStyle = TextStyle(
            color = colorResource(R.color.black_282828),
            fontSize = 16.sp,
            fontWeight = FontWeight(400),
            fontFamily = FontFamily(Font(R.font.roboto))
        ),
        onValueChange = {
            _value = it;
            onValueChange(_value)
        },
        keyboardOptions = KeyboardOptions.Default,
        colors = TextFieldDefaults.textFieldColors(
            backgroundColor = Color.Transparent,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            disabledIndicatorColor = Color.Transparent,
            errorIndicatorColor = Color.Transparent,
            cursorColor = Color.Black,
        ),
        shape = RoundedCornerShape(8.dp),
    )
}

/**
 * Renders the field starting at "Hello". Typing in interactive preview changes only the internal
 * state, since the callback does nothing.
 */
@Preview(showBackground = true)
@Composable
fun DTextFieldPreview() {
    DTextField(modifier = Modifier, text = "Hello", onValueChange = {})
}
