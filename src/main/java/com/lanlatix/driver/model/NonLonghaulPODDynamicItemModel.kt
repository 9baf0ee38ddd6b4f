package com.lanlatix.driver.model

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * One instruction line of the POD paper screen of now, scheduled and full-day bookings, picked by
 * type ("non_long_haul_header", "new_gen_pod_without_longhaul_1" ...). Snake-case keys bind
 * through Gson only; kotlinx serialization ignores SerializedName.
 */
@Serializable
data class NonLonghaulPODDynamicItemModel(
    val type: String? = null,
    val text: String? = null,
    @SerializedName("hyperlink_text")
    val hyperlinkText: String? = null,
    @SerializedName("hyperlink_url")
    val hyperlinkUrl: String? = null
)
