package com.lanlatix.driver.data.mission

import com.google.gson.annotations.SerializedName

/** A key and value shown on a mission card. */
data class KeyPairModel(
    @SerializedName("key") val key: String? = null,
    @SerializedName("value") val value: String? = null
)
