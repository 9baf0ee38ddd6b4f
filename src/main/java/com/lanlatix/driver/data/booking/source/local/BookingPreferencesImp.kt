/*
 * Implements BookingPreferences on one private SharedPreferences file, with each collection stored
 * as a Gson JSON string under its own key. Per-booking flags and timeouts are kept as JSON maps
 * from booking id to value. Every setter reads, changes and rewrites the whole map, and empty or
 * unreadable JSON counts as an empty map. The assigned, add-to-load and has-changed lists are read
 * back through getters that drop entries whose timeout in seconds, multiplied by 1000, is behind
 * System.currentTimeMillis(), and that rewrite the list only if something was dropped. Map setters
 * use commit(), which writes before returning, while list writers use apply(), which queues the
 * write.
 */
package com.lanlatix.driver.data.booking.source.local

import android.content.Context
import android.content.SharedPreferences
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.BookingPushModel
import com.lanlatix.driver.model.EditBookingModel
import com.lanlatix.driver.util.DataStoreHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.HashMap

/**
 * The methods below repeat these key strings as literals instead of using the constants, so
 * editing a constant does not change which key is read or written.
 */
const val BOOKING_SHARED_PREFERENCES = "com.lanlatix.driver.BOOKING_SHARED_PREFERENCES"
private const val PREFS_LIST_BOOKING_HAS_CHANGED =
    "com.lanlatix.driver.PREFS_LIST_BOOKING_HAS_CHANGED"
private const val PREFS_LIST_ACKNOWLEDGE_BOOKING =
    "com.lanlatix.driver.PREFS_LIST_ACKNOWLEDGE_BOOKING"
private const val PREFS_LIST_BOOKING_ADD_TO_LOAD =
    "com.lanlatix.driver.PREFS_LIST_BOOKING_ADD_TO_LOAD"
private const val PREFS_LIST_ASSIGN_BOOKING =
    "com.lanlatix.driver.PREFS_LIST_ASSIGN_BOOKING"
private const val PREFS_LIST_ID_BOOKING_REQUIRE_SUBMIT_POD =
    "com.lanlatix.driver.PREFS_LIST_ID_BOOKING_REQUIRE_SUBMIT_POD"
private const val PREFS_LIST_BOOKING_REQUIRE_SUBMIT_POD_CHANGED =
    "com.lanlatix.driver.PREFS_LIST_BOOKING_REQUIRE_SUBMIT_POD_CHANGED"
private const val PREFS_LIST_ID_BOOKING_UNVERIFIED_POD =
    "com.lanlatix.driver.PREFS_LIST_ID_BOOKING_UNVERIFIED_POD"
private const val PREFS_BOOKING_CONTAINS_DATA =
    "com.lanlatix.driver.PREFS_BOOKING_CONTAINS_DATA"
private const val PREFS_BOOKING_WAITING_REIMBURSEMENTS =
    "com.lanlatix.driver.PREFS_BOOKING_WAITING_REIMBURSEMENTS"
private const val PREFS_BOOKING_REPORT_REIMBURSE_TIMEOUT_AT =
    "com.lanlatix.driver.PREFS_BOOKING_REPORT_REIMBURSE_TIMEOUT_AT"
private const val PREFS_BOOKING_REIMBURSEMENT_TIMEOUT_AT =
    "com.lanlatix.driver.PREFS_BOOKING_REIMBURSEMENT_TIMEOUT_AT"
/**
 * A prefix only: the booking id is appended to form one key per booking, and that key is read
 * through DataStoreHelper, not through this preferences file.
 */
const val PREFS_PATH_REIMBURSEMENTS_SENT =
    "com.lanlatix.driver.PREFS_PATH_REIMBURSEMENTS_SENT_"
/**
 * Stored values live under this exact string, which differs from the constant's name, so changing
 * it would leave existing data under the old key.
 */
private const val PREFS_BOOKING_CONFIRM_POPUP_REIMBURSE_TIMEOUT_AT =
    "com.lanlatix.driver.PREFS_BOOKING_CONFIRM_POPUP_REIMBURSEM_TIMEOUT_AT"

class BookingPreferencesImp(context: Context) : BookingPreferences {
    private val preferences: SharedPreferences = context.getSharedPreferences(
        "com.lanlatix.driver.BOOKING_SHARED_PREFERENCES",
        Context.MODE_PRIVATE
    )

    /**
     * Keeps only true entries in the map: waiting stores id to true, and not waiting removes the
     * id. Example: with {"b1":true}, calling ("b2", false) removes nothing and writes {"b1":true}
     * back.
     */
    override fun setBookingWaitReimbursements(bookingId: String, isWaiting: Boolean) {
        val editor = preferences.edit()
        val json = preferences.getString("com.lanlatix.driver.PREFS_BOOKING_WAITING_REIMBURSEMENTS", null)
        val type = object : TypeToken<HashMap<String?, Boolean?>?>() {
        }.type
        val map: HashMap<String?, Boolean?>? = try {
            if (json.isNullOrEmpty()) HashMap() else Gson().fromJson(json, type) ?: HashMap()
        } catch (_: Exception) {
            HashMap()
        }
        if (isWaiting) {
            map?.put(bookingId, isWaiting)
        } else {
            map?.remove(bookingId)
        }
        editor.putString("com.lanlatix.driver.PREFS_BOOKING_WAITING_REIMBURSEMENTS", Gson().toJson(map))
        editor.commit()
    }

    override fun isWaitingReimbursements(bookingId: String): Boolean {
        val json = preferences.getString("com.lanlatix.driver.PREFS_BOOKING_WAITING_REIMBURSEMENTS", null)
        val type = object : TypeToken<HashMap<String?, Boolean?>?>() {
        }.type
        val map: HashMap<String?, Boolean?>? = try {
            if (json.isNullOrEmpty()) HashMap() else Gson().fromJson(json, type) ?: HashMap()
        } catch (_: Exception) {
            HashMap()
        }
        // An id that is absent, or mapped to null, reads as not waiting.
        return map?.get(bookingId) ?: false
    }

    /**
     * A null, zero or negative timeout deletes the booking's entry, so the getter then returns
     * null. Example: ("b1", 0) removes b1, and ("b1", 5) stores 5.
     */
    override fun setReimbursementTimeoutAt(bookingId: String, timeoutAt: Long?) {
        val editor = preferences.edit()
        val json = preferences.getString("com.lanlatix.driver.PREFS_BOOKING_REIMBURSEMENT_TIMEOUT_AT", null)
        val type = object : TypeToken<HashMap<String?, Long?>?>() {
        }.type
        val map: HashMap<String?, Long?>? = try {
            if (json.isNullOrEmpty()) HashMap() else Gson().fromJson(json, type) ?: HashMap()
        } catch (_: Exception) {
            HashMap<String?, Long?>()
        }
        if (timeoutAt != null && timeoutAt > 0) {
            map?.put(bookingId, timeoutAt)
        } else {
            map?.remove(bookingId)
        }
        editor.putString("com.lanlatix.driver.PREFS_BOOKING_REIMBURSEMENT_TIMEOUT_AT", Gson().toJson(map))
        editor.commit()
    }

    override fun getReimbursementTimeoutAt(bookingId: String): Long? {
        val json = preferences.getString("com.lanlatix.driver.PREFS_BOOKING_REIMBURSEMENT_TIMEOUT_AT", null)
        val type = object : TypeToken<HashMap<String?, Long?>?>() {
        }.type
        val map: HashMap<String?, Long?>? = try {
            if (json.isNullOrEmpty()) HashMap() else Gson().fromJson(json, type) ?: HashMap()
        } catch (_: Exception) {
            HashMap<String?, Long?>()
        }
        // Returns null both when no timeout was set and when the stored JSON could not be parsed.
        return map?.get(bookingId)
    }

    /**
     * Same map pattern as setReimbursementTimeoutAt, but under the confirm-popup key.
     */
    override fun setConfirmPopupReimburseTimeoutAt(bookingId: String, timeoutAt: Long?) {
        val editor = preferences.edit()
        val json =
            preferences.getString("com.lanlatix.driver.PREFS_BOOKING_CONFIRM_POPUP_REIMBURSEM_TIMEOUT_AT", null)
        val type = object : TypeToken<HashMap<String?, Long?>?>() {
        }.type
        val map: HashMap<String?, Long?>? = try {
            if (json.isNullOrEmpty()) HashMap() else Gson().fromJson(json, type) ?: HashMap()
        } catch (_: Exception) {
            HashMap<String?, Long?>()
        }
        if (timeoutAt != null && timeoutAt > 0) {
            map?.put(bookingId, timeoutAt)
        } else {
            map?.remove(bookingId)
        }
        editor.putString("com.lanlatix.driver.PREFS_BOOKING_CONFIRM_POPUP_REIMBURSEM_TIMEOUT_AT", Gson().toJson(map))
        editor.commit()
    }

    override fun getConfirmPopupReimburseTimeoutAt(bookingId: String): Long? {
        val json =
            preferences.getString("com.lanlatix.driver.PREFS_BOOKING_CONFIRM_POPUP_REIMBURSEM_TIMEOUT_AT", null)
        val type = object : TypeToken<HashMap<String?, Long?>?>() {
        }.type
        val map: HashMap<String?, Long?>? = try {
            if (json.isNullOrEmpty()) HashMap() else Gson().fromJson(json, type) ?: HashMap()
        } catch (_: Exception) {
            HashMap<String?, Long?>()
        }
        return map?.get(bookingId)
    }

    /**
     * Same map pattern as setReimbursementTimeoutAt, but under the report key.
     */
    override fun setReportReimburseTimeoutAt(bookingId: String, timeoutAt: Long?) {
        val editor = preferences.edit()
        val json =
            preferences.getString("com.lanlatix.driver.PREFS_BOOKING_REPORT_REIMBURSE_TIMEOUT_AT", null)
        val type = object : TypeToken<HashMap<String?, Long?>?>() {
        }.type
        val map: HashMap<String?, Long?>? = try {
            if (json.isNullOrEmpty()) HashMap() else Gson().fromJson(json, type) ?: HashMap()
        } catch (_: Exception) {
            HashMap<String?, Long?>()
        }
        if (timeoutAt != null && timeoutAt > 0) {
            map?.put(bookingId, timeoutAt)
        } else {
            map?.remove(bookingId)
        }
        editor.putString("com.lanlatix.driver.PREFS_BOOKING_REPORT_REIMBURSE_TIMEOUT_AT", Gson().toJson(map))
        editor.commit()
    }

    override fun getReportReimburseTimeoutAt(bookingId: String): Long? {
        val json =
            preferences.getString("com.lanlatix.driver.PREFS_BOOKING_REPORT_REIMBURSE_TIMEOUT_AT", null)
        val type = object : TypeToken<HashMap<String?, Long?>?>() {
        }.type
        val map: HashMap<String?, Long?>? = try {
            if (json.isNullOrEmpty()) HashMap() else Gson().fromJson(json, type) ?: HashMap()
        } catch (_: Exception) {
            HashMap<String?, Long?>()
        }
        return map?.get(bookingId)
    }

    /**
     * The finished map lives under the CONTAINS_DATA key. Finished stores id to true, and not
     * finished removes the id.
     */
    override fun setBookingFinished(bookingId: String, isFinish: Boolean) {
        val editor = preferences.edit()
        val json = preferences.getString("com.lanlatix.driver.PREFS_BOOKING_CONTAINS_DATA", null)
        val type = object : TypeToken<HashMap<String?, Boolean?>?>() {
        }.type
        val map: HashMap<String?, Boolean?>? = try {
            if (json.isNullOrEmpty()) HashMap() else Gson().fromJson(json, type) ?: HashMap()
        } catch (_: Exception) {
            HashMap<String?, Boolean?>()
        }
        if (isFinish) {
            map?.put(bookingId, true)
        } else {
            map?.remove(bookingId)
        }
        editor.putString("com.lanlatix.driver.PREFS_BOOKING_CONTAINS_DATA", Gson().toJson(map))
        editor.commit()
    }

    override fun isBookingFinished(bookingId: String): Boolean {
        val json = preferences.getString("com.lanlatix.driver.PREFS_BOOKING_CONTAINS_DATA", null)
        val type = object : TypeToken<HashMap<String?, Boolean?>?>() {
        }.type
        val map: HashMap<String?, Boolean?>? = try {
            if (json.isNullOrEmpty()) HashMap() else Gson().fromJson(json, type) ?: HashMap()
        } catch (_: Exception) {
            HashMap<String?, Boolean?>()
        }
        // Comparing with == true makes a missing or null entry read as false.
        return map?.get(bookingId) == true
    }

    override fun getListBookingFinished(): List<String> {
        val json = preferences.getString("com.lanlatix.driver.PREFS_BOOKING_CONTAINS_DATA", null)
        val type = object : TypeToken<HashMap<String?, Boolean?>?>() {
        }.type
        val map: HashMap<String?, Boolean?>? = try {
            if (json.isNullOrEmpty()) HashMap() else Gson().fromJson(json, type) ?: HashMap()
        } catch (_: Exception) {
            HashMap<String?, Boolean?>()
        }
        // A HashMap's keys have no defined order, so callers must not rely on the order of this
        // list.
        return map?.keys?.filterNotNull() ?: emptyList()
    }

    /**
     * Putting null for a key removes it from SharedPreferences, so the next read sees an empty
     * map.
     */
    override fun removeListBookingFinished() {
        val editor = preferences.edit()
        editor.putString("com.lanlatix.driver.PREFS_BOOKING_CONTAINS_DATA", null)
        editor.commit()
    }

    /**
     * Works on the unfiltered list, so saving does not drop expired bookings; they are pruned on
     * the next valid-list read.
     */
    override fun saveNewAssignBooking(booking: BookingModel) {
        val list = getAssignBookingList()
        // update existing booking
        val index = list.indexOfFirst { it.id == booking.id }
        if (index != -1) {
            // A booking with the same id is replaced whole and keeps its position, and any other
            // booking is appended.
            list[index] = booking
        } else {
            list.add(booking)
        }
        saveAssignBookingList(list)
    }

    /**
     * Writes back only when the id was found, so removing an unknown id changes nothing.
     */
    override fun removeAssignBooking(bookingId: String) {
        val list = getAssignBookingList()
        val index = list.indexOfFirst { it.id == bookingId }
        if (index != -1) {
            list.removeAt(index)
            saveAssignBookingList(list)
        }
    }

    /**
     * Runs the full expiry sweep first, so the callback can fire for bookings other than
     * bookingId, and those are removed from storage.
     */
    override fun getValidAssignBooking(bookingId: String, unStuckBooking: ((String) -> Unit)?): BookingModel? {
        val list = getValidAssignBookingList(unStuckBooking)
        return list.firstOrNull { it.id == bookingId }
    }

    override fun getValidAssignBookingList(unStuckBooking: ((String) -> Unit)?): List<BookingModel> {
        val list = getAssignBookingList()
        // filter out timed out booking
        var isRemoveAnyBooking = false
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val booking = iterator.next()
            // Every stored booking must have uberized_timeout_at set, since the !! throws
            // otherwise. The value is in seconds. For example, 60 becomes 60000 ms and the booking
            // expires once currentTimeMillis reaches 60000, equality included.
            if (booking.uberized_timeout_at!! * 1000 <= System.currentTimeMillis()) {
                // The callback runs before the booking is removed from the list, and its failure
                // would stop the sweep before anything is saved.
                unStuckBooking?.invoke(booking.id)
                iterator.remove()
                isRemoveAnyBooking = true
            }
        }
        if (isRemoveAnyBooking) {
            saveAssignBookingList(list)
        }
        return list
    }

    override fun clearAssignBookingsList() {
        saveAssignBookingList(null)
    }

    /**
     * For a booking id already present, only reviewChangesTimeoutAt is copied onto the stored
     * entry, and its other fields, including acceptMatchingTimeoutAt, keep their stored values.
     */
    override fun saveBookingAddToLoad(booking: BookingPushModel) {
        val list = getBookingAddToLoadList()
        val index = list.indexOfFirst { it.bookingId == booking.bookingId }
        if (index != -1) {
            list[index].reviewChangesTimeoutAt = booking.reviewChangesTimeoutAt
        } else {
            list.add(booking)
        }
        // Sorts by BookingPushModel's own compareTo. Keeping the list in that order is what lets
        // getEarliestBookingAddToLoad take the first element.
        list.sort()
        saveBookingAddToLoadList(list)
    }

    override fun getEarliestBookingAddToLoad(): BookingPushModel? {
        // The getter has already dropped expired entries. Removal and pruning keep the relative
        // order, so the first element is still the lowest by compareTo.
        return getBookingAddToLoadList().firstOrNull()
    }

    override fun removeBookingAddToLoad(bookingId: String) {
        val list = getBookingAddToLoadList()
        val index = list.indexOfFirst { it.bookingId == bookingId }
        if (index != -1) {
            list.removeAt(index)
            saveBookingAddToLoadList(list)
        }
    }

    override fun clearBookingAddToLoadList() {
        saveBookingAddToLoadList(null)
    }

    /**
     * Has the same upsert-then-sort shape as saveBookingAddToLoad. Here the copied
     * reviewChangesTimeoutAt is also the field that decides expiry, so saving again with a later
     * value keeps the entry longer.
     */
    override fun saveBookingHasChanged(booking: EditBookingModel) {
        val list = getBookingHasChangedList()
        val index = list.indexOfFirst { it.bookingId == booking.bookingId }
        if (index != -1) {
            list[index].reviewChangesTimeoutAt = booking.reviewChangesTimeoutAt
        } else {
            list.add(booking)
        }
        list.sort()
        saveBookingHasChangedList(list)
    }

    override fun getEarliestBookingHasChanged(): EditBookingModel? {
        return getBookingHasChangedList().firstOrNull()
    }

    override fun removeBookingHasChanged(bookingId: String) {
        val list = getBookingHasChangedList()
        val index = list.indexOfFirst { it.bookingId == bookingId }
        if (index != -1) {
            list.removeAt(index)
            saveBookingHasChangedList(list)
        }
    }

    override fun clearBookingHasChangedList() {
        saveBookingHasChangedList(null)
    }

    /**
     * Sorting is left to saveAcknowledgeBookingList, and this list has no timeout pruning.
     */
    override fun saveAcknowledgeBooking(booking: EditBookingModel) {
        val list = getAcknowledgeBookingList()
        val index = list.indexOfFirst { it.bookingId == booking.bookingId }
        if (index != -1) {
            list[index].reviewChangesTimeoutAt = booking.reviewChangesTimeoutAt
        } else {
            list.add(booking)
        }
        saveAcknowledgeBookingList(list)
    }

    override fun saveAcknowledgeBookingList(bookingList: MutableList<EditBookingModel>?) {
        // Sorts the caller's own list in place, so the argument is reordered as a side effect.
        bookingList?.sort()
        val preferences = preferences.edit()
        preferences.putString(
            "com.lanlatix.driver.PREFS_LIST_ACKNOWLEDGE_BOOKING",
            if (bookingList.isNullOrEmpty()) null else Gson().toJson(bookingList)
        )
        preferences.apply()
    }

    /**
     * Does no expiry filtering, unlike the other two getEarliest methods.
     */
    override fun getEarliestAcknowledgeBooking(): EditBookingModel? {
        return getAcknowledgeBookingList().firstOrNull()
    }

    override fun removeAcknowledgeBooking(bookingId: String) {
        val list = getAcknowledgeBookingList()
        val index = list.indexOfFirst { it.bookingId == bookingId }
        if (index != -1) {
            list.removeAt(index)
            saveAcknowledgeBookingList(list)
        }
    }

    override fun clearAcknowledgeBookingList() {
        saveAcknowledgeBookingList(null)
    }

    /**
     * Skips the write and returns false when the ids match as judged by isDifferent. Example:
     * stored [a,b] and new [b,a] return false. A null or empty new list removes the key.
     */
    override fun saveBookingPodUnSubmittedIds(bookingIds: List<String>?): Boolean {
        // Retrieve the list of booking IDs that currently stored
        val storedBookingIds = getBookingPodUnSubmittedIds()
        if (isDifferent(storedBookingIds, bookingIds)) {
            val preferences = preferences.edit()
            preferences.putString(
                "com.lanlatix.driver.PREFS_LIST_ID_BOOKING_REQUIRE_SUBMIT_POD",
                // Convert the list of booking IDs to a JSON string and store it
                if (bookingIds.isNullOrEmpty()) null else Gson().toJson(bookingIds)
            )
            preferences.apply()
            return true
        }
        return false
    }

    /**
     * Returns null when the key is absent, and an empty list only when the stored JSON decodes to
     * null. This reader has no try/catch, so a malformed stored string throws from Gson.
     */
    override fun getBookingPodUnSubmittedIds(): MutableList<String>? {
        val json =
            preferences.getString("com.lanlatix.driver.PREFS_LIST_ID_BOOKING_REQUIRE_SUBMIT_POD", null)
        val type = object : TypeToken<MutableList<String>?>() {
        }.type
        return if (json != null) Gson().fromJson<MutableList<String>?>(json, type) ?: mutableListOf()
        else null
    }

    /**
     * Behaves the same as saveBookingPodUnSubmittedIds, but under the unverified key.
     */
    override fun saveBookingPodUnverifiedIds(bookingIds: List<String>?): Boolean {
        // Retrieve the list of booking IDs that currently stored
        val storedBookingIds = getBookingPodUnverifiedIds()
        if (isDifferent(storedBookingIds, bookingIds)) {
            val preferences = preferences.edit()
            preferences.putString(
                "com.lanlatix.driver.PREFS_LIST_ID_BOOKING_UNVERIFIED_POD",
                // Convert the list of booking IDs to a JSON string and store it
                if (bookingIds.isNullOrEmpty()) null else Gson().toJson(bookingIds)
            )
            preferences.apply()
            return true
        }
        return false
    }

    override fun getBookingPodUnverifiedIds(): MutableList<String>? {
        val json =
            preferences.getString("com.lanlatix.driver.PREFS_LIST_ID_BOOKING_UNVERIFIED_POD", null)
        val type = object : TypeToken<MutableList<String>?>() {
        }.type
        return if (json != null) Gson().fromJson<MutableList<String>?>(json, type) ?: mutableListOf()
        else null
    }

    /**
     * Only a stored boolean: the save methods above do not set it, so callers decide when to raise
     * or clear it.
     */
    override fun setBookingHasPodUnSubmittedDataChanged(isChange: Boolean) {
        val preferences = preferences.edit()
        preferences.putBoolean(
            "com.lanlatix.driver.PREFS_LIST_BOOKING_REQUIRE_SUBMIT_POD_CHANGED",
            isChange
        )
        preferences.apply()
    }

    override fun hasBookingPodUnSubmittedDataChanged(): Boolean {
        return preferences.getBoolean(
            "com.lanlatix.driver.PREFS_LIST_BOOKING_REQUIRE_SUBMIT_POD_CHANGED", false
        )
    }

    override fun isReimbursementUploaded(bookingId: String, reimbursementImagePath: String): Boolean {
        return getPathReimbursementsUploaded(bookingId).contains(reimbursementImagePath)
    }

    /**
     * A read or parse exception yields an empty list, and a null string decodes to null, which ?:
     * turns into an empty list.
     */
    private fun getPathReimbursementsUploaded(bookingId: String): MutableList<String?> {
        return try {
            val json = DataStoreHelper.get<String>(
                "com.lanlatix.driver.PREFS_PATH_REIMBURSEMENTS_SENT_$bookingId",
                null
            )
            val type = object : TypeToken<MutableList<String?>?>() {}.type
            Gson().fromJson<MutableList<String?>?>(json, type) ?: mutableListOf()
        } catch (_: Exception) {
            mutableListOf()
        }
    }

    /**
     * A null or empty list removes the key instead of storing "[]".
     */
    private fun saveAssignBookingList(list: List<BookingModel>?) {
        val preferences = preferences.edit()
        preferences.putString(
            "com.lanlatix.driver.PREFS_LIST_ASSIGN_BOOKING",
            if (list.isNullOrEmpty()) null else Gson().toJson(list)
        )
        preferences.apply()
    }

    private fun getAssignBookingList(): MutableList<BookingModel> {
        // The default is an empty string, which Gson decodes to null, so a missing key becomes an
        // empty list.
        val json = preferences.getString("com.lanlatix.driver.PREFS_LIST_ASSIGN_BOOKING", "")
        return try {
            val type = object : TypeToken<MutableList<BookingModel>?>() {
            }.type
            Gson().fromJson<MutableList<BookingModel>?>(json, type) ?: mutableListOf()
        } catch (_: Exception) {
            mutableListOf()
        }
    }

    private fun saveBookingAddToLoadList(list: List<BookingPushModel>?) {
        val json =
            if (list.isNullOrEmpty()) {
                null
            } else {
                Gson().toJson(list)
            }
        val preferences = preferences.edit()
        preferences.putString("com.lanlatix.driver.PREFS_LIST_BOOKING_ADD_TO_LOAD", json)
        preferences.apply()
    }

    private fun saveBookingHasChangedList(list: List<EditBookingModel>?) {
        val json =
            if (list.isNullOrEmpty()) {
                null
            } else {
                Gson().toJson(list)
            }
        val preferences = preferences.edit()
        preferences.putString("com.lanlatix.driver.PREFS_LIST_BOOKING_HAS_CHANGED", json)
        preferences.apply()
    }

    /**
     * Reading has a side effect: expired entries are removed and the trimmed list is saved.
     */
    private fun getBookingAddToLoadList(): MutableList<BookingPushModel> {
        val json =
            preferences.getString("com.lanlatix.driver.PREFS_LIST_BOOKING_ADD_TO_LOAD", null)

        val list: MutableList<BookingPushModel> = try {
            val type = object : TypeToken<MutableList<BookingPushModel>?>() {
            }.type
            Gson().fromJson<MutableList<BookingPushModel>?>(json, type) ?: mutableListOf()
        } catch (_: Exception) {
            mutableListOf()
        }

        var removed = false
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            // The check is strict. With acceptMatchingTimeoutAt 60, the entry survives at exactly
            // 60000 ms and is dropped after that, unlike the assigned list, which drops at
            // equality.
            if (item.acceptMatchingTimeoutAt * 1000 < System.currentTimeMillis()) {
                iterator.remove()
                removed = true
            }
        }

        if (removed) saveBookingAddToLoadList(list) // only update if changed
        return list
    }

    /**
     * Prunes by reviewChangesTimeoutAt with the same strict comparison as the add-to-load list.
     */
    private fun getBookingHasChangedList(): MutableList<EditBookingModel> {
        val json =
            preferences.getString("com.lanlatix.driver.PREFS_LIST_BOOKING_HAS_CHANGED", null)
        val list: MutableList<EditBookingModel> = try {
            val type = object : TypeToken<MutableList<EditBookingModel>?>() {
            }.type
            Gson().fromJson<MutableList<EditBookingModel>?>(json, type) ?: mutableListOf()
        } catch (_: Exception) {
            mutableListOf()
        }

        var isRemoved = false
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item.reviewChangesTimeoutAt * 1000 <
                System.currentTimeMillis()
            ) {
                iterator.remove()
                isRemoved = true
            }
        }

        if (isRemoved) saveBookingHasChangedList(list) // only update if changed
        return list
    }

    /**
     * Only parses; there is no pruning or rewrite, and a parse failure gives an empty list.
     */
    private fun getAcknowledgeBookingList(): MutableList<EditBookingModel> {
        return try {
            val json =
                preferences.getString("com.lanlatix.driver.PREFS_LIST_ACKNOWLEDGE_BOOKING", null)
            val type = object : TypeToken<MutableList<EditBookingModel>?>() {
            }.type
            Gson().fromJson<MutableList<EditBookingModel>?>(json, type) ?: mutableListOf()
        } catch (_: Exception) {
            mutableListOf()
        }
    }

    /**
     * Treats null and empty as equal and ignores order. Example: null and [] are not different.
     * [a,b] and [c] differ by size. [a,a,b] and [a,b,b] are not different, because containsAll
     * ignores repeat counts.
     */
    private fun isDifferent(t1: List<String?>?, t2: List<String?>?): Boolean {
        if ((t1.isNullOrEmpty() && !t2.isNullOrEmpty()) || !t1.isNullOrEmpty() && t2.isNullOrEmpty()) {
            return true
        }
        if (t1 == null || t2 == null) {
            return false
        }
        if (t1.size != t2.size) {
            return true
        }

        return !t1.containsAll(t2)
    }
}
