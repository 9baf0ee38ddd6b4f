package com.lanlatix.driver.util.push

import android.app.Notification
import androidx.core.app.NotificationCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Sets the notification "big picture" using the given image URL.
 *
 * Downloads the image on [Dispatchers.IO] via [decodeImageUrl] and applies the bitmap to [builder].
 * No-op if the image cannot be loaded or [builder] is unsupported.
 *
 * @param imageUrl The image URL
 * @param builder Native [Notification.Builder] or [NotificationCompat.Builder]
 */
private suspend fun applyImageUrl(
    imageUrl: String,
    builder: Any
) {
    // Only the download runs on IO. The builder is changed on the caller's dispatcher.
    val bitmap = withContext(Dispatchers.IO) { decodeImageUrl(imageUrl) }
    if (bitmap != null) {
        // Other builder types are ignored, and so is a failed download, leaving the existing style
        // unchanged.
        when (builder) {
            is Notification.Builder -> {
                val style = Notification.BigPictureStyle().bigPicture(bitmap)
                builder.setStyle(style)
            }
            is NotificationCompat.Builder -> {
                val style = NotificationCompat.BigPictureStyle().bigPicture(bitmap)
                builder.setStyle(style)
            }
        }
    }
}
