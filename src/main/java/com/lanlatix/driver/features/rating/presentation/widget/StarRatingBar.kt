package com.lanlatix.driver.features.rating.presentation.widget

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import kotlin.math.floor

/**
 * A row of numOfStars stars showing value. Star i (counted from 1) is filled when value reaches i;
 * a star under a fractional value is filled only over that part of its width.
 *
 * Tapping star i sets the rating to i, rounded down to a multiple of stepSize. Tapping the star
 * that already is the rating sets it back to 0 when isAllowToClear is true. With
 * isAllowToChangeRate false the stars only show the value.
 *
 * isShowInstantFraction is read on every composition: while it is true a fractional value is
 * drawn as it is, otherwise it is drawn rounded down to stepSize.
 */
@Composable
fun StarRatingBar(
    modifier: Modifier = Modifier,
    value: Float,
    onValueChange: (Float) -> Unit,
    stepSize: Float,
    numOfStars: Int,
    emptyIcon: @Composable () -> Unit,
    isShowInstantFraction: State<Boolean>,
    isAllowToChangeRate: Boolean,
    isAllowToClear: Boolean,
) {
    val shownValue = if (isShowInstantFraction.value) value else roundDownToStep(value, stepSize)
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
    ) {
        for (star in 1..numOfStars) {
            // 0 for a star past the value, 1 for a star under it, the fraction in between
            val fill = (shownValue - (star - 1)).coerceIn(0f, 1f)
            val interactionSource = remember { MutableInteractionSource() }
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .clickable(
                        enabled = isAllowToChangeRate,
                        interactionSource = interactionSource,
                        indication = null,
                    ) {
                        val picked = roundDownToStep(star.toFloat(), stepSize)
                        onValueChange(if (isAllowToClear && picked == value) 0f else picked)
                    },
            ) {
                emptyIcon()
                if (fill > 0f) {
                    // The filled star is drawn over the empty one and cut to the filled part.
                    Box(modifier = Modifier.clip(ClippingRectShape(fill))) {
                        RatingBarDefaults.RatedIcon()
                    }
                }
            }
        }
    }
}

/** 3.7 with a step of 0.5 gives 3.5; a step of 0 or less leaves the value as it is. */
private fun roundDownToStep(value: Float, stepSize: Float): Float =
    if (stepSize > 0f) floor(value / stepSize) * stepSize else value
