package com.lanlatix.driver.model

import java.util.Observable
import java.util.Observer

/**
 * The app-wide java.util.Observable that screens observe for events from pushes and chats (unread
 * counts, deposit results, ...). setNotifyObservers sets the event key and passes its data to every
 * observer's update(); observers tell events apart by reading key.
 */
class BaseObservable private constructor() : Observable() {

    /** The key of the event being passed on, e.g. "OBSERVER_NOTIFY_HOTLINE_UNREAD_NUMBER". */
    var key: String? = null
        private set

    fun register(observer: Observer) {
        addObserver(observer)
    }

    fun unregister(observer: Observer) {
        deleteObserver(observer)
    }

    /** Tells every observer about the event [key], with [data] as the update() argument. */
    @Synchronized
    fun setNotifyObservers(data: Any?, key: String) {
        this.key = key
        setChanged()
        notifyObservers(data)
    }

    companion object {
        private val instance = BaseObservable()

        @JvmStatic
        fun getInstance(): BaseObservable = instance
    }
}
