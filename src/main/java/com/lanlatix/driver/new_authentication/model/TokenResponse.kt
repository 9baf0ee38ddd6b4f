package com.lanlatix.driver.new_authentication.model

import com.google.gson.annotations.SerializedName

/**
 * The onboarding token pair handed out by the auth v2 server: the access token sent with the
 * onboarding calls and the refresh token that renews it. DriverUserManager stores both.
 */
data class TokenResponse(
    @SerializedName("access_token")
    val accessToken: String? = null,
    @SerializedName("refresh_token")
    val refreshToken: String? = null,
)
