package com.lanlatix.driver.data.load_board.model.request

import com.google.gson.annotations.SerializedName

/** A page of the quotes of a shipment, in the given order. */
data class QuoteDetailRequest(
    @SerializedName("shipmentId")
    val shipmentId: String,
    @SerializedName("page")
    val page: Int,
    @SerializedName("pageSize")
    val pageSize: Int,
    @SerializedName("sort")
    val sort: String,
    @SerializedName("sortOrder")
    val sortOrder: String
)
