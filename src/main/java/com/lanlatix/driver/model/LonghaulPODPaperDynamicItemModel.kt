package com.lanlatix.driver.model

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * One instruction line of the long-haul POD paper screen. type picks the line ("longhaul_pod_1",
 * "longhaul_header" ...); the hyperlink text inside text links to the hyperlink URL.
 * Snake-case keys bind through Gson only; kotlinx serialization ignores SerializedName.
 */
@Serializable
data class LonghaulPODPaperDynamicItemModel(
    val type: String? = null,
    val text: String? = null,
    @SerializedName("hyperlink_text")
    val hyperlinkText: String? = null,
    @SerializedName("hyperlink_url")
    val hyperlinkUrl: String? = null
)
