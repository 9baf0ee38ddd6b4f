/*
 * Button content that shows the action title on a single line and shortens it with an ellipsis
 * when space runs out.
 */
package com.lanlatix.driver.ui.notification_center

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

import com.lanlatix.driver.ui.notification_center.model.MessageAction

internal class MessageButtonLabel(val action: MessageAction) {
    @Composable
    operator fun RowScope.invoke() {
        // With fill set to false, the text takes at most the row's remaining width and can be
        // narrower, so a long title is cut off with an ellipsis.
        Text(
            text = action.title.toString(),
            modifier = Modifier.weight(1f, false),
            fontSize = 16.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
