package com.lanlatix.driver.data.mission

import com.google.gson.annotations.SerializedName

/** Envelope of the mission-ctrl answers: `{ "data": ..., "meta": { paging } }`. */
data class MissionCtrlResponse<T>(
    @SerializedName("data") val data: T,
    @SerializedName("meta") val meta: Meta = Meta()
) {
    /** Paging of list answers; every field may be absent. */
    data class Meta(
        @SerializedName("page") val page: Int? = null,
        @SerializedName("total_pages") val totalPages: Int? = null,
        @SerializedName("total_count") val totalCount: Int? = null
    )
}
