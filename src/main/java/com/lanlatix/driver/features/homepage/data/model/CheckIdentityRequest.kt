/*
 * Gson request body carrying a country code and phone number; the init block throws
 * IllegalArgumentException on bad values.
 */
package com.lanlatix.driver.features.homepage.data.model

import com.google.gson.annotations.SerializedName

data class CheckIdentityRequest(
    @SerializedName("country_code")
    val countryCode: String,
    @SerializedName("phone")
    val phone: String
) {
    init {
        require(countryCode.isNotEmpty()) { "country_code cannot be empty" }
        require(
            countryCode == countryCode.lowercase()
        ) { "country_code must be lowercase" }
        require(phone.isNotEmpty()) { "phone cannot be empty" }
        require(phone.startsWith("+")) { "phone must be in E.164 format with + prefix" }
    }
}
