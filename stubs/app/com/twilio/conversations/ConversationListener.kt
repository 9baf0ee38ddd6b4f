// Stand-in for com.twilio.conversations.ConversationListener (Twilio Conversations is not served).
package com.twilio.conversations

/** Hears what happens in one conversation, on the thread whose looper added it (else the main one). */
interface ConversationListener {
    fun onMessageAdded(message: Message?)
    fun onMessageUpdated(message: Message?, reason: Message.UpdateReason)
    fun onMessageDeleted(message: Message?)
    fun onParticipantAdded(participant: Participant?)
    fun onParticipantUpdated(participant: Participant?, reason: Participant.UpdateReason)
    fun onParticipantDeleted(participant: Participant?)
    fun onTypingStarted(conversation: Conversation?, participant: Participant?)
    fun onTypingEnded(conversation: Conversation?, participant: Participant?)
    fun onSynchronizationChanged(conversation: Conversation?)
}
