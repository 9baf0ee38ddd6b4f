// Stand-in for MoEngage inbox (com.moengage:inbox-core, not served; a marketing service that is not
// rebuilt here): no campaign sends inbox messages, so the inbox is empty.
package com.moengage.inbox.core

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.moengage.inbox.core.model.InboxData

class MoEInboxHelper private constructor() {
    private val handler = Handler(Looper.getMainLooper())

    /** The listener gets the inbox (empty here) on the main looper. */
    @Suppress("UNUSED_PARAMETER")
    fun fetchAllMessagesAsync(context: Context, listener: (InboxData?) -> Unit) {
        handler.post { listener(InboxData(emptyList())) }
    }

    companion object {
        private val instance = MoEInboxHelper()

        @JvmStatic
        fun getInstance(): MoEInboxHelper = instance
    }
}
