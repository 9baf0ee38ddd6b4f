package com.lanlatix.driver.data.driver.model

import android.graphics.Bitmap

/**
 * A signature image for an onboarding document. photo_type is the document's attribute key, e.g.
 * "front_id"; the upload names the file and the photo type after it.
 */
data class UploadPhotoModel(
    var photo_type: String?,
    var image: Bitmap?,
)
