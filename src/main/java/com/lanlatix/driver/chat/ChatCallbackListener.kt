package com.lanlatix.driver.chat

import com.twilio.conversations.CallbackListener
import com.twilio.util.ErrorInfo

/**
 * A chat SDK callback made of two lambdas, the error handler first; subclasses may override the
 * methods instead.
 */
open class ChatCallbackListener<T>(
    private val onErrorCallback: (ErrorInfo) -> Unit = {},
    private val onSuccessCallback: (T) -> Unit = {}
) : CallbackListener<T> {

    override fun onSuccess(result: T) {
        onSuccessCallback(result)
    }

    override fun onError(errorInfo: ErrorInfo) {
        onErrorCallback(errorInfo)
    }
}
