/*
 * Domain login input, keeping dial code and phone number as separate strings.
 */
package com.lanlatix.driver.features.homepage.domain.model

data class LoginCredentials(
    val countryCode: String,
    val dialCode: String,
    val phoneNumber: String,
    val password: String
)
