package com.lanlatix.driver.chat

import com.twilio.conversations.StatusListener
import com.twilio.util.ErrorInfo

/**
 * Status listener that ignores both success and error.
 * **/
class ToastStatusListener(private val okText: String, private val errorText: String) : StatusListener {
    /**
     * Errors are dropped without any report or toast.
     */
    override fun onError(errorInfo: ErrorInfo) {

    }

    override fun onSuccess() {

    }
}
