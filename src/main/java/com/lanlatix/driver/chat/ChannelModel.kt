package com.lanlatix.driver.chat

import com.twilio.conversations.CallbackListener
import com.twilio.conversations.Conversation

/** The booking's chat conversation, as the contact dialogs and booking screens use it. */
class ChannelModel(val conversation: Conversation) {

    /**
     * Gives the number of messages the driver has not read yet; null when the driver has never
     * opened the conversation (no read horizon yet). The answer comes on the main thread.
     */
    fun getUnconsumedMessagesCount(onResult: (Long?) -> Unit) {
        conversation.getUnreadMessagesCount(object : CallbackListener<Long?> {
            override fun onSuccess(result: Long?) {
                onResult(result)
            }
        })
    }
}
