/*
 * Composes one notification-center message as constraint-layout children placed directly into a
 * scope supplied by the caller, and the file-level suppression lets it call scope members that are
 * otherwise not visible. Each invoke writes the shared tracker, records the scope's helper hash,
 * resets the scope and creates fresh references. It then emits the unread bar, optional tag,
 * title, body, optional image, action buttons, timestamp and divider, and last reports a changed
 * helper hash through a side effect. Each child is placed by a messageItem*Constraint extension
 * given the references and flags it depends on, so the time text is told about divider, actions,
 * image and body together. A null createdAt is shown as time 0.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lanlatix.driver.ui.notification_center

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import coil.compose.ImagePainter
import coil.compose.LocalImageLoader
import coil.compose.rememberImagePainter
import coil.request.ImageRequest
import com.lanlatix.driver.R
import com.lanlatix.driver.ui.components.NotificationTag
import com.lanlatix.driver.ui.notification_center.model.MessageItemModel
import com.lanlatix.driver.util.TimestampUtils

/**
 * The tracker, scope and callback come from the caller and are shared with it, so this item
 * composes into that caller's layout rather than its own.
 */
class MessageItemConstraintLayout(
    private val contentTracker: MutableState<Unit>,
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val item: MessageItemModel,
    private val context: Context,
    private val viewModel: NotificationCenterViewModel,
) {
    /**
     * Declared as an operator so a caller composes the item by calling the instance like a
     * function.
     */
    @Composable
    operator fun invoke() {
        val scope = scope
        // Writing the shared tracker during composition lets whatever reads it observe that this
        // content ran again, provided the state's equality policy counts an equal Unit as a
        // change.
        contentTracker.value = Unit

        // Read before reset so the check at the end can tell whether composing this item changed
        // the scope's helpers.
        val helpersHashCode = scope.helpersHashCode
        // Clears references and helpers left from the previous pass, so createRefs below starts
        // from an empty scope on every recomposition.
        scope.reset()
        with(scope) {
            // The eight references bind by position, so reordering the names changes which child
            // each constraint targets; references for skipped children such as tag or image are
            // still created.
            val (tag, title, body, image, background, time, divider, actions) = scope.createRefs()

            val url = item.image
            val imageLoader = LocalImageLoader.current
            val localContext = LocalContext.current
            val request = ImageRequest.Builder(localContext)
                .data(url)
                .apply { messageItemImageRequest() }
                .build()
            // While the request is running the painter state is not Success, so the first pass
            // lays out without the image; because the state is read here, a later successful load
            // recomposes the item with the image included.
            val painter = rememberImagePainter(request, imageLoader)
            val hasImage = painter.state is ImagePainter.State.Success
            // A null or empty tagName gives false, which both skips the tag and tells the title
            // constraint not to anchor on it.
            val hasTag = !item.tagName.isNullOrEmpty()

            //         left background
            Spacer(
                modifier = Modifier
                    .height(0.dp)
                    .width(
                        if (item.isRead == false) {
                            // Only an explicit false shows the 5 dp unread bar; true and null both
                            // give width 0.
                            5.dp
                        } else {
                            0.dp
                        }
                    )
                    .padding(vertical = 15.dp)
                    .background(colorResource(id = R.color.cl_default))
                    .constrainAs(background, messageItemEmptyConstraint())
            )

            //         notification tag
            if (hasTag) {
                NotificationTag(
                    modifier = Modifier
                        .constrainAs(tag, messageItemTagConstraint()),
                    text = item.tagName.toString()
                )
            }

            //         title
            Text(
                text = item.title.toString(),
                modifier = Modifier
                    .constrainAs(title, messageItemTitleConstraint(hasTag, tag)),
                fontSize = 18.sp,
                fontWeight = FontWeight(500)
            )

            //         message
            Text(
                text = item.message.toString(),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 10.dp)
                    .constrainAs(body, messageItemMessageConstraint(title)),
                color = colorResource(id = R.color.black_777777),
                fontSize = 15.sp,
                fontWeight = FontWeight(400)
            )

            //         image
            if (hasImage) {
                // The height cap treats the painter's intrinsic height as a dp count, so a source
                // 500 units tall is limited to 400 dp, while FillWidth scales it to the padded
                // width.
                Image(
                    painter = painter,
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 15.dp)
                        .constrainAs(image, messageItemImageConstraint(body))
                        .heightIn(max = (painter.intrinsicSize.height * 0.8).dp),
                    contentScale = ContentScale.FillWidth,
                )
            }

            //         list of actions
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .constrainAs(actions, messageItemActionsConstraint(hasImage, image, body)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // A null action list, or one with no "button" entries, leaves the row empty; each
                // shown button gets weight 1, so two buttons split the width in halves.
                item.action?.filter { it.actionType == "button" }?.forEach { action ->
                    OutlinedButton(
                        modifier = Modifier
                            .padding(horizontal = 5.dp)
                            .weight(1f),
                        onClick = { messageItemActionClick(viewModel, context, action, item) },
                        border = BorderStroke(1.dp, colorResource(R.color.cl_gray_a1a1a1)),
                        shape = RoundedCornerShape(10),
                        colors = ButtonDefaults.outlinedButtonColors(
                            contentColor = colorResource(id = R.color.black)
                        )
                    ) {
                        action.messageItemActionLabel()
                    }
                }
            }

            //         time
            Text(
                text = TimestampUtils.getTimeAndDateByDefault(context, item.createdAt ?: 0L)
                    .toString(),
                modifier = Modifier.padding(bottom = 10.dp)
                    .constrainAs(time, messageItemTimeConstraint(divider, item, actions, image, body)),
                color = colorResource(id = R.color.cl_gray_a1a1a1),
                fontSize = 14.sp,
                fontStyle = FontStyle.Italic,
                fontWeight = FontWeight(400)
            )

            //         divider line
            Spacer(
                modifier = Modifier.height(0.5.dp).fillMaxWidth()
                    .background(colorResource(R.color.cl_gray_a1a1a1))
                    .constrainAs(divider, messageItemDividerConstraint())
            )
        }

        // SideEffect runs the callback only after this composition is applied, and only on passes
        // where the helper hash moved, so the caller is not notified when nothing changed.
        if (scope.helpersHashCode != helpersHashCode) {
            SideEffect(onHelpersChanged)
        }
    }
}
