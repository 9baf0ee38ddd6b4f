/*
 * Holds the access token that Gson reads from the "access_token" field.
 */
package com.lanlatix.driver.data.authentication

import com.google.gson.annotations.SerializedName

data class TokenResponse(
    @SerializedName("access_token")
    var accessToken: String? = null
)
