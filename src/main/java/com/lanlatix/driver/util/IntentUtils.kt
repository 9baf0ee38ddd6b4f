package com.lanlatix.driver.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.lanlatix.driver.chat.MediaService
import com.twilio.conversations.Conversation

object IntentUtils {

    /**
     * Asks [MediaService] to send the picked media as a message of [channel]; [messageId] is the
     * temporary id of the message row that shows the upload. Null when something is missing.
     */
    fun getUploadMediaIntent(
        context: Context,
        channel: Conversation?,
        mediaUri: Uri?,
        messageId: String?,
        isPictureFromCamera: Boolean
    ): Intent? {
        val channelSid = channel?.sid ?: return null
        if (mediaUri == null || messageId == null) return null
        return Intent(context, MediaService::class.java)
            .putExtra(MediaService.EXTRA_ACTION, MediaService.EXTRA_ACTION_UPLOAD)
            .putExtra(MediaService.EXTRA_MEDIA_URI, mediaUri.toString())
            .putExtra(MediaService.EXTRA_CHANNEL_SID, channelSid)
            .putExtra(MediaService.EXTRA_MESSAGE_ID, messageId)
            .putExtra(MediaService.EXTRA_IS_PICTURE_FROM_CAMERA, isPictureFromCamera)
    }

    /**
     * Asks [MediaService] to download the media of message [messageIndex] of [channel].
     */
    fun getDownloadMediaIntent(
        context: Context,
        channel: Conversation?,
        messageId: String?,
        messageIndex: Long?,
        isAuthor: Boolean
    ): Intent? {
        val channelSid = channel?.sid ?: return null
        if (messageId == null || messageIndex == null) return null
        return Intent(context, MediaService::class.java)
            .putExtra(MediaService.EXTRA_ACTION, MediaService.EXTRA_ACTION_DOWNLOAD)
            .putExtra(MediaService.EXTRA_CHANNEL_SID, channelSid)
            .putExtra(MediaService.EXTRA_MESSAGE_INDEX, messageIndex)
            .putExtra(MediaService.EXTRA_MESSAGE_ID, messageId)
            .putExtra(MediaService.EXTRA_IS_AUTHOR, isAuthor)
    }

    /**
     * Lets the driver pick a PDF or a photo.
     */
    fun getIntentChooseFilePdfAndImage(): Intent =
        Intent(Intent.ACTION_GET_CONTENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType("*/*")
            .putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("application/pdf", "image/*"))
}
