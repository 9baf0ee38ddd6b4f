package com.lanlatix.driver.ui.notification_center.model

import com.google.gson.annotations.SerializedName

/**
 * One button of a MoEngage inbox message, as sent in the message's "gcm_actions" list: a deep link
 * in uri, or a web page ("gcm_webUrl") or app screen ("screen") in extras.
 */
data class MessageButtonAction(
    @SerializedName(value = "action_title", alternate = ["actionTitle"])
    val actionTitle: String? = null,
    @SerializedName("uri")
    val uri: String? = null,
    @SerializedName("extras")
    val extras: Map<String, String>? = null,
)
