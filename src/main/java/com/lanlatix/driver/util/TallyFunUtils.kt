/*
 * Formats estimate values for display. Element 0 of an estimate array feeds the tally and best
 * functions, and element 1 feeds the worst-case ones; each value is shown with a date pattern that
 * depends on the country, or converted to milliseconds. A millisecond span is shown as hours,
 * minutes and seconds.
 */
package com.lanlatix.driver.util

import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.app.MainApplication
import java.util.concurrent.TimeUnit

object TallyFunUtils {

    fun getTallyTimeStamp(estimateValues: LongArray): String {
        if (estimateValues.isEmpty()) return ""
        val timeStamp = estimateValues[0]
        val countryCode =
            LanlatixGlobal.getCountry_code(MainApplication.getInstance().applicationContext)
                .lowercase()
        // Country "ph" gets a 12-hour clock whose AM/PM marker is lowercased below, so "02:05 PM"
        // becomes "02:05 pm"; all other countries get 24-hour time.
        val formatPattern =
            if (countryCode == "ph") "hh:mm a, d-MMM-yy"
            else "HH:mm, d-MMM-yy"
        return TimestampUtils.getDateFromTimestamp(
            timeStamp, formatPattern
        ).replace("AM", "am").replace("PM", "pm")
    }

    fun getWorstCaseTallyTimeStamp(estimateValues: LongArray): String {
        // Needs at least two elements because the value is read from index 1.
        if (estimateValues.isEmpty() || estimateValues.size < 2) return ""
        val timeStamp = estimateValues[1]
        val countryCode =
            LanlatixGlobal.getCountry_code(MainApplication.getInstance().applicationContext)
                .lowercase()
        val formatPattern =
            if (countryCode == "ph") "hh:mm a, d-MMM-yy"
            else "HH:mm, d-MMM-yy"
        return TimestampUtils.getDateFromTimestamp(
            timeStamp, formatPattern
        ).replace("AM", "am").replace("PM", "pm")
    }

    /**
     * Hours are not wrapped at 24, so 90000000 ms gives "25:00:00". Minutes and seconds are
     * remainders, so 3725000 ms gives 1 h, 62−60=2 min and 3725−3720=5 s, shown as "01:02:05".
     */
    fun getTallyRemainingTimeStamp(millisSecond: Long): String {
        val hours = TimeUnit.MILLISECONDS.toHours(millisSecond)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millisSecond) -
                TimeUnit.HOURS.toMinutes(
                    TimeUnit.MILLISECONDS.toHours(
                        millisSecond
                    )
                )
        val seconds = TimeUnit.MILLISECONDS.toSeconds(millisSecond) -
                TimeUnit.MINUTES.toSeconds(
                    TimeUnit.MILLISECONDS.toMinutes(
                        millisSecond
                    )
                )
        return String.format("%02d:%02d:%02d", hours, minutes, seconds)
    }

    fun getBestETAItemMillisecond(estimateValues: LongArray?): Long {
        // Multiplies by 1000, so the stored values are treated as seconds here; null or empty
        // input gives 0.
        return if (estimateValues != null && estimateValues.isNotEmpty()) estimateValues[0] * 1000
        else 0L
    }

    fun getWorstETAItemMillisecond(estimateValues: LongArray?): Long {
        // Applies the same conversion to element 1; fewer than two elements gives 0.
        return if (estimateValues != null && estimateValues.size >= 2) estimateValues[1] * 1000
        else 0L
    }
}
