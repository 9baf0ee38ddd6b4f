/*
 * Emits one notification message into a ConstraintLayout scope that the caller supplies. invoke()
 * is the composable body: it updates the shared tracker and composition-source state, clears the
 * scope, then creates eight references. It places an unread bar, an optional tag, the title, the
 * message, an image (only once it has loaded), a row of action buttons, a timestamp and a divider.
 * Each child gets a constraint object that is remembered against the references and flags it uses.
 * After composition, a SideEffect runs a callback built from the scope, the start and end states
 * and the channel.
 */
package com.lanlatix.driver.ui.notification_center

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import coil.compose.ImagePainter
import coil.compose.rememberImagePainter
import com.lanlatix.driver.R
import com.lanlatix.driver.ui.components.NotificationTag
import com.lanlatix.driver.ui.notification_center.model.MessageItemModel
import com.lanlatix.driver.util.TimestampUtils
import kotlinx.coroutines.channels.Channel

/**
 * Holds no state of its own beyond its constructor values. Every composition of invoke reuses the
 * same MutableState, Ref, scope and channel objects, so anything that must survive between
 * compositions lives in those.
 */
class MessageItemConstraintContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<Any>,
    private val start: MutableState<Any>,
    private val end: MutableState<Any>,
    private val item: MessageItemModel,
    private val context: Context,
    private val viewModel: NotificationCenterViewModel,
) {
    /**
     * As an operator, invoke lets an instance be called like a composable lambda, for example
     * content().
     */
    @Composable
    operator fun invoke() {
        contentTracker.value = Unit
        // The value only moves from Unknown to Content. Any other value already stored is left as
        // it is, so a later composition never overwrites it.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // This runs before createRefs so that each composition starts from an empty scope instead
        // of adding a new set of references to the previous ones.
        scope.reset()
        with(scope) {
            // All eight references are created on every pass, even when the tag or the image is
            // not emitted and its reference stays unplaced.
            val (tagRef, titleRef, messageRef, imageRef, indicatorRef, timeRef, dividerRef, actionsRef) = createRefs()
            val painter = rememberImagePainter(data = item.image, builder = OriginalSizeImageRequest)
            // This is true only in the Success state; loading, error and empty states all leave
            // the image out. When the painter's state changes to Success, the image and the
            // constraints keyed on imageLoaded are recomposed.
            val imageLoaded = painter.state is ImagePainter.State.Success
            // A null tag name and an empty one both count as no tag.
            val hasTag = !item.tagName.isNullOrEmpty()

            // Unread indicator
            Spacer(
                Modifier
                    .height(0.dp)
                    .width(if (item.isRead == false) 5.dp else 0.dp)
                    .padding(vertical = 15.dp)
                    .background(colorResource(R.color.cl_default))
                    .constrainAs(indicatorRef, remember { IndicatorConstraint })
            )
            // TitleConstraint receives hasTag together with tagRef because, when the tag is
            // absent, tagRef has no composable attached.
            if (hasTag) {
                NotificationTag(
                    item.tagName.toString(),
                    Modifier.constrainAs(tagRef, remember { TagConstraint })
                )
            }
            // toString is called on the nullable title, so a null title is shown as the text
            // "null".
            Text(
                text = item.title.toString(),
                modifier = Modifier.constrainAs(titleRef, remember(hasTag, tagRef) { TitleConstraint(hasTag, tagRef) }),
                fontSize = 18.sp,
                fontWeight = FontWeight(500),
            )
            Text(
                text = item.message.toString(),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 10.dp)
                    .constrainAs(messageRef, remember(titleRef) { MessageConstraint(titleRef) }),
                color = colorResource(R.color.black_777777),
                fontSize = 15.sp,
                fontWeight = FontWeight(400),
            )
            // While this is false, imageRef is never placed; ActionRowConstraint and
            // MessageItemTopConstraints are told this through imageLoaded.
            if (imageLoaded) {
                // heightIn caps the height at 0.8 of the painter's intrinsic height, read as dp.
                // For example, an intrinsic height of 500 gives a maximum of 400.dp.
                Image(
                    painter = painter,
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 15.dp)
                        .constrainAs(imageRef, remember(messageRef) { ImageConstraint(messageRef) })
                        .heightIn(max = (painter.intrinsicSize.height * 0.8).dp),
                    contentScale = ContentScale.FillWidth,
                )
            }
            // Action buttons
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .constrainAs(
                        actionsRef,
                        remember(imageLoaded, imageRef, messageRef) {
                            // Keying on imageLoaded rebuilds this constraint when the image
                            // finishes loading, so the row's placement can switch from messageRef
                            // to imageRef.
                            ActionRowConstraint(imageLoaded, imageRef, messageRef)
                        }
                    )
            ) {
                // Only actions whose actionType is exactly "button" are shown, and a null action
                // list leaves the row empty. Each button has weight 1f, so two buttons split the
                // row's width equally after padding.
                item.action?.filter { it.actionType == "button" }?.forEach { action ->
                    OutlinedButton(
                        onClick = remember(viewModel, context, action, item) {
                            // The handler object is reused across recompositions until the view
                            // model, context, action or item changes.
                            MessageButtonClick(viewModel, context, action, item)
                        },
                        modifier = Modifier
                            .padding(horizontal = 5.dp)
                            .weight(1f),
                        shape = RoundedCornerShape(10),
                        colors = ButtonDefaults.outlinedButtonColors(contentColor = colorResource(R.color.black)),
                        border = BorderStroke(1.dp, colorResource(R.color.cl_gray_a1a1a1)),
                    ) {
                        MessageButtonLabel(action).run { invoke() }
                    }
                }
            }
            // A missing createdAt is passed to the formatter as 0L rather than skipping the
            // timestamp.
            Text(
                text = TimestampUtils.getTimeAndDateByDefault(context, item.createdAt ?: 0L).toString(),
                modifier = Modifier
                    .padding(bottom = 10.dp)
                    .constrainAs(
                        timeRef,
                        remember(dividerRef, item, actionsRef, imageLoaded, imageRef, messageRef) {
                            // The whole item is one of the keys, so any change to the item
                            // rebuilds this constraint along with changes to the references or to
                            // imageLoaded.
                            MessageItemTopConstraints(dividerRef, item, actionsRef, imageLoaded, imageRef, messageRef)
                        }
                    ),
                color = colorResource(R.color.cl_gray_a1a1a1),
                fontSize = 14.sp,
                fontStyle = FontStyle.Italic,
                fontWeight = FontWeight(400),
            )
            // Divider
            Spacer(
                Modifier
                    .height(0.5.dp)
                    .fillMaxWidth()
                    .background(colorResource(R.color.cl_gray_a1a1a1))
                    .constrainAs(dividerRef, remember { DividerConstraint })
            )
        }
        // Only scope and channel are keys, so the same callback instance is kept while those two
        // stay the same.
        val onContentChanged = remember(scope, channel) { SideEffectCallback(scope, start, end, channel) }
        // SideEffect runs after each composition that is applied, which is after every constrainAs
        // call above has run, so the callback runs once the full set of constraints has been
        // registered.
        SideEffect(onContentChanged)
    }
}
