/*
 * Converts between epoch values, date strings and display text for the driver app. It also works
 * out today's customer-service working hours and vehicle coding-day blocks from stored settings.
 * Most formatters take their locale from the driver's country code through OutputUtil, and a "ph"
 * country code switches the display helpers to 12-hour time with lowercase am/pm. The working-hour
 * queries all go through todayWorkingHour. It reads the HAWK_SETTINGS entry from a preferences
 * snapshot when one exists, otherwise it blocks on a data-store read, and it decodes the entry
 * through a chain of fallbacks. The object also keeps one auto-time prompt dialog, so a repeated
 * prompt replaces the earlier one.
 */
package com.lanlatix.driver.util

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.text.TextUtils
import android.text.format.DateFormat
import android.util.Log
import com.lanlatix.driver.util.PreferencesKeys
import androidx.datastore.preferences.core.emptyPreferences
import com.lanlatix.driver.R
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.model.CSWorkingHourModel
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.util.extensions.toMillis
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement

object TimestampUtils {
    /**
     * Holds the last dialog built by promptAutoTimeAndTimeZone; each new call dismisses it first,
     * so at most one prompt from here is on screen.
     */
    private var checkTimeZoneDialog: AlertDialog? = null

    @JvmStatic
    fun getDateFromTimestamp(timestampInSeconds: Long, format: String?): String {
        // Zero is treated as "no time" and yields an empty string rather than the epoch start.
        if (timestampInSeconds == 0L) return ""
        val calendar = Calendar.getInstance()
        // The input is in seconds and passes through the toMillis extension before it is set on
        // the calendar, which uses the device's default zone.
        calendar.timeInMillis = timestampInSeconds.toMillis()
        return DateFormat.format(format, calendar).toString()
    }

    fun getTimeByCountryCode(timeInMillisecond: Long, countryCode: String?): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeInMillisecond
        // Only a "ph" code, compared case-insensitively, gives 12-hour output such as "2:05 pm"; a
        // null, empty or any other code gives 24-hour output such as "14:05".
        return if (!TextUtils.isEmpty(countryCode) && countryCode!!.lowercase(Locale.ROOT) == "ph") {
            DateFormat.format("h:mm a", calendar).toString().lowercase(Locale.ROOT)
        } else {
            DateFormat.format("H:mm", calendar).toString().lowercase(Locale.ROOT)
        }
    }

    fun getCommonDateAsStringFromTimestamp(timestamp: Long): String {
        // Gives month/day/two-digit-year output; a zero timestamp gives "" through
        // getDateFromTimestamp.
        return getDateFromTimestamp(timestamp, "MM/dd/yy")
    }

    fun getCurrentISO8601Time(mContext: Context?): String? {
        // The current millis already have 13 digits, so getDate uses them without scaling; the Z
        // pattern writes the zone offset as, for example, +0700.
        return getDate(mContext, "yyyy-MM-dd'T'HH:mm:ssZ", System.currentTimeMillis())
    }

    fun getIsoTime(context: Context?, date: Date?): String {
        val locale = OutputUtil.getLocaleByCountryCode(
            OutputUtil.getDriverCountryCode(
                context
            )
        )
        // Formats in the device's default time zone, using the locale tied to the driver's country
        // code.
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", locale)
        return format.format(date)
    }

    fun getIsoTime(context: Context?, millisecond: Long): String? {
        return getDate(context, "yyyy-MM-dd'T'HH:mm:ssZ", millisecond)
    }

    @Throws(ParseException::class)
    fun getMiliSeconds(context: Context?, myDate: Date?): Long {
        val locale = OutputUtil.getLocaleByCountryCode(
            OutputUtil.getDriverCountryCode(
                context
            )
        )
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", locale)
        // The format-then-parse round trip drops milliseconds: a Date at 12:00:00.750 comes back
        // as the value for 12:00:00.000.
        val stringDate = dateFormat.format(myDate)
        val date = dateFormat.parse(stringDate)
        return date?.time ?: 0L
    }

    /**
     * Parse a date string with the given pattern to milliseconds
     *
     * @param myDate, pattern, locale
     * @return the time in milliseconds, or 0 if it can't be parsed
     */
    fun getMiliSecondsFromString(
        myDate: String?,
        pattern: String,
        locale: Locale = Locale.ROOT,
    ): Long {
        // Null or empty input returns 0 without parsing, so 0 serves both as the empty result and
        // as the failure value.
        if (myDate.isNullOrEmpty()) return 0
        val dateFormat = SimpleDateFormat(pattern, locale)
        return try {
            // DateFormat.parse reads from the start and may stop before the end, so trailing text
            // after the pattern is ignored; an unparseable start throws ParseException, which is
            // logged and turned into 0.
            val date = dateFormat.parse(myDate)
            date?.time ?: 0L
        } catch (e: ParseException) {
            e.printStackTrace()
            0
        }
    }

    /**
     * Convert ISO 8601 string to milliseconds
     *
     * @param myDate
     * @return the time in milliseconds, or 0 if it can't be parsed
     */
    fun getMiliSecondsFromString(myDate: String?): Long {
        // The pattern has no zone, so the text is read as wall-clock time in the device's default
        // zone and locale.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        return try {
            val date = dateFormat.parse(myDate)
            date?.time ?: 0L
        } catch (e: ParseException) {
            e.printStackTrace()
            0
        }
    }

    fun getMiliSecondsWithTimezone(myDate: String?): Long {
        if (myDate.isNullOrEmpty()) return 0
        val patterns = listOf(
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ssXXX",
        )

        // The offset patterns are tried with fractional seconds first, then without, and the first
        // positive result wins; for example "...T10:00:00+07:00" fails the .SSS pattern and
        // succeeds on the second, and XXX also accepts a trailing Z for UTC.
        for (pattern in patterns) {
            val value = getMiliSecondsFromString(myDate, pattern)
            if (value > 0) return value
        }

        // The last resort reads the text without an offset, in the device's zone; because parsing
        // only needs a matching start, the leading date-time is read even when an unsupported
        // suffix follows.
        return getMiliSecondsFromString(myDate, "yyyy-MM-dd'T'HH:mm:ss")
    }

    fun getMiliSecondsFromString(myDate: String?, context: Context?): Long {
        // Uses the device configuration locale, or Locale.ROOT when there is no context; the
        // pattern needs milliseconds and an RFC 822 offset such as +0700.
        val locale = context?.resources?.configuration?.locale ?: Locale.ROOT
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", locale)
        return try {
            val date = dateFormat.parse(myDate)
            date?.time ?: 0L;
        } catch (e: ParseException) {
            e.printStackTrace();
            0
        }
    }

    /**
     * Convert milliseconds to Date object
     *
     * @param milliTime
     */
    fun getDate(milliTime: Long): Date {
        return Date(milliTime)
    }

    /**
     * Get date from a date string
     *
     * @param time
     * @param pattern
     * @return a date object based on the props, or null if it can't be parsed
     */
    fun getDate(context: Context?, time: String?, pattern: String?): Date? {
        val locale = OutputUtil.getLocaleByCountryCode(
            OutputUtil.getDriverCountryCode(
                context
            )
        )
        // Parses in the device's default zone with the driver-country locale; a ParseException
        // gives null.
        val sdf = SimpleDateFormat(pattern, locale)
        try {
            return sdf.parse(time)
        } catch (e: ParseException) {
            return null
        }
    }

    /**
     * Get date
     */
    @JvmStatic
    fun getDate(mContext: Context?, pattern: String?, milliTime: Long): String {
        val locale = OutputUtil.getLocaleByCountryCode(
            OutputUtil.getDriverCountryCode(
                mContext
            )
        )
        val sdf = SimpleDateFormat(pattern, locale)

        // Values with fewer than 13 digits are taken as seconds and scaled, so 1700000000 (10
        // digits) becomes 1700000000000 ms, while a 13-digit value is used as milliseconds.
        val finalMilliTime: Long = if (milliTime.toString().length < 13) {
            milliTime.times(1000)
        } else {
            milliTime
        }

        val result = sdf.format(getDate(finalMilliTime))
        // Every occurrence of SA or sa becomes am, and ch or CH becomes pm, anywhere in the
        // formatted text and not only in the marker position.
        return result.replace("SA".toRegex(), "am")
            .replace("sa".toRegex(), "am")
            .replace("ch".toRegex(), "pm").replace("CH".toRegex(), "pm");
    }

    @JvmStatic
    fun getDateByCountryCode(
        mContext: Context?,
        milliTime: Long,
        countryCode: String,
    ): String {
        // "ph" gives weekday, 12-hour time and day-month-year; any other code gives 24-hour time.
        // The AM/PM replacements then lowercase any markers that getDate left in upper case.
        return if (!TextUtils.isEmpty(countryCode) && countryCode.lowercase(Locale.ROOT) == "ph") {
            getDate(mContext, "EEE, h:mm a, d-MMM-yy", milliTime)
                .replace("AM", "am")
                .replace("PM", "pm")
        } else {
            getDate(mContext, "EEE, H:mm, d-MMM-yy", milliTime)
                .replace("AM", "am")
                .replace("PM", "pm")
        }
    }

    fun getDayTimeByCountryCode(
        mContext: Context?,
        milliTime: Long,
        countryCode: String?,
    ): String {
        // Same split as getDateByCountryCode but without the weekday; the non-"ph" branch uses a
        // zero-padded HH hour.
        return if (!TextUtils.isEmpty(countryCode) && countryCode!!.lowercase(Locale.ROOT) == "ph") {
            getDate(mContext, "h:mm a, d-MMM-yy", milliTime)
                .replace("AM", "am")
                .replace("PM", "pm")
        } else {
            getDate(mContext, "HH:mm, d-MMM-yy", milliTime)
                .replace("AM", "am")
                .replace("PM", "pm")
        }
    }

    fun getTimeDateByCountryCode(
        mContext: Context?,
        milliTime: Long,
        countryCode: String?,
    ): String {
        // Puts a newline between the time and the date so the result shows on two lines.
        return if (!TextUtils.isEmpty(countryCode) && countryCode!!.lowercase(Locale.ROOT) == "ph") {
            getDate(mContext, "EEE, h:mm a\nd-MMM-yy", milliTime)
                .replace("AM", "am")
                .replace("PM", "pm")
        } else {
            getDate(mContext, "EEE, H:mm\nd-MMM-yy", milliTime)
                .replace("AM", "am")
                .replace("PM", "pm")
        }
    }

    /**
     * Get date by the global country code
     */
    @JvmStatic
    fun getDateByDefaultLocale(mContext: Context?, milliTime: Long): String {
        // Uses the country code that LanlatixGlobal holds for the given context.
        return getDateByCountryCode(
            mContext, milliTime, LanlatixGlobal.getCountry_code(mContext)
        )
    }

    fun getTimeDateByDefaultLocale(mContext: Context?, milliTime: Long): String {
        return getTimeDateByCountryCode(
            mContext, milliTime, LanlatixGlobal.getCountry_code(mContext)
        )
    }

    fun getTimeAndDateByDefault(mContext: Context?, milliTime: Long): String {
        val countryCode = LanlatixGlobal.getCountry_code(mContext)
        // Picks the pattern from the country code, then hands formatting to LanlatixDataTime; the
        // context must be non-null because of the !! below.
        val datePattern = if (!TextUtils.isEmpty(countryCode) && countryCode.lowercase(Locale.ROOT) == "ph") {
            "h:mm a, dd-MMM-yy"
        } else {
            "HH:mm, dd-MMM-yy"
        }
        return LanlatixDataTime.formatDateTime(mContext!!, datePattern, milliTime)
    }

    fun convertTimeToText(mContext: Context, value: Int): String {
        // Picks the largest unit that has at least one whole part: 5400 seconds gives 5400/86400 =
        // 0, then 5400/3600 = 1, so the hour string. The matching number comes from
        // convertSecondToTime.
        return if (value / 86400 >= 1) {
            mContext.resources.getString(R.string.upcoming_day)
        } else if (value / 3600 >= 1) {
            mContext.resources.getString(R.string.upcoming_hr)
        } else if (value / 60 >= 1) {
            mContext.resources.getString(R.string.upcoming_min)
        } else {
            mContext.resources.getString(R.string.upcoming_sec)
        }
    }

    fun convertSecondToTime(value: Int): Int {
        // Uses the same thresholds as convertTimeToText but rounds to the nearest unit: 5400
        // seconds is 1.5 hours and becomes 2, 90 seconds is 1.5 minutes and becomes 2, and values
        // under 60 are returned unchanged.
        return if (value / 86400 >= 1) {
            (value.toFloat() / 86400).roundToInt()
        } else if (value / 3600 >= 1) {
            (value.toFloat() / 3600).roundToInt()
        } else if (value / 60 >= 1) {
            (value.toFloat() / 60).roundToInt()
        } else {
            value
        }
    }

    fun checkAutoTimeAndAutoTimeZone(mContext: Context, autoPara: String?): Boolean {
        try {
            // A Settings.Global value of 1 means the named setting is on; a missing setting throws
            // SettingNotFoundException, which is logged and counts as off.
            if (Settings.Global.getInt(mContext.contentResolver, autoPara) == 1) return true
        } catch (e: Settings.SettingNotFoundException) {
            e.printStackTrace()
        }
        return false
    }

    private val locationTimeZone: String
        get() {
            val tz = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault()).time
            val dateFormatGmt = SimpleDateFormat("Z")
            return dateFormatGmt.format(tz)
        }

    fun promptAutoTimeAndTimeZone(timeZone: String?, mContext: Context) {
        if (checkTimeZoneDialog != null) checkTimeZoneDialog?.dismiss()
        val dialog = AlertDialog.Builder(mContext)
        dialog.setMessage(mContext.getString(R.string.booking_lbl_enable_automatic_date_time_zone))
            .setPositiveButton(
                mContext.getString(R.string.lanlatix_alert_dialog_lbl_ok)
            ) { dialog1, _ ->
                val intent = Intent(Settings.ACTION_DATE_SETTINGS)
                mContext.startActivity(intent)
                dialog1.dismiss()
            }.setCancelable(false)
        checkTimeZoneDialog = dialog.create()
        // The dialog is created and stored on every call but shown only when automatic time or
        // automatic time zone is off.
        if (!checkAutoTimeAndAutoTimeZone(mContext, "auto_time") || !checkAutoTimeAndAutoTimeZone(
                mContext,
                "auto_time_zone",
            )
        ) checkTimeZoneDialog?.show()
    }

    /**
     * Decode stored settings JSON, falling back to a map or Gson when kotlinx.serialization fails.
     */
    private fun decodeSettings(key: String, json: String): SettingsModel? {
        // Decoding tries kotlinx.serialization with defaultJson first. On any exception it tries a
        // map decode when the model class name contains "Map", otherwise Gson through sharedGson.
        // A failed fallback gives null, and the final cast returns the result as SettingsModel.
        val decoded: Any? = try {
            defaultJson.decodeFromString(SettingsModel.serializer(), json)
        } catch (e: Exception) {
            Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
            if (SettingsModel::class.java.name.contains("Map")) {
                try {
                    val map = mapFallbackJson.decodeFromString(
                        MapSerializer(String.serializer(), JsonElement.serializer()),
                        json
                    )
                    // Each JSON element is turned into a plain value by convertJsonElementToValue,
                    // and the map is wrapped in a HashMap.
                    HashMap(map.mapValues { convertJsonElementToValue(it.value) })
                } catch (e1: Exception) {
                    Dlog.d("Map fallback deserialization failed for key: $key, error: ${e1.message}")
                    null
                }
            } else {
                try {
                    sharedGson.fromJson(json, SettingsModel::class.java)
                } catch (e1: Exception) {
                    Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${e1.message}")
                    null
                }
            }
        }
        return decoded as SettingsModel?
    }

    /**
     * Read the settings from the data store, returning [defaultValue] when missing or on error.
     */
    private suspend fun readSettings(key: String, defaultValue: SettingsModel?): SettingsModel? {
        return try {
            // With no data store available the read gives null, and the caller then gets the
            // default value.
            val dataStore = DataStoreContextProvider.dataStore
            val result = if (dataStore != null) {
                // first() takes the current preferences emission and stops collecting, so this is
                // a one-shot read.
                val value = dataStore.data
                    .catch { e ->
                        Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
                        // A failing data-store flow is replaced by empty preferences, so a read
                        // error ends up as a missing key and the default value.
                        emit(emptyPreferences())
                    }
                    .map { preferences ->
                        if (MainApplication.isDebugMode()) {
                            for (line in Dlog.buildLongLogMsg("Getting data for key: $key, type: ${SettingsModel::class}")) {
                                Log.d("DLVR_LOG", line)
                            }
                        }
                        // Only the string stored under the key is decoded; a missing key maps to
                        // null.
                        preferences[PreferencesKeys.stringKey(key)]?.let { decodeSettings(key, it) }
                    }
                    .first()
                // Debug-only logging is split into lines by Dlog.buildLongLogMsg, and each line is
                // logged under the DLVR_LOG tag.
                if (MainApplication.isDebugMode()) {
                    for (line in Dlog.buildLongLogMsg(
                        "Retrieved data for \nkey: $key, \nfinalResult: $value, \nresultType: ${value?.javaClass?.name}"
                    )) {
                        Log.d("DLVR_LOG", line)
                    }
                }
                value
            } else {
                null
            }
            // Null from any path, including a decode that failed, is replaced by defaultValue.
            if (result == null) {
                Dlog.d("No data found for key: $key, returning default value: $defaultValue")
                defaultValue
            } else {
                result
            }
        } catch (e: Exception) {
            Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
            defaultValue
        }
    }

    private val todayWorkingHour: Array<String?>
        get() {
            // Holds three slots, start, end and message, in that order; all stay null when no
            // working hours are configured.
            val openingHour = arrayOfNulls<String>(3)
            val snapshot = DataStoreHelper.snapshot
            // A cached snapshot is read synchronously when present; otherwise runBlocking holds
            // the calling thread until readSettings finishes.
            val settingsModel: SettingsModel? = if (snapshot != null) {
                try {
                    snapshot[PreferencesKeys.stringKey("HAWK_SETTINGS")]?.let { decodeSettings("HAWK_SETTINGS", it) }
                } catch (e: Exception) {
                    Dlog.d("Exception reading snapshot for key: HAWK_SETTINGS, returning default: null, error: ${e.message}")
                    null
                }
            } else {
                runBlocking { readSettings("HAWK_SETTINGS", null) }
            }
            val csWorkingHours = settingsModel?.cs_working_hours
            if (csWorkingHours != null && !csWorkingHours.isEmpty()) {
                // Gets the short US weekday name, for example "Mon", which is lowercased to "mon"
                // below. An entry matches when that name contains the entry's date string, and a
                // later match overwrites an earlier one.
                val dayOfWeek = Calendar.getInstance()
                    .getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.US)
                var csWorkingHourModel: CSWorkingHourModel
                var dayPosition = -1
                for (i in csWorkingHours.indices) {
                    csWorkingHourModel = csWorkingHours[i]
                    // Throws if a working-hour entry has a null date.
                    if (dayOfWeek.lowercase(Locale.ROOT).contains(csWorkingHourModel.date!!)) {
                        dayPosition = i
                    }
                }

                // today working hour, checked by week day
                if (dayPosition == -1) {
                    // When no entry matches, the first entry is used as today's hours.
                    dayPosition = 0
                }

                // Set working hour
                val shopWorkingHour = csWorkingHours[dayPosition]
                openingHour[0] = shopWorkingHour.from
                openingHour[1] = shopWorkingHour.to
                openingHour[2] = shopWorkingHour.message
            }
            return openingHour
        }

    /**
     * @param countryCode
     * @param hourInText working hour as HH:mm
     * @return the hour formatted for the country code, or "" if it can't be parsed.
     */
    private fun getDisplayHours(countryCode: String?, hourInText: String?): String {
        return try {
            val hourOfDay: Date
            // The input is read as 24-hour HH:mm in the US locale: "13:30" becomes "1:30 pm" for
            // "ph" and "13:30" otherwise, and an unparseable value gives "".
            val sdFormat = SimpleDateFormat("HH:mm", Locale.US)
            hourOfDay = sdFormat.parse(hourInText)
            if (countryCode!!.lowercase(Locale.ROOT) == "ph") {
                SimpleDateFormat("h:mm a", Locale.US).format(hourOfDay).lowercase(Locale.ROOT)
            } else {
                SimpleDateFormat("H:mm", Locale.US).format(hourOfDay).lowercase(Locale.ROOT)
            }
        } catch (e: ParseException) {
            e.printStackTrace()
            ""
        }
    }

    fun getOpeningHours(
        mContext: Context?,
        getStartWorkingHour: Boolean,
        getEndWorkingHour: Boolean,
    ): String {
        val openingHour = todayWorkingHour
        val startWorkingHour = openingHour[0]
        val endWorkingHour = openingHour[1]
        // Both start and end are needed; if either is empty the result is "".
        if (TextUtils.isEmpty(startWorkingHour) || TextUtils.isEmpty(endWorkingHour)) return ""
        val driverModel = DriverUserManager.getCurrentDriverUser(mContext)
        // The driver's own country code comes first; an empty or missing one falls back to the
        // code in LanlatixGlobal.
        var countryCode: String? = driverModel?.countryCode ?: ""
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = LanlatixGlobal.getCountry_code(mContext)
        }
        // The start flag wins when both flags are true; when both are false the result is "".
        if (getStartWorkingHour) {
            return getDisplayHours(countryCode, startWorkingHour)
        } else if (getEndWorkingHour) {
            return getDisplayHours(countryCode, endWorkingHour)
        }
        return ""
    }

    fun getOpeningHoursFullMessage(mContext: Context?): String {
        val workingHour = todayWorkingHour
        var openingHoursMessage: String?
        try {
            openingHoursMessage = workingHour[2]
        } catch (e: IndexOutOfBoundsException) {
            Log.e("TimestampUtils", "getOpeningHoursFullMessage: ", e)
            openingHoursMessage = null
        }
        // A configured message replaces the computed range.
        if (openingHoursMessage != null) return openingHoursMessage
        // Otherwise start and end are formatted separately and joined, for example "9:00 am - 6:00
        // pm" for "ph"; an empty part gives "".
        val openHour = getOpeningHours(mContext, true, false)
        val endHour = getOpeningHours(mContext, false, true)
        return if (TextUtils.isEmpty(openHour) || TextUtils.isEmpty(endHour)) "" else "$openHour - $endHour"
    }

    /**
     * @return Return 0, 1, 2
     * 0: current time is within today working hour, or working hour is not defined
     * 1: current time is before today working hour
     * 2: current time is after today working hour
     */
    fun getWorkingHoursStatus(): Int {
        val workingHours = todayWorkingHour
        val startTimeStr = workingHours[0]
        val endTimeStr = workingHours[1]
        // Missing hours, and a start equal to the end, both count as within hours (0).
        if (TextUtils.isEmpty(startTimeStr) || TextUtils.isEmpty(endTimeStr)) return 0
        if (startTimeStr == endTimeStr) return 0
        val currentTime = Calendar.getInstance()
        val currentHour = currentTime[Calendar.HOUR_OF_DAY]
        val currentMins = currentTime[Calendar.MINUTE]
        // Times are split on ":" and the parts parsed as integers, so "09:30" gives 9 and 30; text
        // without a colon, or with non-digits, throws.
        val timeFrom = startTimeStr!!.split(":".toRegex()).toTypedArray()
        val timeTo = endTimeStr!!.split(":".toRegex()).toTypedArray()
        val hourStart = timeFrom[0].toInt()
        val minsStart = timeFrom[1].toInt()
        val hourEnd = timeTo[0].toInt()
        val minsEnd = timeTo[1].toInt()
        // For hours of 09:00-18:00, a current time of 08:59 returns 1, 17:59 returns 0 and 18:00
        // returns 2.
        if (currentHour < hourStart || currentHour == hourStart && currentMins < minsStart) return 1
        if (currentHour < hourEnd) return 0
        if (currentHour == hourEnd && currentMins < minsEnd) return 0
        return 2
    }

    private fun getDayOfWeekInNumber(dayOfWeek: String?): Int {
        // Maps full English day names to 0 for Sunday through 6 for Saturday, ignoring case; any
        // other text gives 0.
        return if (dayOfWeek.equals("sunday", ignoreCase = true)) 0
        else if (dayOfWeek.equals("monday", ignoreCase = true)) 1
        else if (dayOfWeek.equals("tuesday", ignoreCase = true)) 2
        else if (dayOfWeek.equals("wednesday", ignoreCase = true)) 3
        else if (dayOfWeek.equals("thursday", ignoreCase = true)) 4
        else if (dayOfWeek.equals("friday", ignoreCase = true)) 5
        else if (dayOfWeek.equals("saturday", ignoreCase = true)) 6
        else 0
    }

    fun isCodingDayBlocked(context: Context?, pickupTime: Long): Boolean {
        // With no vehicle type model, nothing is blocked.
        if (LanlatixGlobal.getVehicleTypeGlobalModel() == null) return false
        // pickupTime is in seconds; the full weekday name is formatted in the default locale and
        // zone.
        val pickupDay = SimpleDateFormat("EEEE").format(Date(pickupTime * 1000))

        val dayOfWeek = getDayOfWeekInNumber(pickupDay.lowercase(Locale.ROOT))
        // coding_day_rule is looked up with the day number as a string key, "0" to "6", and the
        // rule map must be non-null.
        val codingDays =
            LanlatixGlobal.getVehicleTypeGlobalModel()!!.coding_day_rule!![dayOfWeek.toString()]

        //check coding day
        if (codingDays != null && codingDays.isNotEmpty()) {
            val driverModel = DriverUserManager.getCurrentDriverUser(
                context
            )

            // check vehicle plate number
            if (driverModel?.vehicles != null && driverModel.vehicles!!.isNotEmpty()) {
                // Only the first vehicle's attributes are checked, through component14.
                val attributes = driverModel.vehicles!![0].component14()
                if (attributes != null && attributes.size > 0) {
                    for (attribute in attributes) {
                        if (attribute.key == "plate_number") {
                            val plateNumber = attribute.value
                            if (!TextUtils.isEmpty(plateNumber)) {
                                // The last character of plate_number is compared with each coding
                                // day, turned into an Int and then into text: a plate ending in
                                // '7' is blocked when that day's list contains 7.
                                val lastNumber = plateNumber!![plateNumber.length - 1]
                                for (codingDay in codingDays) {
                                    if (lastNumber.toString() == codingDay.toInt().toString()) {
                                        return true
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return false
    }

    /**
     * Get year from format
     */
    fun getYearStringFromFormat(dateSource: String?, formatSource: String?): String {
        // Parses with the default locale and writes the year as four digits; a parse failure gives
        // "".
        val dateFormat = SimpleDateFormat(formatSource)
        return try {
            val date = dateFormat.parse(dateSource)
            SimpleDateFormat("yyyy", Locale.getDefault()).format(date)
        } catch (e: ParseException) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Get month from format
     */
    fun getMonthStringFromFormat(dateSource: String?, formatSource: String?): String {
        // Writes the month as an abbreviated name in the default locale; a parse failure gives "".
        val dateFormat = SimpleDateFormat(formatSource)
        return try {
            val date = dateFormat.parse(dateSource)
            SimpleDateFormat("MMM", Locale.getDefault()).format(date)
        } catch (e: ParseException) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Get day from format
     */
    fun getDayStringFromFormat(dateSource: String?, formatSource: String?): String {
        // Writes the day of the month as two digits; a parse failure gives "".
        val dateFormat = SimpleDateFormat(formatSource)
        return try {
            val date = dateFormat.parse(dateSource)
            SimpleDateFormat("dd", Locale.getDefault()).format(date)
        } catch (e: ParseException) {
            e.printStackTrace()
            ""
        }
    }

    fun getHourAndMinutes(millisSecond: Long): android.util.Pair<Long, Long> {
        // Gives whole hours and the minutes left over: 5,400,000 ms becomes 1 hour and 30 minutes,
        // and leftover seconds are dropped.
        val hours = TimeUnit.MILLISECONDS.toHours(millisSecond)
        val minutes =
            TimeUnit.MILLISECONDS.toMinutes(millisSecond) - TimeUnit.HOURS.toMinutes(hours)
        return android.util.Pair<Long, Long>(hours, minutes)
    }

    fun getDayHourAndMinutes(millisSecond: Long): Triple<Long, Long, Long> {
        // 90,061,000 ms becomes 1 day, 25 - 24 = 1 hour and 1501 - 1500 = 1 minute, with seconds
        // dropped.
        val days = TimeUnit.MILLISECONDS.toDays(millisSecond)
        val hours = TimeUnit.MILLISECONDS.toHours(millisSecond) - TimeUnit.DAYS.toHours(days)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millisSecond) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisSecond))
        return Triple(days, hours, minutes)
    }

    /**
     * Convert date to date text
     */
    fun convertDateToDate(
        context: Context,
        dateSource: String?,
        formatSource: String?,
        formatOutput: String?,
    ): String {
        // Parsing and output share the driver-country locale and no zone is set, so both use the
        // device's default zone and the wall-clock time carries over unchanged.
        val locale = getLocale(context)
        val dateFormat = SimpleDateFormat(formatSource, locale)

        return try {
            val date = dateFormat.parse(dateSource)
            val dateFormatter = SimpleDateFormat(formatOutput, locale)
            dateFormatter.format(date)
        } catch (e: ParseException) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Convert UTC date to local date with consider DST different
     */
    fun convertUTCDateToLocalDate(
        context: Context,
        utcDate: String?,
        utcFormat: String?,
        outputFormat: String?,
    ): String {
        val locale = getLocale(context)
        val dateFormat = SimpleDateFormat(utcFormat, locale)
        // The input is read as UTC and written out in the device's zone, using that zone's rules
        // for the parsed instant, so daylight-saving shifts apply: 10:00 UTC becomes 17:00 in a
        // UTC+7 zone.
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")

        return try {
            val date = dateFormat.parse(utcDate)
            val dateFormatLocal = SimpleDateFormat(outputFormat, locale)
            dateFormatLocal.timeZone = TimeZone.getDefault()
            dateFormatLocal.format(date)
        } catch (e: ParseException) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Convert UTC date to local milliseconds with consider DST different
     */
    fun convertUTCDateToLocalMillis(
        context: Context,
        utcDate: String?,
        utcFormat: String?,
    ): Long {
        // Reformatting with a numeric offset and parsing back gives the epoch millis of the UTC
        // input to whole-second precision; a failure in either step gives 0, because "" does not
        // parse.
        val localDate = convertUTCDateToLocalDate(
            context,
            utcDate,
            utcFormat,
            "yyyy-MM-dd'T'HH:mm:ssZ"
        )
        return convertDateStringToMillis(
            context, localDate,
            "yyyy-MM-dd'T'HH:mm:ssZ"
        )
    }

    fun convertMilliSecondsToHourMinuteSecond(context: Context, millisSeconds: Long?): String {
        // Hours exclude whole days, so 90,000,000 ms (25 hours) gives an hour value of 1.
        val hour =
            TimeUnit.MILLISECONDS.toHours(millisSeconds!!) - TimeUnit.DAYS.toHours(
                TimeUnit.MILLISECONDS.toDays(millisSeconds)
            )
        val minute =
            TimeUnit.MILLISECONDS.toMinutes(millisSeconds) - TimeUnit.HOURS.toMinutes(
                TimeUnit.MILLISECONDS.toHours(millisSeconds)
            )
        val second =
            TimeUnit.MILLISECONDS.toSeconds(millisSeconds) - TimeUnit.MINUTES.toSeconds(
                TimeUnit.MILLISECONDS.toMinutes(millisSeconds)
            )
        // The largest nonzero unit picks the string resource: hours with minutes, else minutes
        // with seconds, else seconds alone. For example, 3,725,000 ms shows 1 hour and 2 minutes.
        return if (hour > 0) {
            val locale = getLocale(context)
            String.format(
                locale,
                context.getString(R.string.date_hour_minute),
                hour,
                minute
            )
        } else if (minute > 0) {
            val locale = getLocale(context)
            String.format(
                locale,
                context.getString(R.string.date_minute_second),
                minute,
                second
            )
        } else {
            val locale = getLocale(context)
            String.format(locale, context.getString(R.string.txt_time_in_seconds), second)
        }
    }

    /**
     * Convert date string to millisecond
     */
    fun convertDateStringToMillis(context: Context, dateSource: String?, formatSource: String?): Long {
        val locale = getLocale(context)
        val dateFormat = SimpleDateFormat(formatSource, locale)
        return try {
            // A parse failure gives 0.
            val date = dateFormat.parse(dateSource)
            date.time
        } catch (e: ParseException) {
            e.printStackTrace()
            0
        }
    }

    private fun getLocale(context: Context?): Locale {
        return OutputUtil.getLocaleByCountryCode(
            OutputUtil.getDriverCountryCode(context)
        )
    }

    fun localDateFromUTC(date: Date): Date {
        // Adds the default zone's offset at the current moment, not at the given date, for example
        // +7 hours in a UTC+7 zone.
        return Date(date.time + Calendar.getInstance().timeZone.getOffset(Date().time))
    }

    fun getRemainingTime(timeInMilli: Long, timeSetting: Int): Long {
        val bookingCreateDate = Date(timeInMilli)

        //Add or minus x minute(s) from API
        val calendar = Calendar.getInstance()
        calendar.time = bookingCreateDate
        // Settings above 1440 minutes are split into whole days plus leftover minutes, so 1500
        // adds 1 day and 60 minutes. Day additions follow calendar days in the default zone, and
        // the result is the target time minus now, which is negative once the target has passed.
        if (timeSetting > MINUTES_OF_DAY) {
            val hour = timeSetting % MINUTES_OF_DAY
            calendar.add(Calendar.DAY_OF_MONTH, timeSetting / MINUTES_OF_DAY)
            calendar.add(Calendar.MINUTE, hour)
        } else {
            calendar.add(Calendar.MINUTE, timeSetting)
        }
        val currentDate = Calendar.getInstance().time
        return calendar.timeInMillis - currentDate.time
    }

    /** return the time value one day after the given time */
    fun getEndOfDayInMillis(currentDay: Long): Long {
        // Adds a fixed 86,400,000 ms (24 hours), whatever daylight-saving changes fall on that
        // day.
        return currentDay + 86400000
    }

    // 1440 minutes of the day
    private const val MINUTES_OF_DAY = 1440
}
