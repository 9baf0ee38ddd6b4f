/*
 * Turns a picked URI into a file and passes it to the activity's NDO image handler. If reading the
 * file throws, the activity's current NDO request state is reset and the page gets an empty JSON
 * result for the field.
 */
package com.lanlatix.driver.activity

import android.net.Uri

import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.FileUtils

internal class NdoFileResultJob(
    private val activity: WebViewActivity,
    private val uri: Uri,
    private val fieldName: String
) {
    suspend fun execute() {
        try {
            val file = FileUtils.from(activity, uri)
            activity.handleNdoImageResult(file)
        } catch (e: Exception) {
            Dlog.d("pickMultipleMedia: FileUtils.from failed — ${e.message}")
            // Clearing all five fields ends the pending request, so a later pick cannot reuse its
            // mode, timeout or session id.
            activity.currentNdoMode = null
            activity.currentNdoFieldName = null
            activity.currentNdoNeedFaceDetect = false
            activity.currentNdoTimeoutMs = 0L
            activity.currentNdoSessionId = null
            activity.callJsOnNativePickPhotoResult(fieldName, "{}")
        }
    }
}
