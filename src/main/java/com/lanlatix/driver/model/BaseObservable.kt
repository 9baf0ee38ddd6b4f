package com.lanlatix.driver.model

import java.util.Observable

/**
 * The app-wide java.util.Observable that screens observe. notifyChange marks it changed and
 * passes the event key and its data to every observer; observers tell events apart by key.
 */
open class BaseObservable : Observable() {
    var key: String? = null
        private set

    var data: Any? = null
        private set

    fun notifyChange(key: String, data: Any? = null) {
        this.key = key
        this.data = data
        setChanged()
        notifyObservers(data)
    }
}
