package com.lanlatix.driver.ui.notification_center

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

import com.lanlatix.driver.ui.notification_center.model.MessageItemModel

internal class MessageItemTopConstraints(
    val horizontalLine: ConstrainedLayoutReference,
    val item: MessageItemModel,
    val buttonRef: ConstrainedLayoutReference,
    val imageLoaded: Boolean,
    val imageRef: ConstrainedLayoutReference,
    val messageRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            end.linkTo(parent.end, 15.dp)
            bottom.linkTo(horizontalLine.top)
            // Sits 10dp below the lowest element above it: the button row if present, else the
            // image once it has loaded and is placed, else the message.
            top.linkTo(
                if (item.isExistButton) buttonRef.bottom
                else {
                    if (!imageLoaded)
                        messageRef.bottom
                    else imageRef.bottom
                }, 10.dp
            )
        }
    }
}
