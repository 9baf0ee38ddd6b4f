/*
 * Two full-width, 48 dp, rounded Material buttons that share one label style: centred Roboto at
 * weight 500 and 18 sp. Callers pass a background colour and a pair of text colours. The first
 * colour is used when isEnabled is true and the second when it is false. When disabled, a button
 * is dimmed to 70% opacity through a graphics layer. The negative variant adds a gray 1 dp border,
 * and a preview renders it enabled.
 */
package com.lanlatix.driver.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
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
 * Filled button: with isEnabled false it ignores clicks and draws dimmed instead of switching to a
 * separate disabled colour.
 */
@Composable
fun DPositiveButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    text: String,
    backgroundColor: Color,
    textColors: Pair<Color, Color>,
    isEnabled: Boolean
) {
    // The disabled background is set to the same colour so a disabled button keeps its hue, and
    // the fading comes only from the alpha below.
    val colors = ButtonDefaults.buttonColors(
        backgroundColor = backgroundColor,
        disabledBackgroundColor = backgroundColor,
    )
    // An alpha of 0.7 on the graphics layer fades the background, label and all together, so a
    // white button over a dark screen turns partly see-through.
    val alpha = if (isEnabled) 1f else 0.7f
    Button(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .height(48.dp)
            .graphicsLayer { this.alpha = alpha },
        enabled = isEnabled,
        shape = RoundedCornerShape(5.dp),
        colors = colors
    ) {
        // Filling the button and padding the top by 5 dp moves the centred label slightly below
        // the middle of the 48 dp height.
        Text(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 5.dp),
            text = text,
            style = TextStyle(
                textAlign = TextAlign.Center,
                color = if (isEnabled) textColors.first else textColors.second,
                fontFamily = FontFamily(Font(R.font.roboto)),
                fontWeight = FontWeight(500),
                fontSize = 18.sp,
            )
        )
    }
}

/**
 * Outlined variant with the same size, shape and label style as DPositiveButton, plus a 1 dp gray
 * border.
 */
@Composable
fun DNegativeButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    text: String,
    backgroundColor: Color,
    textColors: Pair<Color, Color>,
    isEnabled: Boolean
) {
    val colors = ButtonDefaults.buttonColors(
        backgroundColor = backgroundColor,
    )
    val alpha = if (isEnabled) 1f else 0.7f
    // The border colour is read from a resource during composition, so callers cannot change it.
    val border = BorderStroke(1.dp, colorResource(R.color.cl_gray_a1a1a1))
    Button(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .height(48.dp)
            .graphicsLayer { this.alpha = alpha },
        shape = RoundedCornerShape(5.dp),
        border = border,
        colors = colors
    ) {
        Text(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 5.dp),
            text = text,
            style = TextStyle(
                textAlign = TextAlign.Center,
                color = if (isEnabled) textColors.first else textColors.second,
                fontFamily = FontFamily(Font(R.font.roboto)),
                fontWeight = FontWeight(500),
                fontSize = 18.sp,
            )
        )
    }
}

/**
 * Preview of the outlined button in its enabled state, with both text colours set to the same
 * value.
 */
@Preview("Active")
@Composable
fun DButtonPreview() {
    DNegativeButton(
        {},
        text = stringResource(R.string.txt_back),
        backgroundColor = colorResource(R.color.white),
        textColors = Pair(
            colorResource(R.color.black_282828),
            colorResource(R.color.black_282828)
        ),
        isEnabled = true
    )
}
