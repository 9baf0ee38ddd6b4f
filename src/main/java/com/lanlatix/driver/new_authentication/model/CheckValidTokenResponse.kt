package com.lanlatix.driver.new_authentication.model

import com.google.gson.annotations.SerializedName

/**
 * Answer to the onboarding-token check: whether the stored token is still valid and, if so, the
 * training code of the driver it belongs to.
 */
data class CheckValidTokenResponse(
    @SerializedName("is_valid")
    val isValid: Boolean? = null,
    @SerializedName("training_code")
    val trainingCode: String? = null,
)
