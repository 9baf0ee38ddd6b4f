/*
 * Declares local storage for booking state that must outlive a screen, most of it keyed by booking
 * id. There are three timed queues of booking events (changed, acknowledge, add-to-load), a list
 * of assigned bookings, and per-booking reimbursement and finished markers with timeout values.
 * Two id lists track POD submission, plus a flag saying the unsubmitted list changed. In the shown
 * implementation, the getEarliest methods return the head of a list that is re-sorted on each
 * save, and reading some lists drops entries whose timeout has passed.
 */
package com.lanlatix.driver.data.booking.source.local

import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.BookingPushModel
import com.lanlatix.driver.model.EditBookingModel

interface BookingPreferences {

    fun saveBookingHasChanged(booking: EditBookingModel)

    fun removeBookingHasChanged(bookingId: String)

    /**
     * Returns null when the list is empty.
     */
    fun getEarliestBookingHasChanged(): EditBookingModel?

    fun clearBookingHasChangedList()

    fun saveAcknowledgeBooking(booking: EditBookingModel)

    fun getEarliestAcknowledgeBooking(): EditBookingModel?

    fun removeAcknowledgeBooking(bookingId: String)

    /**
     * The implementation sorts the given list in place before storing it, and a null or empty list
     * removes the stored entry.
     */
    fun saveAcknowledgeBookingList(bookingList: MutableList<EditBookingModel>?)

    fun clearAcknowledgeBookingList()

    fun saveBookingAddToLoad(booking: BookingPushModel)

    fun removeBookingAddToLoad(bookingId: String)

    fun getEarliestBookingAddToLoad(): BookingPushModel?

    fun clearBookingAddToLoadList()

    fun saveNewAssignBooking(booking: BookingModel)

    fun removeAssignBooking(bookingId: String)

    /**
     * unStuckBooking is called with the id of each assigned booking dropped for timeout during the
     * lookup, not only the one asked for.
     */
    fun getValidAssignBooking(bookingId: String, unStuckBooking: ((String) -> Unit)? = null): BookingModel?

    fun getValidAssignBookingList(unStuckBooking: ((String) -> Unit)? = null): List<BookingModel>

    fun clearAssignBookingsList()

    fun setBookingWaitReimbursements(bookingId: String, isWaiting: Boolean)

    fun isWaitingReimbursements(bookingId: String): Boolean

    fun isBookingFinished(bookingId: String): Boolean

    fun setBookingFinished(bookingId: String, isFinish: Boolean)

    fun getListBookingFinished(): List<String>

    fun removeListBookingFinished()

    fun setBookingHasPodUnSubmittedDataChanged(isChange: Boolean)

    fun hasBookingPodUnSubmittedDataChanged(): Boolean

    fun getBookingPodUnSubmittedIds(): List<String>?

    fun getBookingPodUnverifiedIds(): List<String>?

    fun saveBookingPodUnSubmittedIds(bookingIds: List<String>?): Boolean

    fun saveBookingPodUnverifiedIds(bookingIds: List<String>?): Boolean

    /**
     * True when the exact path string is among those recorded as sent for the booking.
     */
    fun isReimbursementUploaded(bookingId: String, reimbursementImagePath: String): Boolean

    fun getReportReimburseTimeoutAt(bookingId: String): Long?

    fun setReportReimburseTimeoutAt(bookingId: String, timeoutAt: Long?)

    fun getReimbursementTimeoutAt(bookingId: String): Long?

    fun setReimbursementTimeoutAt(bookingId: String, timeoutAt: Long?)

    fun getConfirmPopupReimburseTimeoutAt(bookingId: String): Long?

    fun setConfirmPopupReimburseTimeoutAt(bookingId: String, timeoutAt: Long?)
}
