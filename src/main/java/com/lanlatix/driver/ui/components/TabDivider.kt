/*
 * Stores a plain Material 3 divider as a reusable composable lambda.
 */
package com.lanlatix.driver.ui.components

import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable

internal val tabDivider: @Composable () -> Unit = {
    Divider()
}
