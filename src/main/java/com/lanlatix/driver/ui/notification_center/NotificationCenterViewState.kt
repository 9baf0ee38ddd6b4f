package com.lanlatix.driver.ui.notification_center

/**
 * State of one category's message list.
 */
sealed class NotificationCenterViewState {
    object Loading : NotificationCenterViewState()
    object Loaded : NotificationCenterViewState()
    // The list got new messages on top and scrolls back to the first one.
    object NeedScrollToFirst : NotificationCenterViewState()
}
