package com.lanlatix.driver.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import java.util.Locale

/**
 * Paths of the documents and photos the driver picks.
 */
object DocumentUtil {

    private val SUPPORTED_EXTENSIONS = setOf("jpg", "jpeg", "png", "webp", "heic", "pdf")

    /**
     * A file path for [uri]: the path itself for a file URI; for a content URI the content is
     * copied into the app's cache under its own name and that copy's path is returned. Null when
     * the content cannot be read.
     */
    fun getPath(context: Context?, uri: Uri?): String? {
        if (context == null || uri == null) return null
        return when (uri.scheme) {
            ContentResolver.SCHEME_FILE -> uri.path
            ContentResolver.SCHEME_CONTENT -> try {
                FileUtils.from(context, uri).absolutePath
            } catch (e: Exception) {
                Dlog.d("DocumentUtil", "Cannot read $uri: ${e.message}")
                null
            }
            else -> uri.path
        }
    }

    /**
     * Whether the file is a photo or a PDF, judged by its extension.
     */
    fun checkIfSupportFile(path: String): Boolean =
        path.substringAfterLast('.', "").lowercase(Locale.ROOT) in SUPPORTED_EXTENSIONS

    fun getFileName(path: String): String = path.substringAfterLast('/')
}
