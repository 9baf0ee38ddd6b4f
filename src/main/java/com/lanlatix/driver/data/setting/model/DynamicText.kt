/*
 * Holds one settings text segment, with an optional hyperlink label and URL that may be absent.
 */
package com.lanlatix.driver.data.setting.model

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class DynamicText(
    val type: String,
    val text: String,
    @SerializedName("hyperlink_text")
    val hyperlinkText: String?,
    @SerializedName("hyperlink_url")
    val hyperlinkUrl: String?
)
