/*
 * One photo to upload, with its path, mutable state and server response.
 */
package com.lanlatix.driver.data.locations.local

import com.lanlatix.driver.model.PreSignedFileResponse

data class PhotoUploadItem(
    val path: String,
    var state: UploadState = UploadState.IDLE,
    var uploadedResponse: PreSignedFileResponse? = null
)
