/*
 * Attaches an element to its parent's start, end and bottom edges with no margin.
 */
package com.lanlatix.driver.ui.notification_center

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal object MessageItemFillConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(parent.start, 0.dp)
            end.linkTo(parent.end, 0.dp)
            bottom.linkTo(parent.bottom, 0.dp)
            // The height comes from the vertical anchors instead of the content's own size.
            height = Dimension.fillToConstraints
        }
    }
}
