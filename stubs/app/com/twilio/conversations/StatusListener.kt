// Stand-in for com.twilio.conversations.StatusListener (Twilio Conversations is not served).
package com.twilio.conversations

import com.twilio.util.ErrorInfo

/** The outcome of a call that returns nothing. */
interface StatusListener {
    fun onSuccess()

    fun onError(errorInfo: ErrorInfo) {
    }
}
