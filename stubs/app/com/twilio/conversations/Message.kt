// Stand-in for com.twilio.conversations.Message, Media and Participant (Twilio Conversations is not
// served): what a conversation holds.
package com.twilio.conversations

import android.net.Uri
import android.os.Handler
import android.os.Looper
import java.io.File
import java.util.Date

/** A sent message; messageIndex counts from 0 in each conversation. */
class Message internal constructor(
    val sid: String,
    val conversationSid: String,
    val author: String?,
    val body: String?,
    val messageIndex: Long,
    val dateCreatedAsDate: Date,
    val participant: Participant?,
    val attachedMedia: List<Media>
) {
    enum class UpdateReason {
        BODY,
        ATTRIBUTES
    }

    override fun toString(): String = "Message(sid=$sid, index=$messageIndex, author=$author, body=$body, media=${attachedMedia.size})"
}

/** A file sent with a message; its content is kept in the sender's cache directory. */
class Media internal constructor(
    val sid: String,
    val contentType: String,
    val filename: String?,
    val size: Long,
    private val file: File
) {
    /** A URL the content can be read from (a file: URL here), on the main looper. */
    fun getTemporaryContentUrl(listener: CallbackListener<in String>) {
        Handler(Looper.getMainLooper()).post { listener.onSuccess(Uri.fromFile(file).toString()) }
    }
}

/** Someone in a conversation, known by identity. */
class Participant internal constructor(val sid: String, val identity: String) {
    enum class UpdateReason {
        ATTRIBUTES,
        LAST_READ_MESSAGE_INDEX
    }
}
