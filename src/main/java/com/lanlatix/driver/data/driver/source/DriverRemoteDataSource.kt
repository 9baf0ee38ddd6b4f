/*
 * Implements the driver data source over three remote APIs: the driver service, the onboarding
 * service and the authentication service. Each public method first builds its request parameters
 * with a private helper, then calls one endpoint. It then turns the reply into models, either
 * through RxJava operators or through the suspending wrapper inherited from BaseRepository. Raw
 * ResponseBody replies are read once with string() and parsed with Gson or org.json. No state is
 * shared between calls beyond the injected services and the constants in the companion object.
 */
package com.lanlatix.driver.data.driver.source

import android.util.Log
import com.lanlatix.driver.data.BaseRepository
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.driver.DriverDataSource
import com.lanlatix.driver.data.driver.DriverOnboardingService
import com.lanlatix.driver.data.driver.DriverService
import com.lanlatix.driver.data.driver.model.DriverResultModel
import com.lanlatix.driver.model.BookingHistoryModel
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.DistanceFeeDetailModel
import com.lanlatix.driver.model.DistanceFeeDetailNewDataModel
import com.lanlatix.driver.model.PaginationModel
import com.lanlatix.driver.model.ReviewNotes
import com.lanlatix.driver.model.TimeType
import com.lanlatix.driver.model.UnApproveNote
import com.lanlatix.driver.networking.retrofit_util.CustomRetrofitMap
import com.lanlatix.driver.new_authentication.NewAuthenticationServices
import com.lanlatix.driver.new_authentication.model.CheckValidTokenResponse
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds no mutable state, so calls may run in any order. Every Rx method returns a cold stream,
 * and nothing is sent until it is subscribed.
 */
class DriverRemoteDataSource(
    private val driverApi: DriverService,
    private val driverOnboardingApi: DriverOnboardingService,
    private val newAuthenticationApi: NewAuthenticationServices
) : BaseRepository(), DriverDataSource {

    /**
     * TAG labels log output. The other two constants are query and form keys that several request
     * builders share.
     */
    companion object {
        private const val TAG = "DriverRemoteDataSource"
        private const val DRIVER_DOT_VEHICLES = "driver.vehicles"
        private const val INCLUDE = "include[]"
    }

    /**
     * The service returns a raw body, and map decodes it with Gson. If the JSON is malformed, the
     * Single fails instead of emitting a partial model.
     */
    override fun signIn(
        countryCode: String,
        phoneNumber: String,
        password: String,
        token: String
    ): Single<DriverResultModel> {
        return driverApi.signIn(
                data = getParamsForSignIn(
                    countryCode = countryCode,
                    phoneNumber = phoneNumber,
                    password = password
                ), token = token
            ).map { Gson().fromJson(it.string(), DriverResultModel::class.java) }
    }

    /**
     * Sends the same parameter map as signIn, but only with country_code and approval_code; phone
     * and password stay out because they are null.
     */
    override fun autoSignIn(
        countryCode: String,
        approvalCode: String
    ): Single<DriverResultModel> {
        return driverOnboardingApi.autoSignIn(
                data = getParamsForSignIn(
                    countryCode = countryCode,
                    approvalCode = approvalCode
                )
            ).map { Gson().fromJson(it.string(), DriverResultModel::class.java) }
    }

    /**
     * The endpoint already returns a typed model, so no manual parsing is needed here, unlike
     * signIn.
     */
    override fun getDriverInfo(): Single<DriverResultModel> {
        return driverApi.getDriverInfo(getParamsForDriverInfo())
    }

    /**
     * The suspending variant sends the same include list. Failures come back inside DataResult
     * through the inherited wrapper, not as thrown exceptions.
     */
    override suspend fun getDriverInfoV2(): DataResult<DriverResultModel> {
        val params = getParamsForDriverInfo()
        return safeApiCall { driverApi.getDriverInfoV2(params) }
    }

    /**
     * If firebase_token is missing, getString throws JSONException inside flatMap, and RxJava
     * delivers that as an error on the Single.
     */
    override fun getFirebaseToken(): Single<String> {
        return driverApi.getFirebaseToken().flatMap {
            val jsonObject = JSONObject(it.string())
            val token = jsonObject.getString("firebase_token")
            Single.just(token)
        }
    }

    /**
     * The whole filter list goes out as a flat map of key to "true"/"false" strings.
     */
    override fun changeFilterOfTimeType(filters: List<TimeType>): Completable {
        return driverApi.changeFilterOfTimeType(getBodyForChangeFilterOfTimeType(filters))
    }

    /**
     * Reuses the getDriverInfo endpoint, but with an only[] query that asks for three fields
     * rather than the include list.
     */
    override fun getDriverInfoForTopUpScreen(): Single<DriverResultModel> {
        return driverApi.getDriverInfo(CustomRetrofitMap(getQueryParamsForTopUpScreen()))

    }

    /**
     * The flag picks the endpoint. True sends a multipart body that carries the banned app ids.
     * False calls the unsuspend endpoint and ignores listBannerId.
     */
    override fun updateDriverCompetitor(
        isSuspended: Boolean,
        listBannerId: List<Int>?
    ): Single<DriverResultModel> {
        return if (isSuspended) {
            val body = getBodyForUpdateDriverCompetitor(isSuspended, listBannerId)
            driverApi.updateDriverCompetitor(data = body).flatMap {
                handleDataResponseCompetitor(it)
            }
        } else {
            driverApi.updateUnsuspendCompetitor(false).flatMap {
                handleDataResponseCompetitor(it)
            }
        }
    }

    /**
     * Reads the body once and wraps the Gson result. Malformed JSON makes the Single fail.
     */
    private fun handleDataResponseCompetitor(it: ResponseBody): Single<DriverResultModel> {
        return Single.just(Gson().fromJson(it.string(), DriverResultModel::class.java))
    }

    /**
     * Always asks for the upcoming_driver scope in the request context, so the caller gives no
     * parameters.
     */
    override fun getTotalBookingsUpcoming(): Single<List<BookingModel>> {
        return driverApi.getTotalUpcomingBooking(CustomRetrofitMap(getParamsForGetTotalUpcomingBooking()))
    }

    /**
     * Parses each booking by hand instead of letting Gson map the whole reply, so that
     * distance_fee_details can be routed to one of two model types.
     */
    override fun getMyBookings(
        scope: String,
        sortBy: String,
        sortDir: String,
        nextPage: Int,
        pageSize: Int
    ): Single<BookingHistoryModel> {
        return driverApi.getMyBookingsNew(
            CustomRetrofitMap(getParamsForMyBookingList(sortBy, sortDir, scope, nextPage, pageSize))
        ).flatMap {
            val jsonObject = JsonParser.parseString(it.string()).asJsonObject
            val bookingHistory = BookingHistoryModel()
            val bookingList = mutableListOf<BookingModel>()

            // A missing or null data field is treated as an error, not as an empty page; an empty
            // array still succeeds with an empty list.
            if (jsonObject.has("data") && !jsonObject.get("data").isJsonNull) {
                val dataArray = jsonObject.getAsJsonArray("data")
                val size = dataArray.size()
                for (i in 0 until size) {
                    val jsBooking = dataArray[i].asJsonObject
                    val bookingModel = Gson().fromJson(jsBooking, BookingModel::class.java)
                    setDistanceFeeDetail(jsBooking, bookingModel)
                    bookingList.add(bookingModel)
                }
            } else {
                return@flatMap Single.error<BookingHistoryModel>(JSONException("Response should not be null"))
            }

            // The list and the pagination are set together. When pagination is absent or null, the
            // returned BookingHistoryModel has neither field set.
            if (jsonObject.has("pagination") && !jsonObject.get("pagination").isJsonNull) {
                val pagination = Gson().fromJson(jsonObject.get("pagination"), PaginationModel::class.java)
                bookingHistory.bookingList = bookingList
                bookingHistory.paginationModel = pagination
            }
            return@flatMap Single.just(bookingHistory)
        }
    }

    /**
     * Fills at most one of the two fee fields. When distance_fee_details is absent or null, both
     * are left as they are.
     */
    private fun setDistanceFeeDetail(jsBooking: JsonObject, bookingModel: BookingModel) {
        if (jsBooking.has("distance_fee_details") && !jsBooking["distance_fee_details"].isJsonNull) {
            val detailObj =
                jsBooking.getAsJsonObject("distance_fee_details")

            // new format, recognised by the "free_inside_zone_stops" field
            if (detailObj.has("free_inside_zone_stops") && !detailObj["free_inside_zone_stops"].isJsonNull) {
                bookingModel.distance_fee_details_new =
                    Gson().fromJson(
                        detailObj,
                        DistanceFeeDetailNewDataModel::class.java
                    )
            } else {
                // old format
                bookingModel.distance_fee_details_old =
                    Gson().fromJson(detailObj, DistanceFeeDetailModel::class.java)
            }
        }
    }

    /**
     * The reCAPTCHA-style token travels as a separate argument to the service; only country_code
     * and phone go in the body map.
     */
    override fun forgotPassword(
        countryCode: String,
        phoneNumber: String,
        token: String
    ): Completable {
        val data = getDataForForgotPasswordRequest(countryCode, phoneNumber)
        return driverApi.forgotPassword(data = data, token = token)
    }

    /**
     * Unwraps the data list from the typed response, so callers receive the booking ids alone.
     */
    override fun getInprogressBookingId(): Single<List<Long>> {
        return driverApi.getInprogressBookingId().map { it.data }
    }

    /**
     * An absent missed_booking_count completes the Maybe empty and does not fail it. A present but
     * non-numeric value makes getLong throw, which turns into an error.
     */
    override fun getMissedBookingCount(): Maybe<Long> {
        return driverApi.getMissedBookingCount().flatMapMaybe {
            val jsonObject = JSONObject(it.string())
            if (jsonObject.has("missed_booking_count")) {
                return@flatMapMaybe Maybe.just(jsonObject.getLong("missed_booking_count"))
            } else {
                return@flatMapMaybe Maybe.empty()
            }
        }
    }

    /**
     * Whatever the endpoint emits is discarded. Only success or failure reaches the caller.
     */
    override fun switchAvailableMode(isAvailable: Boolean): Completable {
        return driverApi.switchAvailableMode(isAvailable).flatMapCompletable {
            Completable.complete()
        }
    }

    /**
     * Handles the reply like switchAvailableMode: the body is dropped and only completion matters.
     */
    override fun updateLanguage(language: String): Completable {
        return driverApi.updateLanguage(language).flatMapCompletable {
            Completable.complete()
        }
    }

    /**
     * The token is wrapped in a one-entry body under sms_token, while resendSMSToken passes its
     * argument to the service as is.
     */
    override fun verifySMSToken(token: String): Completable {
        val data: HashMap<String, Any?> = HashMap()
        data["sms_token"] = token
        return driverApi.verifySMSToken(data)
    }

    override fun resendSMSToken(token: String): Completable {
        return driverApi.resendSMSToken(token)
    }

    /**
     * Always queries with "driver" and returns the raw JSONObject, using the member extension
     * defined at the end of this class.
     */
    override suspend fun getFreshChatInfo(): DataResult<JSONObject> {
        return safeApiCall { driverApi.getFreshChatInfo("driver").mapToJSONObject() }
    }

    override suspend fun checkValidOnboardingToken(token: String): DataResult<CheckValidTokenResponse> {
        val data = getFieldMapToCreatePlaceToken(token)
        return safeApiCall {
            newAuthenticationApi.validateOnboardingToken(data)
        }
    }

    /**
     * Builds the one-entry body, with access_token, that the onboarding token check expects.
     */
    private fun getFieldMapToCreatePlaceToken(token: String): HashMap<String, Any> {
        val data: HashMap<String, Any> = HashMap()
        data["access_token"] = token
        return data
    }

    /**
     * Null arguments are left out of the map, not sent as null. For example, signIn produces
     * country_code, phone, password, allow_access=true and include=[driver.vehicles,
     * fleet_partner_id, th_police_clearance].
     */
    private fun getParamsForSignIn(
        countryCode: String,
        phoneNumber: String? = null,
        password: String? = null,
        approvalCode: String? = null
    ): HashMap<String, Any?> {
        val data: HashMap<String, Any?> = HashMap()
        data["country_code"] = countryCode
        phoneNumber?.let { data["phone"] = it }
        password?.let { data["password"] = it }
        approvalCode?.let { data["approval_code"] = it }
        data["allow_access"] = true
        val includeValues = mutableListOf<String>()
        includeValues.add(DRIVER_DOT_VEHICLES)
        includeValues.add("fleet_partner_id")
        includeValues.add("th_police_clearance")
        data["include"] = includeValues
        return data
    }

    /**
     * Builds one note per key of object.unapproved_fields, with that key's value as the reason.
     * Any JSONException stops the loop, and notes are then left unset on the returned ReviewNotes.
     */
    private fun parseReviewNotesManual(rootObject: JsonObject): ReviewNotes {
        val reviewNotes = ReviewNotes()
        try {
            // Converts the Gson tree to text and back into org.json so that the shared
            // findContentNote helper can read it.
            val driverObject = JSONObject(rootObject.getAsJsonObject("object").toString())
            val unApprovedFields = driverObject.getJSONObject("unapproved_fields")
            val unApprovedFieldsKeysIterator: Iterator<*> = unApprovedFields.keys()
            var reason: String
            var key: String
            val notes: ArrayList<UnApproveNote> = ArrayList()
            while (unApprovedFieldsKeysIterator.hasNext()) {
                val note = UnApproveNote()
                key = unApprovedFieldsKeysIterator.next().toString()
                reason = unApprovedFields[key] as String
                note.key = key
                note.reason = reason
                findContentNote(note, driverObject, key)
                notes.add(note)
            }
            reviewNotes.notes = notes
        } catch (e: JSONException) {
            Log.e(TAG, "parseReviewNotesManual: ", e)
        }
        return reviewNotes
    }

    /**
     * Takes the content from the driver field with the same key. If that field is null or absent,
     * it searches the first vehicle's photos for a photo_type equal to the key.
     */
    private fun findContentNote(
        note: UnApproveNote, driverObject: JSONObject, key: String
    ) {
        if (!driverObject.isNull(key)) {
            note.content = driverObject.getString(key)
        } else {
            note.content = ""
            if (!driverObject.isNull("vehicles")) {
                val jsonArray = driverObject.getJSONArray("vehicles")
                // Only the first vehicle is searched. An empty vehicles array makes
                // getJSONObject(0) throw JSONException, which the parseReviewNotesManual caller
                // catches.
                val vehiclesObj = jsonArray.getJSONObject(0)
                if (!vehiclesObj.isNull("photos")) {
                    val photoArray = vehiclesObj.getJSONArray("photos")
                    // There is no break, so when several photos share the key the last one wins.
                    // For example, two "front" photos leave content and dynamicItemId from the
                    // second.
                    for (i in 0 until photoArray.length()) {
                        val photoObject = photoArray.getJSONObject(i)
                        if (photoObject.getString("photo_type") == key) {
                            note.content = photoObject.getString("image_url")
                            note.dynamicItem = true
                            note.dynamicItemId = photoObject.getString("id")
                        }
                    }
                }
            }
        }
    }

    /**
     * Sent as an include[] query. The sign-in body uses the plain "include" key with a shorter
     * list.
     */
    private fun getParamsForDriverInfo(): CustomRetrofitMap {
        val data: HashMap<String, Any?> = HashMap()
        val includeValues: MutableList<String?> = ArrayList()
        includeValues.add(DRIVER_DOT_VEHICLES)
        includeValues.add("driver.ewallet")
        includeValues.add("driver.extra_services")
        includeValues.add("driver.vehicle_type_mappings")
        includeValues.add("driver.fleet_vehicle")
        includeValues.add("th_police_clearance")
        data[INCLUDE] = includeValues
        return CustomRetrofitMap(data)
    }

    /**
     * For example, filters [morning checked, night unchecked] become {morning: "true", night:
     * "false"}. A repeated key keeps the value of the later entry.
     */
    private fun getBodyForChangeFilterOfTimeType(filters: List<TimeType>): HashMap<String, String> {
        val data = HashMap<String, String>()
        filters.onEach {
            data[it.key] = it.isChecked.toString()
        }
        return data
    }

    /**
     * Restricts the reply to id, bca_virtual_account and approve_status through the only[] key.
     */
    private fun getQueryParamsForTopUpScreen(): HashMap<String, Any?> {
        val data: HashMap<String, Any?> = HashMap()
        val onlyValues: MutableList<String> = ArrayList()
        onlyValues.add("id")
        onlyValues.add("bca_virtual_account")
        onlyValues.add("approve_status")
        data["only[]"] = onlyValues
        return data
    }

    private fun getParamsForGetTotalUpcomingBooking(): HashMap<String, Any?> {
        val data: HashMap<String, Any?> = HashMap()
        data["scope"] = "upcoming_driver"
        data["context"] = "request"
        return data
    }

    /**
     * page is sent as an Int and per_page as a String. For example, page 2 and pageSize 20 give
     * page=2 and per_page="20", together with sort_by, sort_dir and scope.
     */
    private fun getParamsForMyBookingList(
        sortBy: String,
        sortDir: String,
        type: String,
        page: Int,
        pageSize: Int
    ): HashMap<String, Any?> {
        val request = HashMap<String, Any?>()
        request["sort_by"] = sortBy
        sortDir.let {
            request["sort_dir"] = it
        }
        request["scope"] = type
        request["page"] = page
        request["per_page"] = pageSize.toString()
        return request
    }

    /**
     * Repeats the include[] part once for each value. For example, listBannerId [3, 7] adds two
     * banned_app_ids[] parts, "3" and "7", while a null or empty list adds none.
     */
    private fun getBodyForUpdateDriverCompetitor(
        isSuspended: Boolean, listBannerId: List<Int>? = null
    ): RequestBody {
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        builder.addFormDataPart("is_suspended", isSuspended.toString())
        builder.addFormDataPart(INCLUDE, DRIVER_DOT_VEHICLES)
        builder.addFormDataPart(INCLUDE, "fleet_partner_id")
        if (!listBannerId.isNullOrEmpty()) {
            listBannerId.forEach {
                builder.addFormDataPart("banned_app_ids[]", it.toString())
            }
        }
        return builder.build()
    }

    private fun getDataForForgotPasswordRequest(
        countryCode: String,
        phoneNumber: String
    ): HashMap<String, Any?> {
        val data: HashMap<String, Any?> = HashMap()
        data["country_code"] = countryCode
        data["phone"] = phoneNumber
        return data
    }

    /**
     * Works the same way as the JsonObject overload, but takes an org.json root directly. The
     * object node is copied through its text before being read.
     */
    private fun parseReviewNotesManual(rootObject: JSONObject): ReviewNotes {
        val reviewNotes = ReviewNotes()
        try {
            val driverObject = JSONObject(rootObject.getJSONObject("object").toString())
            val unApprovedFields = driverObject.getJSONObject("unapproved_fields")
            val unApprovedFieldsKeysIterator: Iterator<*> = unApprovedFields.keys()
            var reason: String
            var key: String
            val notes: ArrayList<UnApproveNote> = ArrayList()
            while (unApprovedFieldsKeysIterator.hasNext()) {
                val note = UnApproveNote()
                key = unApprovedFieldsKeysIterator.next().toString()
                reason = unApprovedFields[key] as String
                note.key = key
                note.reason = reason
                findContentNote(note, driverObject, key)
                notes.add(note)
            }
            reviewNotes.notes = notes
        } catch (e: JSONException) {
            Log.e(TAG, "parseReviewNotesManual: ", e)
        }
        return reviewNotes
    }

    /**
     * A member extension, so it can only be called inside this class. It consumes the body through
     * string(), and invalid JSON throws JSONException.
     */
    fun ResponseBody.mapToJSONObject(): JSONObject {
        return JSONObject(string())
    }
}
