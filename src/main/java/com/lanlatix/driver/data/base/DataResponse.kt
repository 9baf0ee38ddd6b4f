package com.lanlatix.driver.data.base

import com.google.gson.annotations.SerializedName

/**
 * A response whose payload is a list under the "data" key. An absent key reads as an empty list.
 */
data class DataResponse<T>(
    @SerializedName("data")
    val data: List<T> = emptyList()
)
