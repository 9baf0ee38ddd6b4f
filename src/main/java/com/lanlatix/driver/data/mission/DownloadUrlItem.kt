package com.lanlatix.driver.data.mission

import com.google.gson.annotations.SerializedName

/** A stream id (key) and the download URL it resolves to (value). */
data class DownloadUrlItem(
    @SerializedName("key") val key: String? = null,
    @SerializedName("value") val value: String? = null
)
