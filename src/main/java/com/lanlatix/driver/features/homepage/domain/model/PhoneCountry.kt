package com.lanlatix.driver.features.homepage.domain.model

/**
 * Domain model for phone country
 */
data class PhoneCountry(
    val countryCode: String,
    val dialCode: String,
    val currencySymbol: String
)
