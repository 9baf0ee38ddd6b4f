package com.lanlatix.driver.chat

import com.lanlatix.driver.model.BaseObservable

/**
 * Tells the open screens that a chat message arrived by push, so they refresh their unread
 * badges.
 */
object UnreadChatManager {

    fun notifyBookingUnreadFromFcm() {
        BaseObservable.getInstance().setNotifyObservers(null, "OBSERVER_NOTIFY_INCOMING_MESSAGE")
    }

    fun notifyFleetUnreadFromFcm() {
        BaseObservable.getInstance().setNotifyObservers(null, "OBSERVER_NOTIFY_INCOMING_MESSAGE")
    }
}
