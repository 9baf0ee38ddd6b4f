/*
 * One key/value pair from the download URL list; absent fields stay null.
 */
package com.lanlatix.driver.data.ndo_uploader.model

import com.google.gson.annotations.SerializedName

data class DownloadUrlResponse(
    @SerializedName("key")
    val key: String? = null,

    @SerializedName("value")
    val value: String? = null
)
