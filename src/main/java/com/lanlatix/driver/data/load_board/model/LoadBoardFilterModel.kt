package com.lanlatix.driver.data.load_board.model

import com.google.gson.annotations.SerializedName

/** The body of a load board search: the page to load and the driver's filter. */
data class LoadBoardFilterModel(
    @SerializedName("page")
    val page: Int,
    @SerializedName("pageSize")
    val pageSize: Int,
    @SerializedName("filterQuery")
    val filterQuery: FilterQuery
)
