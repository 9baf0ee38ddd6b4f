/*
 * Serves as the booking data layer, drawing on three injected sources: the remote booking API,
 * key-value state in BookingPreferences, and a local SQLite booking cache in BookingSQLiteHelper.
 * Most methods pass their arguments straight to one of these and return its result unchanged, so
 * the class keeps no mutable state of its own. RxJava methods return Single or Maybe from the API
 * or the cache. Suspend methods wrap their API call in safeApiCall, inherited from BaseRepository,
 * and return a DataResult. The available-bookings list and the driver-status request share one
 * private helper that builds their query map.
 */
package com.lanlatix.driver.data.booking

import com.lanlatix.driver.base.BaseResponse
import com.lanlatix.driver.data.BaseRepository
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.booking.model.AvailableBookingListResponse
import com.lanlatix.driver.data.booking.model.BookingCharacteristicResponse
import com.lanlatix.driver.data.booking.model.DriverEarningNetResponse
import com.lanlatix.driver.data.booking.model.LocationExtraRequirementsResponse
import com.lanlatix.driver.data.booking.model.MaxCapResponse
import com.lanlatix.driver.data.booking.source.local.BookingPreferences
import com.lanlatix.driver.data.driver.model.DriverModel
import com.lanlatix.driver.model.BookingErrorRequirement
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.BookingPushModel
import com.lanlatix.driver.model.EditBookingModel
import com.lanlatix.driver.model.PositionTracking
import com.lanlatix.driver.model.ServiceIconModel
import com.lanlatix.driver.model.apiresult.BookingResponse
import com.lanlatix.driver.networking.request_params.BookingParams
import com.lanlatix.driver.networking.retrofit_util.CustomRetrofitMap
import com.lanlatix.driver.storage.BookingSQLiteHelper
import com.lanlatix.driver.storage.DriverUserManager
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.Maybe
import io.reactivex.Single
import okhttp3.ResponseBody

/**
 * Implements BookingRepository over the three collaborators given to the constructor; which
 * collaborator serves a call is fixed by the method, not chosen at run time.
 */
class BookingRepositoryImp(
    private val bookingApi: BookingServices,
    private val bookingPreferences: BookingPreferences,
    private val bookingSQLiteHelper: BookingSQLiteHelper
) : BaseRepository(), BookingRepository {

    companion object {
        private const val EMPTY_RESPONSE = "empty response"
    }

    /**
     * The reimbursement flag and its three timeouts are all keyed by bookingId in
     * BookingPreferences, and each timeout setter accepts null for timeoutAt.
     */
    override fun setBookingWaitReimbursements(bookingId: String, isWaiting: Boolean) {
        bookingPreferences.setBookingWaitReimbursements(bookingId, isWaiting)
    }

    override fun isWaitingReimbursements(bookingId: String): Boolean {
        return bookingPreferences.isWaitingReimbursements(bookingId)
    }

    override fun setReimbursementTimeoutAt(bookingId: String, timeoutAt: Long?) {
        bookingPreferences.setReimbursementTimeoutAt(bookingId, timeoutAt)
    }

    override fun getReimbursementTimeoutAt(bookingId: String): Long? {
        return bookingPreferences.getReimbursementTimeoutAt(bookingId)
    }

    override fun setConfirmPopupReimburseTimeoutAt(bookingId: String, timeoutAt: Long?) {
        bookingPreferences.setConfirmPopupReimburseTimeoutAt(bookingId, timeoutAt)
    }

    override fun getConfirmPopupReimburseTimeoutAt(bookingId: String): Long? {
        return bookingPreferences.getConfirmPopupReimburseTimeoutAt(bookingId)
    }

    override fun setReportReimburseTimeoutAt(bookingId: String, timeoutAt: Long?) {
        bookingPreferences.setReportReimburseTimeoutAt(bookingId, timeoutAt)
    }

    override fun getReportReimburseTimeoutAt(bookingId: String): Long? {
        return bookingPreferences.getReportReimburseTimeoutAt(bookingId)
    }

    /**
     * The finished flag is stored per booking, while getListBookingFinished and
     * removeListBookingFinished act on the whole set at once.
     */
    override fun setBookingFinished(bookingId: String, isFinish: Boolean) {
        bookingPreferences.setBookingFinished(bookingId, isFinish)
    }

    override fun isBookingFinished(bookingId: String): Boolean {
        return bookingPreferences.isBookingFinished(bookingId)
    }

    override fun getListBookingFinished(): List<String> {
        return bookingPreferences.getListBookingFinished()
    }

    override fun removeListBookingFinished() {
        bookingPreferences.removeListBookingFinished()
    }

    /**
     * Calls the same helper method, makeLocationHasSignature, as markLocalBookingHasSignature
     * below, so both return the same Single<Long> for the same arguments.
     */
    override fun markLocationHasSignature(bookingId: String, locationId: String): Single<Long> {
        return bookingSQLiteHelper.makeLocationHasSignature(bookingId, locationId)
    }

    /**
     * sortBy and sortDir are forwarded as the sort keys of the request.
     */
    override fun getAvailableBookings(
        sortBy: String,
        sortDir: String,
        isOnlyGetStrike: Boolean,
        vehicleTypeId: String?
    ): Single<AvailableBookingListResponse> {
        // When isOnlyGetStrike is true, this adds the same "only_driver" flag that
        // getDriverStatus sends.
        val params =
            getParamsForAvailableBookingsNew(sortBy, sortDir, isOnlyGetDriverInfo = isOnlyGetStrike, vehicleTypeId = vehicleTypeId)
        // getAvailableBookings and getDriverStatus both call getAvailableBookingsNew; they differ
        // only in the query map the helper builds.
        return bookingApi.getAvailableBookingsNew(CustomRetrofitMap(params))
    }

    /**
     * Sends no sort keys and always sets only_driver, so the request for (null) carries just
     * status[] and only_driver.
     */
    override fun getDriverStatus(vehicleTypeId: String?): Single<AvailableBookingListResponse> {
        val params = getParamsForAvailableBookingsNew(isOnlyGetDriverInfo = true, vehicleTypeId = vehicleTypeId)
        return bookingApi.getAvailableBookingsNew(CustomRetrofitMap(params))
    }

    override fun getBookingDetails(bookingId: String, requestParams: CustomRetrofitMap): Single<BookingModel> {
        // flatMap turns each API response into a BookingModel through getBookingModel, and an
        // error from the API Single passes through unchanged.
        return bookingApi.getBookingDetailsNew(bookingId, requestParams).flatMap { Single.just(it.getBookingModel()) }
    }

    override suspend fun getBookingDetailsNewV2(
        bookingId: String,
        smartBookingVarieties: ArrayList<String>?,
        smartBookingUseCase: String?,
        watchSetIds: ArrayList<Int>
    ): DataResult<BookingResponse> {
        // The API call and the building of its query map both run inside safeApiCall, and the
        // result comes back as a DataResult<BookingResponse>.
        return safeApiCall {
            // A key is added only when its input has content. For example, varieties null, use
            // case "x" and watchSetIds empty give a map holding only sb_usecase = "x".
            val requestParams = HashMap<String, Any?>().apply {
                if (!smartBookingVarieties.isNullOrEmpty()) put("sb_varieties[]", smartBookingVarieties)
                if (!smartBookingUseCase.isNullOrEmpty()) put("sb_usecase", smartBookingUseCase)
                if (watchSetIds.isNotEmpty()) put("watch_set_ids[]", watchSetIds)

            }
            bookingApi.getBookingDetailsNewV2(bookingId, CustomRetrofitMap(requestParams))
        }
    }
    override suspend fun getBookingDetailsNoteAndAttachment(bookingId: String): DataResult<BookingResponse> {
        return safeApiCall {
            // Uses the V2 details endpoint with the fixed query from
            // BookingParams.getParamsForBookingNoteAndAttachment, so the caller passes only the
            // booking id.
            bookingApi.getBookingDetailsV2(
                bookingId,
                CustomRetrofitMap(BookingParams.getParamsForBookingNoteAndAttachment())
            )
        }
    }
    override fun getBookingDetails(bookingId: String): Single<BookingModel> {
        // Same conversion as the overload above, but calls getBookingDetailsNew without a request
        // map.
        return bookingApi.getBookingDetailsNew(bookingId).flatMap { Single.just(it.getBookingModel()) }
    }

    /**
     * The methods from here to deleteAllLocalBooking read or change the SQLite booking cache and
     * return the helper's Rx types directly. Saving returns a Long and deleting returns an Int
     * count.
     */
    override fun getNumberOfLocalBookings(): Single<Int> {
        return bookingSQLiteHelper.getCountAllCachedBookingSingle()
    }

    override fun getLocalBookingList(): Single<List<BookingModel>> {
        return bookingSQLiteHelper.getAllCachedBookingSingle()
    }

    override fun getEarliestLocalBooking(): Maybe<BookingModel> {
        return bookingSQLiteHelper.getEarliestBookingInProgress()
    }

    override fun getLocalBooking(bookingId: String): Maybe<BookingModel> {
        return bookingSQLiteHelper.getCachedBookingMaybe(bookingId)
    }

    override fun saveBookingAtLocal(booking: BookingModel): Single<Long> {
        return bookingSQLiteHelper.getSaveCachedBookingSingle(booking)
    }

    override fun deleteLocalBooking(bookingId: String): Single<Int> {
        return bookingSQLiteHelper.getDeleteCachedBookingSingle(bookingId)
    }

    override fun deleteAllLocalBooking(): Single<Int> {
        return bookingSQLiteHelper.getDeleteAllCachedBookingSingle()
    }

    override fun updateArrivedDataToLocalBooking(
        bookingId: String,
        locationId: String,
        arrivedTime: String,
        arrivedLat: Double,
        arrivedLng: Double,
        positionTrackingList: List<PositionTracking>?
    ): Single<Long> {
        // Passes the arrival time, coordinates and optional tracking list for one booking location
        // to the cache. isLocalBookingHasArrivedData then queries the same booking and location
        // pair.
        return bookingSQLiteHelper.updateArrivedData(
            bookingId,
            locationId,
            arrivedTime,
            arrivedLat,
            arrivedLng,
            positionTrackingList
        )
    }

    override fun isLocalBookingHasArrivedData(bookingId: String, locationId: String): Single<Boolean> {
        return bookingSQLiteHelper.isLocationRecordedArrivedData(bookingId, locationId)
    }

    override fun markLocalBookingHasSignature(bookingId: String, locationId: String): Single<Long> {
        return bookingSQLiteHelper.makeLocationHasSignature(bookingId, locationId)
    }

    /**
     * Assigned bookings are kept in BookingPreferences. Both readers below pass null as the second
     * argument to the preference lookups.
     */
    override fun saveNewAssignBooking(booking: BookingModel) {
        bookingPreferences.saveNewAssignBooking(booking)
    }

    override fun removeAssignBooking(bookingId: String) {
        bookingPreferences.removeAssignBooking(bookingId)
    }

    override fun getValidAssignBooking(bookingId: String): BookingModel? {
        return bookingPreferences.getValidAssignBooking(bookingId, null)
    }

    override fun getValidAssignBookingList(): List<BookingModel> {
        return bookingPreferences.getValidAssignBookingList(null)
    }

    override fun clearAssignBookingsList() {
        bookingPreferences.clearAssignBookingsList()
    }

    /**
     * Add-to-load pushes, changed bookings and acknowledged bookings each follow the same pattern:
     * save an item, read the earliest one, remove one by bookingId, or clear the whole list.
     */
    override fun saveBookingAddToLoad(booking: BookingPushModel) {
        bookingPreferences.saveBookingAddToLoad(booking)
    }

    override fun getEarliestBookingAddToLoad(): BookingPushModel? {
        return bookingPreferences.getEarliestBookingAddToLoad()
    }

    override fun removeBookingAddToLoad(bookingId: String) {
        bookingPreferences.removeBookingAddToLoad(bookingId)
    }

    override fun clearBookingAddToLoadList() {
        bookingPreferences.clearBookingAddToLoadList()
    }

    override fun saveBookingHasChanged(booking: EditBookingModel) {
        bookingPreferences.saveBookingHasChanged(booking)
    }

    override fun getEarliestBookingHasChanged(): EditBookingModel? {
        return bookingPreferences.getEarliestBookingHasChanged()
    }

    override fun removeBookingHasChanged(bookingId: String) {
        bookingPreferences.removeBookingHasChanged(bookingId)
    }

    override fun clearBookingHasChangedList() {
        bookingPreferences.clearBookingHasChangedList()
    }

    override fun saveAcknowledgeBooking(booking: EditBookingModel) {
        bookingPreferences.saveAcknowledgeBooking(booking)
    }

    /**
     * Takes a nullable list and passes it as given, so any handling of null is left to
     * BookingPreferences.
     */
    override fun saveAcknowledgeBookingList(bookingList: MutableList<EditBookingModel>?) {
        bookingPreferences.saveAcknowledgeBookingList(bookingList)
    }

    override fun getEarliestAcknowledgeBooking(): EditBookingModel? {
        return bookingPreferences.getEarliestAcknowledgeBooking()
    }

    override fun removeAcknowledgeBooking(bookingId: String) {
        bookingPreferences.removeAcknowledgeBooking(bookingId)
    }

    override fun clearAcknowledgeBookingList() {
        bookingPreferences.clearAcknowledgeBookingList()
    }

    /**
     * The unsubmitted and unverified POD id lists return BookingPreferences' Boolean from save.
     * Their getters may return null.
     */
    override fun saveBookingPodUnSubmittedIds(bookingIds: List<String>?): Boolean {
        return bookingPreferences.saveBookingPodUnSubmittedIds(bookingIds)
    }

    override fun getBookingPodUnSubmittedIds(): List<String>? {
        return bookingPreferences.getBookingPodUnSubmittedIds()
    }

    override fun saveBookingPodUnverifiedIds(bookingIds: List<String>?): Boolean {
        return bookingPreferences.saveBookingPodUnverifiedIds(bookingIds)
    }

    override fun getBookingPodUnverifiedIds(): List<String>? {
        return bookingPreferences.getBookingPodUnverifiedIds()
    }

    /**
     * A single changed flag for unsubmitted POD data, not keyed by booking.
     */
    override fun setBookingHasPodUnSubmittedDataChanged(isChange: Boolean) {
        bookingPreferences.setBookingHasPodUnSubmittedDataChanged(isChange)
    }

    override fun hasBookingPodUnSubmittedDataChanged(): Boolean {
        return bookingPreferences.hasBookingPodUnSubmittedDataChanged()
    }

    // Query for bookings that are still looking for a driver
    private fun getParamsForAvailableBookingsNew(
        sortBy: String? = null,
        sortDir: String? = null,
        isOnlyGetDriverInfo: Boolean, vehicleTypeId: String?
    ): HashMap<String, Any> {
        // Values are typed Any, so one map can hold the status list and the plain string values
        // together.
        val requestParams = HashMap<String, Any>()

        val filterArray = ArrayList<String>()
        // The status filter is added on every call, whatever the caller passes, so both
        // getAvailableBookings and getDriverStatus send it.
        filterArray.add("locating_driver")
        filterArray.add("cs_finding_driver")
        requestParams["status[]"] = filterArray

        // Sort keys are set only when given. getDriverStatus passes neither, so its map has no
        // sort_by or sort_dir.
        sortBy?.let { requestParams["sort_by"] = it }
        sortDir?.let { requestParams["sort_dir"] = it }

        // The flag is sent as the string "true", not a Boolean.
        if (isOnlyGetDriverInfo) requestParams["only_driver"] = "true"
        // vehicleTypeId is a single String stored under the array-style key. When it is null the
        // key is left out entirely.
        vehicleTypeId?.let { requestParams["vehicle_type_id[]"] = it }
        return requestParams
    }

    /**
     * Reads from preferences only, keyed by both the booking and the image path, so the same
     * booking can hold some uploaded and some pending images.
     */
    override fun isReimbursementUploaded(bookingId: String, reimbursementImagePath: String): Boolean {
        return bookingPreferences.isReimbursementUploaded(bookingId, reimbursementImagePath)
    }
    override suspend fun getDriverEarningNet(
        bookingId: String
    ): DataResult<DriverEarningNetResponse>  {
        return safeApiCall {
            // section_type is the only query parameter, asking the details endpoint for the
            // driver_earning_net section.
            val params = HashMap<String, Any>()
            params["section_type"] = "driver_earning_net"
            bookingApi.getDriverEarningNet(bookingId, CustomRetrofitMap(params))
        }
    }

    /**
     * These three calls take no request map and only wrap the API call for the booking in
     * safeApiCall.
     */
    override suspend fun getLocationExtraRequirements(
        bookingId: String
    ): DataResult<LocationExtraRequirementsResponse> {
        return safeApiCall {
            bookingApi.getLocationExtraRequirements(bookingId)
        }
    }

    override suspend fun getBookingCharacteristic(bookingId: String): DataResult<BookingCharacteristicResponse> {
        return safeApiCall {
            bookingApi.getBookingCharacteristic(bookingId)
        }
    }

    override suspend fun getBookingMaxCapacity(bookingId: String): DataResult<BaseResponse<MaxCapResponse>> {
        return safeApiCall {
            bookingApi.getMaxCap(bookingId)
        }
    }

    override suspend fun checkAtLeastBadgeAccreditation(
        iconList: List<ServiceIconModel>,
        countryCode: String?
    ): DataResult<ResponseBody> {
        // The JSON body is built before safeApiCall, so only the request itself runs inside the
        // wrapper.
        val json = JsonObject()
        val missingRequirement = JsonArray()
        // One object per icon. For example, two icons give a body like
        // {"missing_requirement":[{...},{...}],"country_code":...}. An empty iconList sends an
        // empty array.
        iconList.forEach { icon ->
            val requirement = JsonObject()
            requirement.addProperty("mapped_service_id", icon.serviceId)
            requirement.addProperty("mapped_service_type", icon.serviceType)
            missingRequirement.add(requirement)
        }
        json.add("missing_requirement", missingRequirement)
        // Gson's addProperty stores a null countryCode as JSON null rather than leaving the key
        // out.
        json.addProperty("country_code", countryCode)
        return safeApiCall {
            bookingApi.checkAtLeastBadgeAccreditation(json)
        }
    }

    override suspend fun getMissingRequirements(bookingModel: BookingModel?): DataResult<BookingErrorRequirement> {

        val requestBody = JsonObject()

        // The driver is read from the DriverUserManager singleton at call time. If there is no
        // current driver, driver_id is written as JSON null.
        val currentDriver: DriverModel? = DriverUserManager.getCurrentDriverUser()


        requestBody.addProperty("driver_id", currentDriver?.id)

        val bookingObject = JsonObject().apply {
            // Ids are sent as numbers, and non-numeric or missing values fall back to 0. For
            // example, id "123" sends 123 and id "abc" sends 0. status and time_type fall back to
            // an empty string.
            addProperty("id", bookingModel?.id?.toIntOrNull() ?: 0)
            addProperty("vehicle_type_id", bookingModel?.vehicle_type?.id?.toIntOrNull() ?: 0)
            addProperty("status", bookingModel?.status ?: "")
            addProperty("time_type", bookingModel?.time_type ?: "")
        }

        requestBody.add("booking", bookingObject)

        return safeApiCall {
            // The booking id goes into the path as well as into the body's booking object.
            bookingApi.getMissingRequirements(bookingModel?.id.toString(), requestBody)
        }
    }

}
