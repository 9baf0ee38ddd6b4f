package com.lanlatix.driver.util

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Speed conversion: 1 m/s is 3.6 km/h.
 */
fun Float.meterPerSecondToKilometerPerHour(): Double = this * 3.6

/**
 * Rounds half up to [decimals] places, e.g. 12.345.roundTo(2) gives 12.35. NaN and infinities are
 * returned unchanged.
 */
fun Double.roundTo(decimals: Int): Double {
    if (isNaN() || isInfinite()) return this
    return BigDecimal(toString()).setScale(decimals, RoundingMode.HALF_UP).toDouble()
}
