/*
 * Click callback that passes the context, the button's action and the item's title, converted to a
 * string, to the view model's message-button handler.
 */
package com.lanlatix.driver.ui.notification_center

import android.content.Context
import com.lanlatix.driver.ui.notification_center.model.MessageAction
import com.lanlatix.driver.ui.notification_center.model.MessageItemModel

internal class MessageButtonClick(
    val viewModel: NotificationCenterViewModel,
    val context: Context,
    val action: MessageAction,
    val item: MessageItemModel
) : () -> Unit {
    override fun invoke() {
        viewModel.handleActionForMsgButton(
            context,
            action,
            item.title.toString()
        )
    }
}
