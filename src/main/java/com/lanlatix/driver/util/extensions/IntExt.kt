/*
 * Int and nullable-number helpers: one maps a number to a character by a fixed offset, and the
 * others check for null, zero or a positive value.
 */
package com.lanlatix.driver.util.extensions

fun Int.toAlphabetCharacter(): String {
    // Adds 64 to the value as a character code, so 1 gives "A", 2 gives "B" and 26 gives "Z".
    return (CONVERSION_NUMBER + this).toChar().toString()
}

val Int?.orZero: Int
    get() = this ?: 0

fun Number?.isNullOrZero(): Boolean {
    return this == null || this == 0
}

fun Int?.isNotNullAndMoreThanZero(): Boolean {
    return this != null && this > 0
}

fun Long?.isNotNullAndMoreThanZero(): Boolean {
    return this != null && this > 0
}

fun Float?.isNotNullAndMoreThanZero(): Boolean {
    return this != null && this > 0
}

fun Double?.isNotNullAndMoreThanZero(): Boolean {
    return this != null && this > 0
}

private const val CONVERSION_NUMBER = 64
