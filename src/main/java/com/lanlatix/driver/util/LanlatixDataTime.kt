package com.lanlatix.driver.util

import android.content.Context
import com.lanlatix.driver.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object LanlatixDataTime {
    private const val FORMAT_HOURS_AM_PM = "AM_PM"
    private const val FORMAT_SHORT_WEEKS_DAY = "EEE"
    private const val FORMAT_LONG_WEEKS_DAY = "EEEE"
    private const val FORMAT_SHORT_MONTH = "MMM"

    fun formatDateTime(pContext: Context, pattern: String, pTimeMillis: Long): String {
        var dateTimeFormat = pattern
        val calendar = Calendar.getInstance()
        // check length to decide is seconds or milliseconds
        val mFullTimeMillis = getFullTimeMillis(pTimeMillis)
        calendar.timeInMillis = mFullTimeMillis
        // check hours am/pm
        if (dateTimeFormat.contains(FORMAT_HOURS_AM_PM)) {
            // Hours 12 through 23 give pm. The marker is quoted so SimpleDateFormat prints it as
            // text instead of reading 'a' and 'm' as pattern letters.
            val mHourStr = if (calendar.get(Calendar.HOUR_OF_DAY) >= 12) "'pm'" else "'am'"
            dateTimeFormat = dateTimeFormat.replace(FORMAT_HOURS_AM_PM, mHourStr, false)
        }
        // check long/short weeks day (long first, since "EEEE" also contains "EEE")
        if (dateTimeFormat.contains(FORMAT_LONG_WEEKS_DAY)) {
            val toDateDOW = calendar.get(Calendar.DAY_OF_WEEK)
            // DAY_OF_WEEK runs 1 to 7 with Sunday as 1, so index 0 of this array is never read.
            val dayOfWeek = pContext.resources.getStringArray(R.array.long_week_days)[toDateDOW]
            dateTimeFormat = dateTimeFormat.replace(FORMAT_LONG_WEEKS_DAY, "'$dayOfWeek'", false)
        } else if (dateTimeFormat.contains(FORMAT_SHORT_WEEKS_DAY)) {
            val toDateDOW = calendar.get(Calendar.DAY_OF_WEEK)
            val dayOfWeek = pContext.resources.getStringArray(R.array.short_week_days)[toDateDOW]
            dateTimeFormat = dateTimeFormat.replace(FORMAT_SHORT_WEEKS_DAY, "'$dayOfWeek'", false)
        }
        // check short months
        if (dateTimeFormat.contains(FORMAT_SHORT_MONTH)) {
            // MONTH is zero-based, so January reads index 0.
            val monthOfYear = calendar.get(Calendar.MONTH)
            val monthOfYearStr =
                pContext.resources.getStringArray(R.array.short_months)[monthOfYear]
            dateTimeFormat = dateTimeFormat.replace(FORMAT_SHORT_MONTH, "'$monthOfYearStr'", false)
        }
        // build full date/time string
        return convertMillsToString(dateTimeFormat, calendar.timeInMillis, pContext)
    }

    // 'pTimeMillis' may arrive in seconds or in milliseconds.
    // Values of 10 digits or fewer are treated as seconds and converted to milliseconds.
    private fun getFullTimeMillis(pTimeMillis: Long): Long {
        // A negative input counts its minus sign toward the length. Example: 1500000000 has 10
        // digits, so it becomes 1500000000000 ms, while a 13-digit value passes through unchanged.
        return if (pTimeMillis.toString().length <= 10) pTimeMillis * 1000 else pTimeMillis
    }

    // HH:mm, dd-MM-yyyy HH:mm, ....
    private fun convertMillsToString(date: String, paraMilli: Long, mContext: Context): String {
        // Pattern letters not replaced above are rendered in this locale.
        val dtf = mContext.resources.configuration.locale
        val sdf = SimpleDateFormat(date, dtf)
        val miliInt = Date(paraMilli)
        return sdf.format(miliInt)
    }
}
