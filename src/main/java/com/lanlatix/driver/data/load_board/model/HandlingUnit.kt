package com.lanlatix.driver.data.load_board.model

import com.google.gson.annotations.SerializedName

/** A kind of package a shipment item comes in (pallet, box ...), keyed by key. */
data class HandlingUnit(
    @SerializedName("key")
    val key: String,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("pluralName")
    val pluralName: String? = null
)
