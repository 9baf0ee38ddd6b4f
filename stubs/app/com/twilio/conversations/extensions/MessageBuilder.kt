// Stand-in for com.twilio.conversations.extensions.MessageBuilder (Twilio Conversations' Kotlin
// extensions are not served): a wrapper over Conversation.MessageBuilder.
package com.twilio.conversations.extensions

import com.twilio.conversations.CallbackListener
import com.twilio.conversations.Conversation
import com.twilio.conversations.Message
import java.io.InputStream

class MessageBuilder(private val builder: Conversation.MessageBuilder) {
    fun setBody(body: String?): MessageBuilder = apply { builder.setBody(body) }

    fun addMedia(inputStream: InputStream, contentType: String, filename: String?): MessageBuilder =
        apply { builder.addMedia(inputStream, contentType, filename) }

    fun build(): Conversation.UnsentMessage = builder.build()

    fun buildAndSend(listener: CallbackListener<in Message>) {
        builder.buildAndSend(listener)
    }
}
