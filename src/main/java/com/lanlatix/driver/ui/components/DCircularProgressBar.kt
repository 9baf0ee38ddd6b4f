/*
 * Shows a full-screen loading overlay: a tinted background with a spinner centred on it. While it
 * is composed, it absorbs every tap so the content underneath cannot react.
 */
package com.lanlatix.driver.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.zIndex
import com.lanlatix.driver.R

@Composable
fun DCircularProgressBar(modifier: Modifier = Modifier){
    // The order matters: `fillMaxSize` comes first so the click-absorbing area covers the whole
    // parent. `zIndex(1f)` draws the box above siblings in the same parent.
    Box(
        modifier = modifier
            .fillMaxSize()
            // Swallow clicks so the content underneath can't be touched while loading
            .clickable (
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = {}
            )
            .zIndex(1f)
            .background(colorResource(id = R.color.dialog_background))
    ) {
        // No progress value is passed, so the indicator spins indefinitely.
        CircularProgressIndicator(
            modifier = Modifier.align(Alignment.Center),
            color =  colorResource(id = R.color.green_0e730f)
        )
    }
}
