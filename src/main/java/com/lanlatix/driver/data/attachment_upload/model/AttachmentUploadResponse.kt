package com.lanlatix.driver.data.attachment_upload.model

import com.google.gson.annotations.SerializedName

/**
 * Answer of the upload-URL requests: the attachment record the server created, with the
 * pre-signed URL the file is then PUT to.
 */
data class AttachmentUploadResponse(
    @SerializedName("attachment")
    val attachment: AttachmentUpload
)
