/*
 * Lists the supported countries with their country code, currency code and currency symbol, and
 * resolves a country from a currency code.
 */
package com.lanlatix.driver.enums

enum class CountrySupportedEnum(
    val countryCode: String,
    val currencyCode: String,
    val currencySymbol: String
) {
    VIETNAM(countryCode = "VN", currencyCode = "VND", currencySymbol = "₫"),
    PHILIPPINES(countryCode = "PH", currencyCode = "PHP", currencySymbol = "₱"),
    THAILAND(countryCode = "TH", currencyCode = "THB", currencySymbol = "฿"),
    INDONESIA(countryCode = "ID", currencyCode = "IDR", currencySymbol = "Rp");

    companion object {
        /**
         * The input is uppercased before matching, so "php" resolves to PHILIPPINES. A null or
         * unlisted code such as "USD" throws IllegalArgumentException instead of returning null.
         */
        fun fromCurrencyCode(currencyCode: String?): CountrySupportedEnum {
            return when (currencyCode?.uppercase()) {
                VIETNAM.currencyCode -> VIETNAM
                PHILIPPINES.currencyCode -> PHILIPPINES
                THAILAND.currencyCode -> THAILAND
                INDONESIA.currencyCode -> INDONESIA
                else -> throw IllegalArgumentException("Currency is not supported")
            }
        }
    }
}
