package com.lanlatix.driver.chat

/**
 * Posted on the EventBus by MediaService when an upload or download of chat media ends.
 * messageId is the chat row's tempId; fileName is the local file name on success; message
 * describes the outcome.
 */
data class MediaResponse(
    val messageId: String,
    val fileName: String?,
    private val success: Boolean,
    val message: String,
) {
    fun isSuccess(): Boolean = success
}
