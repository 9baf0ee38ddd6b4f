/*
 * Holds the server's next_action; defaults to UNKNOWN when constructed without one.
 */
package com.lanlatix.driver.features.homepage.data.model

import com.google.gson.annotations.SerializedName

data class CheckIdentityResponse(
    @SerializedName("next_action")
    val nextAction: NextAction = NextAction.UNKNOWN
)
