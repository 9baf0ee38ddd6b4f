// Stand-in for com.twilio.conversations.internal.HandlerUtil (Twilio Conversations is not served).
package com.twilio.conversations.internal

import android.os.Handler
import android.os.Looper

object HandlerUtil {
    /** A handler on the calling thread's looper, or on the main looper when it has none. */
    @JvmStatic
    fun setupListenerHandler(): Handler = Handler(Looper.myLooper() ?: Looper.getMainLooper())
}
