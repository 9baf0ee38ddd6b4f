/*
 * Holds photo upload timeout and retry values mapped from JSON keys, each defaulting to 0.
 */
package com.lanlatix.driver.model

import com.google.gson.annotations.SerializedName

data class PhotoUploadSetting(
    @SerializedName("photo_upload_process_timeout")
    val photoUploadProcessTimeout: Long = 0,

    @SerializedName("retry")
    val retry: Long = 0
)
