package com.lanlatix.driver.ui.notification_center.model

/**
 * One message of the notification centre, as the notification server lists it and as the app
 * sends MoEngage inbox messages to it. (The functions that build it from MoEngage messages are in
 * MessageItemModel.kt.)
 */
data class MessageItemModel(
    var id: String? = null,
    var title: String? = null,
    var message: String? = null,
    var imageUri: String? = null,
    var tags: List<String>? = null,
    var action: List<MessageAction>? = null,
    var tagName: String? = null,
    // HTML text shown under the message; a collapsed item shows its first line.
    var body: String? = null,
    var footer: String? = null,
    var isRead: Boolean = false,
    var createdAt: Long? = null,
) {
    // Screen state of the item, not sent to the server.
    @Transient
    var isExpand: Boolean = false

    @Transient
    var isOverFlow: Boolean = false

    val image: String? get() = imageUri

    val imageUrl: String get() = imageUri.orEmpty()

    val tag: String? get() = tagName

    val isExistButton: Boolean get() = action?.any { it.actionType == "button" } == true
}
