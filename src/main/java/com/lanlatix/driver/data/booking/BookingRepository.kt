/*
 * Declares the booking data contract. Remote reads come back either as RxJava Single or Maybe, or
 * from suspend functions wrapped in DataResult. Local operations cover stored booking rows,
 * booking lists keyed by id and read back through getEarliest methods, per-id finished and
 * reimbursement-wait flags, POD id lists and per-booking reimbursement timeouts. Only the three
 * uberized helpers have bodies, and each one forwards to an assign-list method. An implementation
 * therefore gets uberized behaviour from getValidAssignBookingList, clearAssignBookingsList and
 * removeAssignBooking alone.
 */
package com.lanlatix.driver.data.booking

import com.lanlatix.driver.base.BaseResponse
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.booking.model.AvailableBookingListResponse
import com.lanlatix.driver.data.booking.model.BookingCharacteristicResponse
import com.lanlatix.driver.data.booking.model.DriverEarningNetResponse
import com.lanlatix.driver.data.booking.model.LocationExtraRequirementsResponse
import com.lanlatix.driver.data.booking.model.MaxCapResponse
import com.lanlatix.driver.model.BookingErrorRequirement
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.BookingPushModel
import com.lanlatix.driver.model.EditBookingModel
import com.lanlatix.driver.model.PositionTracking
import com.lanlatix.driver.model.ServiceIconModel
import com.lanlatix.driver.model.apiresult.BookingResponse
import com.lanlatix.driver.networking.retrofit_util.CustomRetrofitMap

import io.reactivex.Maybe
import io.reactivex.Single

import java.util.ArrayList

import okhttp3.ResponseBody

interface BookingRepository {
    fun getDriverStatus(vehicleTypeId: String?): Single<AvailableBookingListResponse>

    fun getAvailableBookings(
        sortBy: String,
        sortDir: String,
        isOnlyGetStrike: Boolean,
        vehicleTypeId: String?
    ): Single<AvailableBookingListResponse>

    fun markLocationHasSignature(bookingId: String, locationId: String): Single<Long>

    fun getBookingDetails(bookingId: String): Single<BookingModel>

    /**
     * Acknowledge bookings are saved one at a time here, or replaced as a whole by
     * saveAcknowledgeBookingList, which accepts null. getEarliestAcknowledgeBooking has a nullable
     * result, so callers must handle the case where nothing is stored. Removal is by booking id.
     */
    fun saveAcknowledgeBooking(booking: EditBookingModel)

    fun getEarliestAcknowledgeBooking(): EditBookingModel?

    fun removeAcknowledgeBooking(bookingId: String)

    fun saveAcknowledgeBookingList(bookingList: MutableList<EditBookingModel>?)

    fun clearAcknowledgeBookingList()

    /**
     * getValidAssignBooking has a nullable result. getValidAssignBookingList feeds
     * getUberizedBookingValid, so whatever this list counts as valid also decides which uberized
     * booking is found.
     */
    fun saveNewAssignBooking(booking: BookingModel)

    fun getValidAssignBooking(bookingId: String): BookingModel?

    fun getValidAssignBookingList(): List<BookingModel>

    fun removeAssignBooking(bookingId: String)

    fun clearAssignBookingsList()

    /**
     * Uberized bookings are kept in the assign list (their uberized_timeout_at is its expiry), so
     * clearing them clears that list.
     */
    fun clearUberizedBooking() = clearAssignBookingsList()

    /** The first valid booking of the assign list that is uberized, or null when there is none. */
    fun getUberizedBookingValid(): BookingModel? = getValidAssignBookingList().firstOrNull { it.isUberized == true }

    /**
     * Passes the id unchanged to removeAssignBooking with no uberized check, so a non-uberized id
     * acts on the assign list in the same way.
     */
    fun removeUberizedBooking(bookingId: String) = removeAssignBooking(bookingId)

    /**
     * The has-changed list and the add-to-load list below follow the same pattern as the
     * acknowledge list: save, read earliest, remove by id, clear. Add-to-load entries are held as
     * BookingPushModel rather than EditBookingModel.
     */
    fun saveBookingHasChanged(booking: EditBookingModel)

    fun getEarliestBookingHasChanged(): EditBookingModel?

    fun removeBookingHasChanged(bookingId: String)

    fun clearBookingHasChangedList()

    fun saveBookingAddToLoad(booking: BookingPushModel)

    fun getEarliestBookingAddToLoad(): BookingPushModel?

    fun removeBookingAddToLoad(bookingId: String)

    fun clearBookingAddToLoadList()

    /**
     * Finished state is a boolean per booking id. getListBookingFinished exposes the ids as plain
     * strings, and removeListBookingFinished takes no id.
     */
    fun setBookingFinished(bookingId: String, isFinish: Boolean)

    fun getListBookingFinished(): List<String>

    fun isBookingFinished(bookingId: String): Boolean

    fun removeListBookingFinished()

    /**
     * Both POD id lists may be read back as null. Their savers accept null and return a Boolean
     * that callers can check.
     */
    fun getBookingPodUnSubmittedIds(): List<String>?

    fun saveBookingPodUnSubmittedIds(bookingIds: List<String>?): Boolean

    fun getBookingPodUnverifiedIds(): List<String>?

    fun saveBookingPodUnverifiedIds(bookingIds: List<String>?): Boolean

    fun isWaitingReimbursements(bookingId: String): Boolean

    fun setBookingWaitReimbursements(bookingId: String, isWaiting: Boolean)

    fun hasBookingPodUnSubmittedDataChanged(): Boolean

    fun setBookingHasPodUnSubmittedDataChanged(isChange: Boolean)

    /**
     * Callers that pass only bookingId send a null smart-booking variety list, a null use case and
     * an empty watch-set id list.
     */
    suspend fun getBookingDetailsNewV2(
        bookingId: String,
        smartBookingVarieties: ArrayList<String>? = null,
        smartBookingUseCase: String? = null,
        watchSetIds: ArrayList<Int> = arrayListOf()
    ): DataResult<BookingResponse>

    suspend fun getBookingDetailsNoteAndAttachment(
        bookingId: String,
    ): DataResult<BookingResponse>

    /**
     * This overload takes extra request parameters. The one-argument
     * getBookingDetails has no such parameter.
     */
    fun getBookingDetails(
        bookingId: String,
        requestParams: CustomRetrofitMap
    ): Single<BookingModel>

    /**
     * Local booking rows are handled through Rx types. Lookups by id come back as Maybe, which can
     * complete without a value, while deletes and counts emit an Int.
     */
    fun deleteAllLocalBooking(): Single<Int>

    fun deleteLocalBooking(bookingId: String): Single<Int>

    fun getLocalBooking(bookingId: String): Maybe<BookingModel>

    fun markLocalBookingHasSignature(bookingId: String, locationId: String): Single<Long>

    /**
     * The emitted value is the row id the local save returns.
     */
    fun saveBookingAtLocal(booking: BookingModel): Single<Long>

    fun getNumberOfLocalBookings(): Single<Int>

    fun getLocalBookingList(): Single<List<BookingModel>>

    fun getEarliestLocalBooking(): Maybe<BookingModel>

    fun isLocalBookingHasArrivedData(bookingId: String, locationId: String): Single<Boolean>

    /**
     * positionTrackingList defaults to null, so callers can record the arrival time and
     * coordinates without any tracking points.
     */
    fun updateArrivedDataToLocalBooking(
        bookingId: String,
        locationId: String,
        arrivedTime: String,
        arrivedLat: Double,
        arrivedLng: Double,
        positionTrackingList: List<PositionTracking>? = null
    ): Single<Long>

    /**
     * Each reimbursement timeout is stored per booking id. The setters take a nullable Long, and
     * the getters are nullable too, so an unset timeout reads back as null.
     */
    fun setReportReimburseTimeoutAt(bookingId: String, timeoutAt: Long?)

    fun getReportReimburseTimeoutAt(bookingId: String): Long?

    fun setReimbursementTimeoutAt(bookingId: String, timeoutAt: Long?)

    fun getReimbursementTimeoutAt(bookingId: String): Long?

    fun isReimbursementUploaded(bookingId: String, reimbursementImagePath: String): Boolean

    fun getConfirmPopupReimburseTimeoutAt(bookingId: String): Long?

    fun setConfirmPopupReimburseTimeoutAt(bookingId: String, timeoutAt: Long?)

    /**
     * The suspend lookups below return DataResult, so callers branch on the result type rather
     * than on the raw HTTP response.
     */
    suspend fun getBookingCharacteristic(bookingId: String): DataResult<BookingCharacteristicResponse>

    suspend fun getBookingMaxCapacity(bookingId: String): DataResult<BaseResponse<MaxCapResponse>>

    suspend fun getLocationExtraRequirements(bookingId: String): DataResult<LocationExtraRequirementsResponse>

    suspend fun getDriverEarningNet(bookingId: String): DataResult<DriverEarningNetResponse>

    suspend fun checkAtLeastBadgeAccreditation(
        iconList: List<ServiceIconModel>, countryCode: String?
    ): DataResult<ResponseBody>

    /**
     * bookingModel is nullable, so implementations must cope with being called without a booking.
     */
    suspend fun getMissingRequirements(bookingModel: BookingModel?): DataResult<BookingErrorRequirement>
}
