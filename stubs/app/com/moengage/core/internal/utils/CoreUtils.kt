// Stand-in for MoEngage core's CoreUtils (moe-android-sdk is not served): the one utility the app
// borrows, copying text to the clipboard.
package com.moengage.core.internal.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object CoreUtils {
    /** Puts [text] on the system clipboard as plain text. */
    @JvmStatic
    fun copyToClipboard(context: Context, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
    }
}
