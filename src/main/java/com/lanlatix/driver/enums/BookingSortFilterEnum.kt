/*
 * Maps booking sort options to their string values and provides a reverse lookup.
 */
package com.lanlatix.driver.enums

enum class BookingSortFilterEnum(val value: String) {
    RECENTLY_LISTED("ChangedStatusDate"),
    ENDING_SOON("Expired"),
    PRICE("Price"),
    NUMBER_OF_QUOTES("NumberOfQuotes");

    companion object {
        /**
         * The match is exact and case-sensitive, so "price" returns null while "Price" returns
         * PRICE.
         */
        fun from(value: String): BookingSortFilterEnum? {
            return BookingSortFilterEnum.values().find { it.value == value }
        }
    }
}
