/*
 * Converts values to and from primitive or string forms and back: epoch-millisecond Longs to Date,
 * Location objects and lists to JSON through one shared Gson instance, and the two enums to and
 * from their string `value`. Each direction maps a null input straight to null, except the enum
 * lookups, which scan for a matching `value`.
 */
package com.lanlatix.driver.storage.converter

import android.location.Location
import com.lanlatix.driver.data.locations.local.PhotoUploadItem
import com.lanlatix.driver.enums.LocationTrackingType
import com.lanlatix.driver.enums.ReimbursementType
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Date

class Converters {

    /**
     * A single Gson instance is reused by every JSON conversion in this class instead of being
     * built per call.
     */
    private val gson = Gson()

    fun longToDate(value: Long?): Date? {
        return value?.let { Date(it) }
    }

    fun dateToLong(date: Date?): Long? {
        return date?.time
    }

    fun stringToLocation(value: String?): Location? {
        return if (value != null) gson.fromJson(value, Location::class.java) else null
    }

    fun locationToString(location: Location?): String? {
        return if (location != null) gson.toJson(location) else null
    }

    fun getLocationTrackingType(value: String?): LocationTrackingType? {
        // A linear scan over the constants, so a string no constant carries yields null instead of
        // throwing as `valueOf` would.
        return LocationTrackingType.values().firstOrNull { it.value == value }
    }

    fun getLocationTrackingTypeValue(locationTrackingType: LocationTrackingType?): String? {
        return locationTrackingType?.value
    }

    fun fromListToString(list: List<String>?): String? {
        return if (list != null) gson.toJson(list) else null
    }

    fun toList(value: String?): List<String>? {
        return if (value != null) {
            // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
            // builds a typed List<String> rather than relying on erased generics.
            val listType = object : TypeToken<List<String>>() {}.type
            gson.fromJson(value, listType)
        } else null
    }

    fun getReimbursementType(value: String?): ReimbursementType? {
        return ReimbursementType.values().firstOrNull { it.value == value }
    }

    fun getReimbursementTypeValue(type: ReimbursementType?): String? {
        return type?.value
    }

    fun fromPhotoUploadItemList(list: List<PhotoUploadItem>?): String? {
        return if (list != null) gson.toJson(list) else null
    }

    fun toPhotoUploadItemList(value: String?): List<PhotoUploadItem>? {
        return if (value != null) {
            // Without this TypeToken, Gson would not know the element class and would fill the
            // list with generic maps instead of PhotoUploadItem objects.
            val listType = object : TypeToken<List<PhotoUploadItem>>() {}.type
            gson.fromJson(value, listType)
        } else null
    }
}
