/*
 * Formats weight and volume totals through string resources, switching to the larger unit at 1000
 * and 100_000, with roundUp's one-decimal rounding.
 */
@file:JvmName("ShipmentItemModelKt")

package com.lanlatix.driver.model

import android.content.Context
import com.lanlatix.driver.R
import java.math.RoundingMode
import java.text.DecimalFormat
import kotlin.math.roundToInt

fun convertWeightToDisplay(weight: Float, context: Context): String {
    return if (weight < 1000) {
        return context.getString(R.string.txt_kilogram, roundUp(weight).toString().replace(".0", ""))
    } else {
        val amountInTons = roundUp(weight / 1000)
        // Exactly one ton uses the singular string; a total of 2468 becomes 2.5 and uses the
        // plural string.
        return if (amountInTons == 1f) {
            context.getString(R.string.txt_ton, amountInTons.roundToInt().toString())
        } else {
            context.getString(R.string.txt_tons, amountInTons.toString())
        }
    }
}

fun convertVolumeToDisplay(vol: Float, context: Context): String {
    return if (vol >= 100_000) {
        return context.getString(R.string.txt_cubic_mettes, roundUp(vol / 1_000_000).toString().replace(".0", ""))
    } else {
        return context.getString(R.string.txt_cubic_centimeter, vol.roundToInt().toString())
    }
}

fun roundUp(value: Float): Float {
    val df = DecimalFormat("#.#")
    df.roundingMode = RoundingMode.HALF_UP
    // Rounds half up to the nearest tenth rather than always upward, so 1.24 becomes 1.2; the
    // comma swap lets toFloat parse output from locales with a decimal comma.
    return df.format(value).replace(",", ".").toFloat()
}
