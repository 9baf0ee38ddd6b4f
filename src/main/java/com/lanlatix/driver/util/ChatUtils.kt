package com.lanlatix.driver.util

import com.freshchat.consumer.sdk.Freshchat
import com.freshchat.consumer.sdk.FreshchatCallbackStatus
import com.freshchat.consumer.sdk.UnreadCountCallback
import com.lanlatix.driver.model.BaseObservable

object ChatUtils {

    /**
     * Asks the support chat for the number of unread support messages. The answer comes
     * asynchronously and is published to the observers of BaseObservable under
     * "OBSERVER_NOTIFY_UNREAD_MESSAGE_FRESHCHAT", as an Int.
     */
    fun getUnreadMessageCount(freshchat: Freshchat) {
        freshchat.getUnreadCountAsync(UnreadCountCallback { status, unreadCount ->
            if (status == FreshchatCallbackStatus.STATUS_SUCCESS) {
                BaseObservable.getInstance().setNotifyObservers(unreadCount, "OBSERVER_NOTIFY_UNREAD_MESSAGE_FRESHCHAT")
            }
        })
    }
}
