// Part of the stand-in for Twilio Conversations (com.twilio:conversations-android, not served): the
// conversation service itself, kept in memory for the whole process. Every client sees the same
// conversations, so a message sent by one reaches the listeners of all.
package com.twilio.conversations

import android.os.Handler
import android.os.Looper
import java.util.Date
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A conversation is found by sid or unique name; asking for an unknown unique name creates that
 * conversation (the app's backend creates one per booking chat). The real SDK has no such object:
 * [sendMessage] and [getMessages] let the backend stand-in and tests act as the other participant.
 */
object ConversationsService {
    internal class Record(val sid: String, val uniqueName: String) {
        val messages = mutableListOf<Message>()
        val participants = LinkedHashMap<String, Participant>()
        val lastRead = HashMap<String, Long>()
        val listeners = CopyOnWriteArrayList<Pair<Conversation, ConversationListener>>()
    }

    private val bySid = HashMap<String, Record>()
    private val byUniqueName = HashMap<String, Record>()
    internal val handler = Handler(Looper.getMainLooper())

    /** Adds a message from [author] to the conversation and tells its listeners. */
    @JvmStatic
    fun sendMessage(sidOrUniqueName: String, author: String, body: String): Message =
        append(record(sidOrUniqueName), author, body, emptyList())

    /** The messages of the conversation, oldest first. */
    @JvmStatic
    fun getMessages(sidOrUniqueName: String): List<Message> {
        val record = record(sidOrUniqueName)
        return synchronized(record) { record.messages.toList() }
    }

    @Synchronized
    internal fun record(sidOrUniqueName: String): Record =
        bySid[sidOrUniqueName] ?: byUniqueName.getOrPut(sidOrUniqueName) {
            Record(newSid("CH"), sidOrUniqueName).also { bySid[it.sid] = it }
        }

    internal fun participant(record: Record, identity: String): Participant = synchronized(record) {
        record.participants[identity] ?: Participant(newSid("MB"), identity).also {
            record.participants[identity] = it
            notify(record) { listener -> listener.onParticipantAdded(it) }
        }
    }

    internal fun append(record: Record, author: String, body: String?, media: List<Media>): Message {
        val participant = participant(record, author)
        val message = synchronized(record) {
            Message(
                newSid("IM"), record.sid, author, body, record.messages.size.toLong(), Date(), participant, media
            ).also { record.messages.add(it) }
        }
        notify(record) { it.onMessageAdded(message) }
        return message
    }

    internal fun notify(record: Record, event: (ConversationListener) -> Unit) {
        for ((_, listener) in record.listeners) handler.post { event(listener) }
    }

    internal fun newSid(prefix: String): String = prefix + UUID.randomUUID().toString().replace("-", "")
}
