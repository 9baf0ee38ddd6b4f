package com.lanlatix.driver.model.eventbus_event

/** Whether the chat of a booking has unread messages. */
data class UnreadChatEvent(val bookingId: String, val hasUnread: Boolean)
