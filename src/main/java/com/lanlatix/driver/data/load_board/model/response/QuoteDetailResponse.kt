package com.lanlatix.driver.data.load_board.model.response

import com.lanlatix.driver.data.load_board.model.Quote
import com.google.gson.annotations.SerializedName

/** One page of a shipment's quotes. */
data class QuoteDetailResponse(
    @SerializedName("data")
    val quotes: List<Quote> = emptyList(),
    @SerializedName("page")
    val page: Int = 1,
    @SerializedName("total")
    val total: Int = 0
)
