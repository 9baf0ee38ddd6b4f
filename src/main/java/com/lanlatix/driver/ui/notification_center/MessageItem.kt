/*
 * Draws one notification-centre entry as a ConstraintLayout card: an optional bold tag, a title
 * and message whose colour and weight follow the item's read flag, a grey footer, an optional
 * image under the footer, and an optional HTML body. Each piece is linked by reference to the one
 * above it, so the presence flags computed at the top decide both what is composed and which
 * reference a later piece may anchor to. Tapping the body toggles the item's expand flag on the
 * model object and then passes the item's id to the view model's updateExpand. Text layout writes
 * the body's overflow state back onto the item.
 */
package com.lanlatix.driver.ui.notification_center

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.lanlatix.driver.R
import com.lanlatix.driver.ui.notification_center.model.MessageItemModel
import com.skydoves.landscapist.glide.GlideImage

@Composable
fun MessageItem(
    context: Context,
    item: MessageItemModel,
    viewModel: NotificationCenterViewModel
) {
    val isTagExist = item.tag != null
    val isBodyExist = item.body != null
    // Derived only from the URL being non-empty, so an empty string means no image and no image
    // reference to link to.
    val isImageRequestSuccess = item.imageUrl.isNotEmpty()

    Surface(modifier = Modifier.background(colorResource(id = R.color.gray_f5f5f5))) {
        // Use ConstraintLayout
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            // Create references for the composables to constrain
            val (tag, title, message, footer, image, body) = createRefs()

            // Image composable setup
            if (isImageRequestSuccess) {
                // Pinned to the parent's start with no margin and hung 10dp below the footer, so
                // its vertical place depends on the title, message and footer above it.
                GlideImage(
                    imageModel = if (item.imageUrl.isNotEmpty()) item.imageUrl else R.drawable.ic_error_image,
                    contentScale = ContentScale.FillWidth,
                    modifier = Modifier
                        .constrainAs(image) {
                            start.linkTo(parent.start, 0.dp)
                            top.linkTo(footer.bottom, 10.dp)
                            // Height follows the image content, so the image sits below the footer
                            // and above the body.
                            height = Dimension.wrapContent
                        },
                    previewPlaceholder = R.drawable.ic_error_image,
                )
            }

            if (isTagExist) {
                Text(
                    text = item.tag ?: "",
                    modifier = Modifier
                        .constrainAs(tag) {
                            start.linkTo(parent.start, 15.dp)
                            top.linkTo(parent.top, 10.dp)
                            // Set width to fill the constraints
                            width = Dimension.fillToConstraints
                        },
                    color = Color.Black,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            }

            Text(
                text = item.title ?: "",
                modifier = Modifier
                    .constrainAs(title) {
                        start.linkTo(parent.start, 15.dp)
                        end.linkTo(parent.end, 15.dp)
                        // With no tag the title starts 10dp below the parent top; with a tag it
                        // starts 10dp below the tag. The tag reference is used only when the tag
                        // was composed.
                        top.linkTo(if (!isTagExist) parent.top else tag.bottom, 10.dp)
                        // Set width to fill the constraints
                        width = Dimension.fillToConstraints
                    },
                color = if (item.isRead) Color.Gray else Color.Black,
                fontSize = 16.sp,
                fontWeight = if (item.isRead) FontWeight.Normal else FontWeight.Bold
            )

            Text(
                text = item.message ?: "",
                modifier = Modifier
                    .constrainAs(message) {
                        start.linkTo(parent.start, 15.dp)
                        end.linkTo(parent.end, 15.dp)
                        // The message sits directly under the title with no gap and shares the
                        // title's 15dp side margins.
                        top.linkTo(title.bottom)
                        // Set width to fill the constraints
                        width = Dimension.fillToConstraints
                    },
                color = if (item.isRead) Color.Gray else Color.Black
            )

            Text(
                text = item.footer ?: "",
                modifier = Modifier
                    .constrainAs(footer) {
                        start.linkTo(parent.start, 15.dp)
                        end.linkTo(parent.end, 15.dp)
                        // The footer has no width rule, so it keeps its own text width inside the
                        // 15dp margins.
                        top.linkTo(message.bottom)
                    },
                color = Color.Gray
            )

            if (isBodyExist) {
                Box(modifier = Modifier
                    .constrainAs(body) {
                        start.linkTo(parent.start, 10.dp)
                        end.linkTo(parent.end, 10.dp)
                        // Set width to fill the constraints
                        width = Dimension.fillToConstraints
                        // Below the image when it loaded, otherwise below the message
                        top.linkTo(
                            (if (isImageRequestSuccess) {
                                image
                            } else {
                                message
                            }).bottom,
                            10.dp
                        )
                    }) {
                    // When collapsed, maxLines is 1. A four-line body then shows one line,
                    // hasVisualOverflow is true, and that value is stored in isOverFlow. When
                    // expanded, maxLines is Int.MAX_VALUE. A click first flips isExpand on the
                    // item itself and then calls updateExpand with the item's id, in that order.
                    HtmlText(
                        html = item.body ?: "",
                        style = TextStyle(
                        ), maxLines = if (item.isExpand) Int.MAX_VALUE else 1,
                        onTextLayout = { result ->
                            item.isOverFlow = result.hasVisualOverflow
                        },
                        modifier = Modifier
                            .padding(5.dp).clickable(onClick = {
                                item.isExpand = !item.isExpand
                                viewModel.updateExpand(item.id)
                            }),

                    )
                }
            }
        }
    }
}
