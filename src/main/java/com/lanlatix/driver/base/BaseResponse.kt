/*
 * Wraps a payload that Gson reads from the JSON field named "object".
 */
package com.lanlatix.driver.base

import com.google.gson.annotations.SerializedName

data class BaseResponse<out T> (
    @field:SerializedName("object")
    val response: @UnsafeVariance T
)
