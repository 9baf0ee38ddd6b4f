/*
 * Supplies the filled and empty star icons for a rating bar. Each icon fills its container and is
 * tinted with a default colour that callers can override. Both read drawable resources, so they
 * must be called from composition.
 */
package com.lanlatix.driver.features.rating.presentation.widget

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import com.lanlatix.driver.R

/**
 * Provides default icon configurations for the rating bar
 */
object RatingBarDefaults {
    /**
     * Star icon for rated (filled) state
     */
    @Composable
    fun RatedIcon(color: Color = Color(0xFFFFDB00)) {
        // fillMaxSize lets the container decide the star's size, so the same icon works at any
        // star size the bar picks.
        Icon(
            painter = painterResource(id = R.drawable.ic_rating_star_rated),
            contentDescription = "Rated star",
            modifier = Modifier.fillMaxSize(),
            tint = color
        )
    }

    /**
     * Star icon for unrated (empty) state
     */
    @Composable
    fun UnratedIcon(color: Color = Color(0xFFA1A1A1), isOutline: Boolean = false) {
        // The unrated drawable is loaded the same way whatever isOutline is set to.
        val painter: Painter = painterResource(
            id = R.drawable.ic_rating_star_unrated
        )
        // The contentDescription is a fixed string that accessibility services read for each
        // unrated star.
        Icon(
            painter = painter,
            contentDescription = "Unrated star",
            modifier = Modifier.fillMaxSize(),
            tint = color
        )
    }
}
