// Stand-in for com.twilio.conversations.Conversation (Twilio Conversations is not served): one
// conversation as a client sees it. Results and listener events come on the main looper.
package com.twilio.conversations

import java.io.File
import java.io.InputStream

class Conversation internal constructor(
    private val record: ConversationsService.Record,
    private val client: ConversationsClient
) {
    /** Everything is in memory, so a conversation is fully synchronised from the start. */
    enum class SynchronizationStatus {
        NONE,
        IDENTIFIER,
        METADATA,
        ALL,
        FAILED;

        fun isAtLeast(status: SynchronizationStatus): Boolean = this != FAILED && ordinal >= status.ordinal
    }

    val sid: String get() = record.sid
    val uniqueName: String get() = record.uniqueName

    /** Conversations here are made under their unique name only, which is also their friendly name. */
    fun getFriendlyName(): String = record.uniqueName
    val synchronizationStatus: SynchronizationStatus get() = SynchronizationStatus.ALL

    fun addListener(listener: ConversationListener) {
        record.listeners.add(this to listener)
    }

    fun removeListener(listener: ConversationListener) {
        record.listeners.removeAll { it.second === listener }
    }

    /** Tells the other participants' listeners that this client's user is typing, for a few seconds. */
    fun typing() {
        val me = ConversationsService.participant(record, client.myIdentity)
        val others = record.listeners.filter { it.first.client.myIdentity != client.myIdentity }
        for ((view, listener) in others) {
            ConversationsService.handler.post { listener.onTypingStarted(view, me) }
            ConversationsService.handler.postDelayed({ listener.onTypingEnded(view, me) }, TYPING_MS)
        }
    }

    fun prepareMessage(): MessageBuilder = MessageBuilder()

    /** Moves this user's read horizon forward to [index]; the listener gets the unread count. */
    fun advanceLastReadMessageIndex(index: Long, listener: CallbackListener<in Long>) {
        val unread = synchronized(record) {
            val current = record.lastRead[client.myIdentity] ?: -1L
            record.lastRead[client.myIdentity] = maxOf(current, index)
            unreadCount()
        }
        ConversationsService.handler.post { listener.onSuccess(unread) }
    }

    /** Sets this user's read horizon to [index]; the listener gets the unread count. */
    fun setLastReadMessageIndex(index: Long, listener: CallbackListener<in Long>) {
        val unread = synchronized(record) {
            record.lastRead[client.myIdentity] = index
            unreadCount()
        }
        ConversationsService.handler.post { listener.onSuccess(unread) }
    }

    /**
     * The number of messages after this user's read horizon; null while the user has no read
     * horizon in this conversation (it was never read).
     */
    fun getUnreadMessagesCount(listener: CallbackListener<in Long?>) {
        val unread = synchronized(record) {
            if (record.lastRead.containsKey(client.myIdentity)) unreadCount() else null
        }
        ConversationsService.handler.post { listener.onSuccess(unread) }
    }

    /** The newest [count] messages, oldest first. */
    fun getLastMessages(count: Int, listener: CallbackListener<in List<Message>>) {
        val messages = synchronized(record) { record.messages.takeLast(count.coerceAtLeast(0)) }
        ConversationsService.handler.post { listener.onSuccess(messages) }
    }

    fun getMessageByIndex(index: Long, listener: CallbackListener<in Message>) {
        val message = synchronized(record) { record.messages.getOrNull(index.toInt()) }
        ConversationsService.handler.post {
            if (message != null) listener.onSuccess(message)
            else listener.onError(com.twilio.util.ErrorInfo(50500, "Message not found", "Message not found", 404))
        }
    }

    private fun unreadCount(): Long {
        val lastRead = record.lastRead[client.myIdentity] ?: -1L
        return (record.messages.size - 1 - lastRead).coerceAtLeast(0)
    }

    /** Collects the body and media of a message to send. */
    inner class MessageBuilder internal constructor() {
        private var body: String? = null
        private val media = mutableListOf<Triple<InputStream, String, String?>>()

        fun setBody(body: String?): MessageBuilder = apply { this.body = body }

        fun addMedia(inputStream: InputStream, contentType: String, filename: String?): MessageBuilder =
            apply { media.add(Triple(inputStream, contentType, filename)) }

        fun build(): UnsentMessage = UnsentMessage(body, media.toList())

        fun buildAndSend(listener: CallbackListener<in Message>) {
            build().send(listener)
        }
    }

    /** A built message, sent by [send]. The media streams are read when it is sent. */
    inner class UnsentMessage internal constructor(
        private val body: String?,
        private val media: List<Triple<InputStream, String, String?>>
    ) {
        fun send(listener: CallbackListener<in Message>) {
            val attached = try {
                media.map { (stream, type, name) -> store(stream, type, name) }
            } catch (e: java.io.IOException) {
                ConversationsService.handler.post {
                    listener.onError(com.twilio.util.ErrorInfo(50000, "Media upload failed: ${e.message}"))
                }
                return
            }
            val message = ConversationsService.append(record, client.myIdentity, body, attached)
            ConversationsService.handler.post { listener.onSuccess(message) }
        }

        private fun store(stream: InputStream, contentType: String, filename: String?): Media {
            val sid = ConversationsService.newSid("ME")
            val directory = File(client.context.cacheDir, "conversations-media").apply { mkdirs() }
            val file = File(directory, sid)
            stream.use { input -> file.outputStream().use { input.copyTo(it) } }
            return Media(sid, contentType, filename, file.length(), file)
        }
    }

    private companion object {
        const val TYPING_MS = 5000L
    }
}
