package com.lanlatix.driver.data.load_board.model

import com.google.gson.annotations.SerializedName

/** The envelope of the cargo API's answers: whether the call succeeded, and its data. */
data class CargoResponse<T>(
    @SerializedName("isSuccess")
    val isSuccess: Boolean? = null,
    @SerializedName("data")
    val data: T
)
