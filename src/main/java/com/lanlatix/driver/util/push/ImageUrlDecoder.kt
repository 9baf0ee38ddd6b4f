package com.lanlatix.driver.util.push

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.IOException
import java.net.URL

/**
 * Decodes a bitmap from the given image URL.
 *
 * Returns null if the URL cannot be loaded (e.g. network failure or invalid URL).
 * Must not be run on the main thread - callers are responsible for dispatching to IO.
 *
 * @param imageUrl The image URL
 * @return Bitmap if successfully decoded, null otherwise
 */
internal fun decodeImageUrl(imageUrl: String): Bitmap? {
    return try {
        val url = URL(imageUrl)
        // MalformedURLException is an IOException, so a bad URL also yields null. Undecodable
        // image data makes decodeStream return null.
        url.openStream().use { BitmapFactory.decodeStream(it) }
    } catch (_: IOException) {
        null
    }
}
