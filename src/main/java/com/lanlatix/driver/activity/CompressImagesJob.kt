/*
 * Compresses the picked image URIs through CompressorHelper and hands the result to the activity's
 * pending file chooser callback. The callback is then cleared, so each chooser request is answered
 * once.
 */
package com.lanlatix.driver.activity

import android.net.Uri

import com.lanlatix.driver.util.compressor.CompressorHelper

internal class CompressImagesJob(
    private val activity: WebViewActivity,
    private val uris: Array<Uri>
) {
    suspend fun execute() {
        CompressorHelper.compressImages(
            activity,
            uris,
            true
        ) { compressedUris ->
            activity.mFilePathCallback?.onReceiveValue(compressedUris)
            activity.mFilePathCallback = null
        }
    }
}
