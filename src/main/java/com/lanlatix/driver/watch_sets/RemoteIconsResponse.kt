/*
 * Gson fills data from the JSON "object" field; it stays null when that field is absent.
 */
package com.lanlatix.driver.watch_sets

import com.google.gson.annotations.SerializedName

data class RemoteIconsResponse(
    @SerializedName("object")
    val data: RemoteIconsObject? = null
)
