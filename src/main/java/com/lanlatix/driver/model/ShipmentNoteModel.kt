package com.lanlatix.driver.model

import com.google.gson.annotations.SerializedName

/** A note written on an LTL shipment. */
data class ShipmentNoteModel(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("content")
    val content: String? = null,
    @SerializedName("createdAt")
    val createdAt: String? = null
)
