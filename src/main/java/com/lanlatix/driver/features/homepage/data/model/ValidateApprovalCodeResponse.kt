/*
 * Approval-code validation reply; must_update_password tells whether a password change is
 * required.
 */
package com.lanlatix.driver.features.homepage.data.model

import com.google.gson.annotations.SerializedName

data class ValidateApprovalCodeResponse(
    @SerializedName("must_update_password")
    val mustUpdatePassword: Boolean
)
