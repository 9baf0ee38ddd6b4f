package com.lanlatix.driver.data.load_board.model

import com.google.gson.annotations.SerializedName

/** An additional service a shipment item can ask for, keyed by key. */
data class AdditionalService(
    @SerializedName("key")
    val key: String,
    @SerializedName("name")
    val name: String? = null
)
