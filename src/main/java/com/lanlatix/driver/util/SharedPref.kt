/*
 * Keeps small pieces of driver-app state in Android SharedPreferences, mostly one named
 * preferences file per feature, opened from the application context on every call. Strings, longs,
 * ints and string sets are written through private helpers that each open an edit and apply it;
 * lists and cached models are stored as Gson JSON and parsed back when read. The icon,
 * pickup-distance, fudge-location, sound and push caches are keyed by booking id, and each pairs
 * its save or mark call with a read and with calls that drop one entry, all entries, or entries
 * past a cutoff. The filter-selection file holds the chosen date filters, the time they were
 * chosen and the selected tab.
 */
package com.lanlatix.driver.util

import android.content.Context
import android.content.SharedPreferences
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.map.model.CachedFudgeLocations
import com.lanlatix.driver.data.map.model.CachedPickupDistance
import com.lanlatix.driver.model.LocationModel
import com.lanlatix.driver.model.ServiceIconModel
import com.lanlatix.driver.ui.new_requests.v3.filter.DateFilter
import com.lanlatix.driver.watch_sets.LocalIconsModel
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

object SharedPref {

    /**
     * Resolved through MainApplication.getInstance() on each access, so the object keeps no
     * context reference of its own.
     */
    private val context: Context get() = MainApplication.getInstance().applicationContext

    @JvmStatic
    fun saveLatestLoginName(latestLoginName: String?) {
        val sharedPref = context.getSharedPreferences("SHARED_LATEST_LOGIN_NAME", Context.MODE_PRIVATE)
        putString(sharedPref, "SHARED_LATEST_LOGIN_NAME", latestLoginName)
    }

    fun getLatestLoginName(): String? {
        val sharedPref = context.getSharedPreferences("SHARED_LATEST_LOGIN_NAME", Context.MODE_PRIVATE)
        // Returns the empty string, not null, when no name has been saved.
        return sharedPref.getString("SHARED_LATEST_LOGIN_NAME", "")
    }

    @JvmStatic
    fun saveLoginCachedList(newCache: String?) {
        // Reads the whole stored list, appends only a value not already in it, and writes the
        // whole list back. A null argument is never added, so it rewrites the list unchanged.
        val loginCachedList = getLoginCachedList()
        var isExisted = false
        for (cacheNewItem in loginCachedList) {
            if (cacheNewItem == newCache) {
                isExisted = true
                break
            }
        }
        if (!isExisted) {
            if (newCache != null) {
                loginCachedList.add(newCache)
            }
            val sharedPref = context.getSharedPreferences("SHARED_LOGIN_CATCHED_LIST", Context.MODE_PRIVATE)
            putListString(sharedPref, "SHARED_LOGIN_CATCHED_LIST", loginCachedList)
        }
    }

    fun getLoginCachedList(): MutableList<String> {
        val sharedPref = context.getSharedPreferences("SHARED_LOGIN_CATCHED_LIST", Context.MODE_PRIVATE)
        val serializedObject = sharedPref.getString("SHARED_LOGIN_CATCHED_LIST", "")
        val loginCachedList: MutableList<String> = ArrayList()
        // An empty stored string means no list has been saved yet, and a new empty list is
        // returned. Otherwise the stored JSON array is parsed.
        if (serializedObject!!.length > 0) {
            val type: Type = object : TypeToken<MutableList<String?>?>() {}.type
            val gson = Gson()
            return gson.fromJson(serializedObject, type)
        }
        return loginCachedList
    }
    /**
     * Follows the same read, check and rewrite steps as saveLoginCachedList, but null is appended,
     * because this list allows nulls. Example: stored ["a"], saving "b" gives ["a","b"], and
     * saving "a" again writes nothing.
     */
    fun saveUrlCachedList(newUrlInfo: String?) {
        val urlCachedList = getUrlCachedList()
        var isExisted = false
        for (cacheNewItem in urlCachedList) {
            if (cacheNewItem == newUrlInfo) {
                isExisted = true
                break
            }
        }
        if (!isExisted) {
            urlCachedList.add(newUrlInfo)
            val sharedPref = context.getSharedPreferences("SHARED_LOCAL_HOST_URL_CATCHED_LIST", Context.MODE_PRIVATE)
            putListString(sharedPref, "SHARED_LOCAL_HOST_URL_CATCHED_LIST", urlCachedList)
        }
    }

    fun getUrlCachedList(): MutableList<String?> {
        val sharedPref = context.getSharedPreferences("SHARED_LOCAL_HOST_URL_CATCHED_LIST", Context.MODE_PRIVATE)
        val serializedObject = sharedPref.getString("SHARED_LOCAL_HOST_URL_CATCHED_LIST", "")
        val urlCachedList: MutableList<String?> = ArrayList()
        if (serializedObject!!.length > 0) {
            val type: Type = object : TypeToken<MutableList<String?>?>() {}.type
            val gson = Gson()
            return gson.fromJson(serializedObject, type)
        }
        return urlCachedList
    }

    fun saveBackupCountryCode(countryCode: String?) {
        val sharedPref = context.getSharedPreferences("SHARED_BACKUP_COUNTRY_CODE", Context.MODE_PRIVATE)
        putString(sharedPref, "SHARED_BACKUP_COUNTRY_CODE", countryCode)
    }

    fun getBackupCountryCode(): String {
        val sharedPref = context.getSharedPreferences("SHARED_BACKUP_COUNTRY_CODE", Context.MODE_PRIVATE)
        // Gives "" when no code has been saved.
        val data = sharedPref.getString("SHARED_BACKUP_COUNTRY_CODE", "") ?: return ""
        return data
    }

    fun saveIcons(
        bookingId: String?,
        listIconModel: List<ServiceIconModel?>?,
        smartBookingVarieties: ArrayList<String?>?
    ) {
        // Nothing is stored without a booking id and an icon list. The saved model carries the
        // current time along with the icons.
        if (bookingId == null || listIconModel == null) {
            return
        }
        val sharedPref = context.getSharedPreferences("SHARED_ICONS", Context.MODE_PRIVATE)
        val icons = LocalIconsModel(listIconModel, System.currentTimeMillis())
        val data = Gson().toJson(icons)
        // The key depends on the varieties as well as the booking, so one booking can hold
        // separate entries under different prefixes.
        putString(sharedPref, getCacheIconsKey(bookingId, smartBookingVarieties), data)
    }

    fun getIcons(bookingId: String?, smartBookingVarieties: ArrayList<String?>?): LocalIconsModel? {
        if (bookingId == null) {
            return null
        }
        val sharedPref = context.getSharedPreferences("SHARED_ICONS", Context.MODE_PRIVATE)
        // A missing key yields "", which Gson parses to null, so an absent entry returns null
        // rather than throwing.
        val serializedObject = sharedPref.getString(getCacheIconsKey(bookingId, smartBookingVarieties), "") ?: ""
        return try {
            Gson().fromJson(serializedObject, LocalIconsModel::class.java)
        } catch (e: JsonSyntaxException) {
            Dlog.d(e.message)
            null
        }
    }

    fun clearIconByBookingId(
        bookingId: String?,
        smartBookingVarieties: ArrayList<String?>?
    ) {
        val sharedPref = context.getSharedPreferences("SHARED_ICONS", Context.MODE_PRIVATE)
        // toString turns a null id into "null", so a null id targets a key such as "null" or
        // "C_null".
        remove(
            sharedPref,
            getCacheIconsKey(bookingId.toString(), smartBookingVarieties)
        )
    }

    private fun getCacheIconsKey(
        bookingId: String,
        smartBookingVarieties: ArrayList<String?>?
    ): String {
        // Varieties are checked in this fixed order and the first match wins. Example: booking
        // "42" with ["A","C"] gives "C_42", and null or unmatched varieties give "42". Save, get
        // and clear all build the key here, so they agree only when called with the same
        // varieties.
        return when {
            smartBookingVarieties?.contains("C") == true -> "C_$bookingId"
            smartBookingVarieties?.contains("B2_LH") == true -> "B2_LH_$bookingId"
            smartBookingVarieties?.contains("B2_GH") == true -> "B2_GH_$bookingId"
            smartBookingVarieties?.contains("E") == true -> "E_$bookingId"
            smartBookingVarieties?.contains("D") == true -> "D_$bookingId"
            smartBookingVarieties?.contains("B1") == true -> "B1_$bookingId"
            smartBookingVarieties?.contains("A") == true -> "A_$bookingId"
            else -> bookingId
        }
    }

    fun clearIcons() {
        val sharedPref = context.getSharedPreferences("SHARED_ICONS", Context.MODE_PRIVATE)
        // Removes the icon entries of every booking at once.
        clear(sharedPref)
    }

    fun savePickupDistance(bookingId: String?, pickupDistance: Float?) {
        if (bookingId == null || pickupDistance == null) {
            return
        }
        val sharedPref = context.getSharedPreferences("SHARED_PICKUP_DISTANCE", Context.MODE_PRIVATE)
        // A new distance is written only when nothing is cached or isExpired returns true for
        // LanlatixGlobal.cacheGetPickupDistanceTime. A cached value that is still fresh is kept
        // even when the new distance differs.
        val cachedPickupDistance = getPickupDistance(bookingId)
        if (cachedPickupDistance == null || cachedPickupDistance.isExpired(LanlatixGlobal.cacheGetPickupDistanceTime)) {
            val newCachedPickupDistance = CachedPickupDistance(
                bookingId = bookingId,
                distance = pickupDistance,
                cacheTime = System.currentTimeMillis()
            )
            val data = Gson().toJson(newCachedPickupDistance)
            putString(sharedPref, bookingId, data)
        }
    }

    fun getPickupDistance(bookingId: String?): CachedPickupDistance? {
        if (bookingId == null) {
            return null
        }
        val sharedPref = context.getSharedPreferences("SHARED_PICKUP_DISTANCE", Context.MODE_PRIVATE)
        // Returns null for a missing entry, through the same empty-string parse as getIcons, and
        // for JSON that fails to parse.
        val serializedObject = sharedPref.getString(bookingId, "") ?: ""
        return try {
            Gson().fromJson(serializedObject, CachedPickupDistance::class.java)
        } catch (e: JsonSyntaxException) {
            Dlog.d(e.message)
            null
        }
    }

    fun clearExpiredPickupDistance(expiredTime: Long) {
        val sharedPref = context.getSharedPreferences("SHARED_PICKUP_DISTANCE", Context.MODE_PRIVATE)
        // Scans every entry in the file. Entries that fail to parse are logged and kept, and only
        // those whose isExpired(expiredTime) is true are removed, each through its own apply.
        sharedPref.all.forEach { (key, value) ->
            val pickupDistance = try {
                Gson().fromJson(value.toString(), CachedPickupDistance::class.java)
            } catch (e: JsonSyntaxException) {
                Dlog.d(e.message)
                null
            }
            if (pickupDistance?.isExpired(expiredTime) == true) {
                remove(sharedPref, key)
            }
        }
    }

    fun saveFudgeLocation(
        bookingId: String?,
        fudgeLocations: List<LocationModel>,
        rootLocation: List<LocationModel>
    ) {
        // Nothing is saved for a null id or an empty fudge list. Unlike savePickupDistance, an
        // existing entry is overwritten without checking its age.
        if (bookingId == null || fudgeLocations.isEmpty()) {
            return
        }
        val sharedPref = context.getSharedPreferences("SHARED_FUDGE_LOCATIONS", Context.MODE_PRIVATE)
        val cachedFudgeLocations = CachedFudgeLocations(
            fudgeLocations = fudgeLocations,
            rootLocation = rootLocation,
            timeNow = System.currentTimeMillis()
        )
        val data = Gson().toJson(cachedFudgeLocations)
        putString(sharedPref, bookingId, data)
    }

    fun getFudgeLocation(bookingId: String?): CachedFudgeLocations? {
        if (bookingId == null) {
            return null
        }
        val sharedPref = context.getSharedPreferences("SHARED_FUDGE_LOCATIONS", Context.MODE_PRIVATE)
        val serializedObject = sharedPref.getString(bookingId, "") ?: ""
        return try {
            Gson().fromJson(serializedObject, CachedFudgeLocations::class.java)
        } catch (e: JsonSyntaxException) {
            Dlog.d(e.message)
            null
        }
    }

    fun clearExpiredFudgeLocations(expiredTime: Long) {
        val sharedPref = context.getSharedPreferences("SHARED_FUDGE_LOCATIONS", Context.MODE_PRIVATE)
        // Uses the same scan as clearExpiredPickupDistance: unparseable entries are kept, and only
        // entries reported expired are removed.
        sharedPref.all.forEach { (key, value) ->
            val cachedFudgeLocations = try {
                Gson().fromJson(value.toString(), CachedFudgeLocations::class.java)
            } catch (e: JsonSyntaxException) {
                Dlog.d(e.message)
                null
            }
            if (cachedFudgeLocations?.isExpired(expiredTime) == true) {
                remove(sharedPref, key)
            }
        }
    }

    fun cacheBookingHasPlayedSound(bookingId: String?) {
        if (bookingId != null) {
            val sharedPref = context.getSharedPreferences("SHARED_BOOKING_NOTIFICATION_SOUND", Context.MODE_PRIVATE)
            // Keeping the first timestamp means the 24-hour purge in
            // clearBookingNotificationSoundCache counts from the first play.
            if (!sharedPref.contains(bookingId)) {
                // only store bookingId if bookingId not "previously played"
                putLong(sharedPref, bookingId, System.currentTimeMillis())
            }
        }
    }

    fun checkBookingHasPlayedSound(bookingId: String): Boolean {
        val sharedPref = context.getSharedPreferences("SHARED_BOOKING_NOTIFICATION_SOUND", Context.MODE_PRIVATE)

        // if contains return false => BookingId has "been played" sound before
        // else return true => BookingId has "never played" sound before
        return !sharedPref.contains(bookingId)
    }

    fun clearBookingNotificationSoundCache(bookingId: String?) {
        val sharedPref = context.getSharedPreferences("SHARED_BOOKING_NOTIFICATION_SOUND", Context.MODE_PRIVATE)
        // Only a non-null id that is present is removed, so other calls do nothing.
        if (bookingId != null && sharedPref.contains(bookingId)) {
            remove(sharedPref, bookingId)
        }
    }

    fun clearBookingNotificationSoundCache() {
        val sharedPref = context.getSharedPreferences("SHARED_BOOKING_NOTIFICATION_SOUND", Context.MODE_PRIVATE)

        // Only Long values are checked. Any other value type is left in place.
        sharedPref.all.forEach { (key, value) ->
            if (value is Long) {
                // 24*60*60*1000 is 86,400,000 ms, which fits in an Int and is widened when added
                // to the Long. Example: an entry stored at T is removed once the current time
                // passes T+86,400,000.
                if (value + 24 * 60 * 60 * 1000 < System.currentTimeMillis()) {
                    remove(sharedPref, key)
                }
            }
        }
    }

    fun saveLastNewBookingRang(countryCode: String, atMillis: Long) {
        val sharedPref = context.getSharedPreferences("SHARED_NEW_BOOKING_SILENCE_TIMER", Context.MODE_PRIVATE)
        // Both values go into one edit, so the country and the ring time are applied together.
        with(sharedPref.edit()) {
            putString(KEY_NEW_BOOKING_SILENCE_TIMER_COUNTRY, countryCode)
            putLong(KEY_NEW_BOOKING_SILENCE_TIMER_LAST_RING_AT, atMillis)
            apply()
        }
    }

    fun getLastNewBookingRang(): Pair<String, Long>? {
        val sharedPref = context.getSharedPreferences("SHARED_NEW_BOOKING_SILENCE_TIMER", Context.MODE_PRIVATE)
        val lastRingTimeMillis = sharedPref.getLong(KEY_NEW_BOOKING_SILENCE_TIMER_LAST_RING_AT, 0)
        // Returns null when no ring time was saved, since the default is 0, or when the country is
        // missing.
        if (lastRingTimeMillis <= 0) {
            return null
        }

        val countryCode = sharedPref.getString(KEY_NEW_BOOKING_SILENCE_TIMER_COUNTRY, null) ?: return null
        return countryCode to lastRingTimeMillis
    }

    fun cacheSmartBookingIdWasPushed(bookingId: String?) {
        if (bookingId != null) {
            val sharedPref = context.getSharedPreferences("SHARED_SMART_BOOKING_ID", Context.MODE_PRIVATE)
            // Only the first push time is recorded, and repeat calls leave it unchanged.
            if (!sharedPref.contains(bookingId)) {
                putLong(sharedPref, bookingId, System.currentTimeMillis())
            }
        }
    }

    fun checkSmartBookingIdWasPushed(bookingId: String?): Boolean {
        val sharedPref = context.getSharedPreferences("SHARED_SMART_BOOKING_ID", Context.MODE_PRIVATE)
        // True once the id has been marked, until clearSmartBookingIdWasPushed removes it.
        return sharedPref.contains(bookingId)
    }

    fun clearSmartBookingIdWasPushed(bookingId: String?) {
        val sharedPref = context.getSharedPreferences("SHARED_SMART_BOOKING_ID", Context.MODE_PRIVATE)
        if (bookingId != null && sharedPref.contains(bookingId)) {
            remove(sharedPref, bookingId)
        }
    }

    fun saveFilterSelection(filters: Set<DateFilter>) {
        val sharedPref = context.getSharedPreferences("SHARED_FILTER_SELECTION", Context.MODE_PRIVATE)
        // Enum names are stored so getSavedFilters can map them back with valueOf. The selection
        // time is refreshed on each save so that isFilterExpired counts from the latest choice.
        val filterNames = filters.map { it.name }.toSet()
        putStringSet(sharedPref, KEY_FILTER_NAMES, filterNames)
        putLong(sharedPref, KEY_FILTER_SELECTED_AT_MILLIS, System.currentTimeMillis())
    }

    fun getSavedFilters(): Set<DateFilter> {
        val sharedPref = context.getSharedPreferences("SHARED_FILTER_SELECTION", Context.MODE_PRIVATE)
        // No saved set means every DateFilter entry counts as selected.
        val names = sharedPref.getStringSet(KEY_FILTER_NAMES, null)
            ?: return DateFilter.entries.toSet()

        // Names that no longer match an enum entry are dropped, so the result can be empty even
        // when something was saved.
        return names.mapNotNull { name ->
            runCatching { DateFilter.valueOf(name) }.getOrNull()
        }.toSet()
    }

    fun isFilterExpired(resetDurationHours: Int): Boolean {
        // A duration of zero or less turns expiry off.
        if (resetDurationHours <= 0) return false

        val sharedPref = context.getSharedPreferences("SHARED_FILTER_SELECTION", Context.MODE_PRIVATE)
        val selectedAtMillis = sharedPref.getLong(KEY_FILTER_SELECTED_AT_MILLIS, 0)
        // If no selection time was ever saved, the filters never count as expired.
        if (selectedAtMillis == 0L) return false

        val elapsedMillis = System.currentTimeMillis() - selectedAtMillis
        // The 1000L makes the product a Long. Example: 12 hours gives 43,200,000 ms, and the
        // filters expire once that much time has passed since the selection.
        val durationMillis = resetDurationHours * (60 * 60 * 1000L)
        return elapsedMillis >= durationMillis
    }

    fun resetFilterSelection() {
        val sharedPref = context.getSharedPreferences("SHARED_FILTER_SELECTION", Context.MODE_PRIVATE)
        // Selecting every filter matches the default used when nothing is saved. Writing a new
        // timestamp restarts the expiry window.
        val all = DateFilter.entries.map { it.name }.toSet()
        putStringSet(sharedPref, KEY_FILTER_NAMES, all)
        putLong(sharedPref, KEY_FILTER_SELECTED_AT_MILLIS, System.currentTimeMillis())
    }

    fun saveSelectedTab(tabOrdinal: Int) {
        val sharedPref = context.getSharedPreferences("SHARED_FILTER_SELECTION", Context.MODE_PRIVATE)
        // Stored in the same file as the filter selection. getSavedSelectedTab returns 0 when
        // nothing has been saved.
        putInt(sharedPref, KEY_SELECTED_TAB, tabOrdinal)
    }

    fun getSavedSelectedTab(): Int {
        val sharedPref = context.getSharedPreferences("SHARED_FILTER_SELECTION", Context.MODE_PRIVATE)
        return sharedPref.getInt(KEY_SELECTED_TAB, 0)
    }

    // Property forms of the getters above, which some callers use.
    @get:JvmName("latestLoginNameValue")
    val latestLoginName: String? get() = getLatestLoginName()

    /**
     * Each read parses the stored JSON again and returns a new list. Changing that list writes
     * nothing unless it is passed back through a save call.
     */
    @get:JvmName("loginCachedListValue")
    val loginCachedList: MutableList<String> get() = getLoginCachedList()

    @get:JvmName("urlCachedListValue")
    val urlCachedList: MutableList<String?> get() = getUrlCachedList()

    @get:JvmName("savedSelectedTabValue")
    val savedSelectedTab: Int get() = getSavedSelectedTab()

    // One-value writes used above: each opens its own edit and applies it.
    private fun putString(sharedPref: SharedPreferences, key: String, value: String?) {
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background, so a read right after a write sees the new value.
        sharedPref.edit().putString(key, value).apply()
    }

    // Lists are stored as a Gson JSON array, the form the list getters above parse.
    private fun putListString(sharedPref: SharedPreferences, key: String, list: List<String?>) {
        putString(sharedPref, key, Gson().toJson(list))
    }

    private fun putLong(sharedPref: SharedPreferences, key: String, value: Long) {
        sharedPref.edit().putLong(key, value).apply()
    }

    private fun putInt(sharedPref: SharedPreferences, key: String, value: Int) {
        sharedPref.edit().putInt(key, value).apply()
    }

    private fun putStringSet(sharedPref: SharedPreferences, key: String, value: Set<String>) {
        sharedPref.edit().putStringSet(key, value).apply()
    }

    private fun remove(sharedPref: SharedPreferences, key: String) {
        // Goes through its own edit and apply, so the removals made in the loops above are applied
        // one at a time.
        sharedPref.edit().remove(key).apply()
    }

    private fun clear(sharedPref: SharedPreferences) {
        // Empties only the given preferences file. The files of other features keep their entries.
        sharedPref.edit().clear().apply()
    }

    /**
     * Filter names, selection time and selected tab share SHARED_FILTER_SELECTION, so their key
     * names must stay distinct within that file.
     */
    private const val KEY_FILTER_NAMES = "KEY_FILTER_NAMES"
    private const val KEY_FILTER_SELECTED_AT_MILLIS = "KEY_FILTER_SELECTED_AT_MILLIS"
    private const val KEY_SELECTED_TAB = "KEY_SELECTED_TAB"
    /**
     * Both silence-timer keys live in SHARED_NEW_BOOKING_SILENCE_TIMER and are written together by
     * saveLastNewBookingRang.
     */
    private const val KEY_NEW_BOOKING_SILENCE_TIMER_COUNTRY = "KEY_NEW_BOOKING_SILENCE_TIMER_COUNTRY"
    private const val KEY_NEW_BOOKING_SILENCE_TIMER_LAST_RING_AT = "KEY_NEW_BOOKING_SILENCE_TIMER_LAST_RING_AT"
}
