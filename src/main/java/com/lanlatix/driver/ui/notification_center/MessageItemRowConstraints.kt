package com.lanlatix.driver.ui.notification_center

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import kotlinx.coroutines.channels.Channel

/**
 * The constraints of one notification row's parts in MessageItemConstraintContent, each as the
 * lambda that its constrainAs call is handed.
 */

/** The unread bar runs down the row's start edge, from top to bottom. */
internal object IndicatorConstraint : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(parent.start)
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            height = Dimension.fillToConstraints
        }
    }
}

/** The tag sits at the top of the row. */
internal object TagConstraint : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(parent.start, 15.dp)
            top.linkTo(parent.top, 10.dp)
        }
    }
}

/** The title goes under the tag when there is one, else at the top of the row. */
internal class TitleConstraint(
    val hasTag: Boolean,
    val tagRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(parent.start, 15.dp)
            end.linkTo(parent.end, 15.dp)
            top.linkTo(if (hasTag) tagRef.bottom else parent.top, 10.dp)
            width = Dimension.fillToConstraints
        }
    }
}

/** The message goes under the title. */
internal class MessageConstraint(val titleRef: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(parent.start, 15.dp)
            end.linkTo(parent.end, 15.dp)
            top.linkTo(titleRef.bottom, 5.dp)
            width = Dimension.fillToConstraints
        }
    }
}

/** The image goes under the message. */
internal class ImageConstraint(val messageRef: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            top.linkTo(messageRef.bottom)
        }
    }
}

/** The buttons go under the image once it has loaded, else under the message. */
internal class ActionRowConstraint(
    val imageLoaded: Boolean,
    val imageRef: ConstrainedLayoutReference,
    val messageRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(parent.start, 10.dp)
            end.linkTo(parent.end, 10.dp)
            top.linkTo(if (imageLoaded) imageRef.bottom else messageRef.bottom, 10.dp)
        }
    }
}

/** The divider closes the row at its bottom. */
internal object DividerConstraint : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            bottom.linkTo(parent.bottom)
        }
    }
}

/**
 * Run after each composition of the row's content: the pass that was the end state becomes the
 * start state, this pass's scope becomes the end, and the scope is handed on through the channel.
 */
internal class SideEffectCallback(
    val scope: ConstraintLayoutScope,
    val start: MutableState<Any>,
    val end: MutableState<Any>,
    val channel: Channel<Any>
) : () -> Unit {
    override fun invoke() {
        start.value = end.value
        end.value = scope
        channel.trySend(scope)
    }
}
