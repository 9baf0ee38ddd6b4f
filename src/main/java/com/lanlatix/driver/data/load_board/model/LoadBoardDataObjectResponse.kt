package com.lanlatix.driver.data.load_board.model

import com.google.gson.annotations.SerializedName

/** One page of the load board: its shipments, the page number and the total count. */
data class LoadBoardDataObjectResponse(
    @SerializedName("data")
    val dataList: List<LoadBoardSingleData> = emptyList(),
    @SerializedName("page")
    val page: Int = 1,
    @SerializedName("total")
    val total: Int = 0
)
