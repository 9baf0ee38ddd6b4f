package com.lanlatix.driver.util.push

import android.content.Context
import com.lanlatix.driver.model.BookingPushModel

/**
 * Keeps the ids of the booking requests the driver can currently take, so pushes about unknown
 * bookings can be dropped and the tracking notification can say that requests are waiting. The
 * ids are stored in shared preferences and survive restarts of the process.
 */
object AvailableBookingIdListManager {

    private const val PREFERENCES_NAME = "SHARED_AVAILABLE_BOOKING_ID_LIST"
    private const val KEY_BOOKING_IDS = "SHARED_AVAILABLE_BOOKING_ID_LIST"

    @Synchronized
    fun getCurrentBookingList(context: Context): List<String> =
        preferences(context).getStringSet(KEY_BOOKING_IDS, emptySet())?.toList() ?: emptyList()

    /**
     * Replaces the whole list with [bookingIds]; null ids are skipped.
     */
    @Synchronized
    fun updateCurrentBookingList(context: Context, bookingIds: List<String?>) {
        save(context, bookingIds.filterNotNull().toSet())
    }

    @Synchronized
    fun addNewItemToCurrentBookingList(context: Context, bookingId: String?) {
        bookingId ?: return
        save(context, getCurrentBookingList(context).toSet() + bookingId)
    }

    @Synchronized
    fun removeItemFromCurrentBookingList(context: Context, bookingId: String?) {
        bookingId ?: return
        save(context, getCurrentBookingList(context).toSet() - bookingId)
    }

    fun removeItemFromCurrentBookingList(context: Context, bookingPushModel: BookingPushModel) =
        removeItemFromCurrentBookingList(context, bookingPushModel.id)

    @Synchronized
    fun isBookingExisted(context: Context, bookingPushModel: BookingPushModel): Boolean {
        val bookingId = bookingPushModel.id ?: return false
        return getCurrentBookingList(context).contains(bookingId)
    }

    private fun save(context: Context, bookingIds: Set<String>) {
        preferences(context).edit().putStringSet(KEY_BOOKING_IDS, HashSet(bookingIds)).apply()
    }

    private fun preferences(context: Context) =
        context.applicationContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
}
