/*
 * Wraps booking network calls from bookingServices into DataResult values through safeApiCall, and
 * reads assigned and unsubmitted booking data from bookingPreferences. Query maps are built here
 * or by BookingParams, then wrapped in CustomRetrofitMap before each service call. Booking icons
 * come from the SharedPref cache while it is fresh, and from the network otherwise. The two
 * booking-detail methods run on Dispatchers.IO, receive a raw ResponseBody and parse it by hand in
 * parseBookingDetailsNewRequest. The class keeps no state of its own beyond the two injected
 * sources.
 */
package com.lanlatix.driver.data.booking

import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.data.BaseRepository
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.booking.model.AvailableBookingListResponse
import com.lanlatix.driver.data.booking.model.DriverEarningNetResponse
import com.lanlatix.driver.data.booking.source.local.BookingPreferences
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.DistanceFeeDetailModel
import com.lanlatix.driver.model.DistanceFeeDetailNewDataModel
import com.lanlatix.driver.networking.request_params.BookingParams
import com.lanlatix.driver.networking.retrofit_util.CustomRetrofitMap
import com.lanlatix.driver.radar_service_handler.model.BookingRadarRequestModel
import com.lanlatix.driver.util.SharedPref
import com.lanlatix.driver.watch_sets.RemoteIconsObject
import com.lanlatix.driver.watch_sets.RemoteIconsResponse
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody

class BookingNewRequestRepositoryImp(
    private val bookingServices: BookingServices,
    private val bookingPreferences: BookingPreferences,
) : BaseRepository(), BookingNewRequestRepository {

    override suspend fun getAvailableBookings(
        isOnlyGetStrike: Boolean,
        vehicleTypeId: String?
    ): DataResult<AvailableBookingListResponse> {
        // isOnlyGetStrike is passed on as isOnlyGetDriverInfo, so true adds only_driver=true to
        // the query; each call builds a fresh HashMap, so adding section_type afterwards affects
        // only this request.
        val getAvailableBooking = getParamsForAvailableBookingsNew(isOnlyGetDriverInfo = isOnlyGetStrike, vehicleTypeId = vehicleTypeId)
        getAvailableBooking.put("section_type", "new_request_entity")
        return safeApiCall { bookingServices.getAvailableBookingsNewV2(CustomRetrofitMap(getAvailableBooking)) }
    }

    override fun getBookingPodUnSubmittedIds(): List<String>? {
        return bookingPreferences.getBookingPodUnSubmittedIds()
    }

    /**
     * Does a linear search over the list from getValidAssignBookingList and returns null when no
     * id matches; the callback goes to the preferences unchanged.
     */
    override fun getValidAssignBooking(bookingId: String, function: (String) -> Unit): BookingModel? {
        return getValidAssignBookingList(function).find { it.id == bookingId }
    }

    override fun getValidAssignBookingList(function: (String) -> Unit): List<BookingModel> {
        return bookingPreferences.getValidAssignBookingList(function)
    }

    // Hàm này dùng để lấy thông tin icon của booking từ cache, nếu cache hết hạn thì gọi API
    override suspend fun getBookingIcons(bookingModel: BookingModel): DataResult<RemoteIconsResponse> {
        val local = SharedPref.getIcons(bookingModel.id, bookingModel.smartBookingVarieties)
        // The cache is served while storedTime plus cacheGetIconsTime is still ahead of the
        // current time. For example, storedTime 1000 with a window of 500 is served until the
        // clock reaches 1500. A missing entry or a null storedTime falls through to the API call
        // below.
        if (local?.storedTime != null && local.storedTime + LanlatixGlobal.cacheGetIconsTime > System.currentTimeMillis()) {
            return DataResult.Success(
                RemoteIconsResponse(
                    RemoteIconsObject(
                        local.icons,
                        bookingModel.id,
                        true
                    )
                )
            )
        }

        return safeApiCall {
            val params = BookingParams.getParamsForAnotherBookingService()

            // Extra parameters are added only for smart bookings. sb_varieties[] is always added
            // in that case, sb_usecase only when it is non-null, and watch_set_ids[] only when the
            // list is non-null and non-empty. The ?: fallback only satisfies the type, because
            // that check already rules out null.
            if (bookingModel.isSmartBooking) {
                params["sb_varieties[]"] = bookingModel.smartBookingVarieties
                bookingModel.sbUsecase?.let { params["sb_usecase"] = it }
                if (bookingModel.listWatchSetIds?.isNotEmpty() == true) {
                    params["watch_set_ids[]"] = bookingModel.listWatchSetIds ?: arrayListOf<Int>()
                }
            }

            // The booking id is converted to a String for the service path argument.
            bookingServices.getAnotherServiceBookingV2(
                bookingModel.id.toString(),
                CustomRetrofitMap(params)
            )
        }
    }

    // Hàm này dùng để lấy thông tin net của driver từ booking
    override suspend fun getDriverEarningNet(
        bookingId: String,
        smartBookingVarieties: ArrayList<String>,
        sbUsecase: String?,
        watchSetIds: ArrayList<Int>
    ): DataResult<DriverEarningNetResponse> {
        return safeApiCall {
            val params =
                BookingParams.getParamsForDriverEarningNet(smartBookingVarieties, sbUsecase, watchSetIds)
            bookingServices.getDriverEarningNet(
                bookingId,
                CustomRetrofitMap(params)
            )
        }
    }

    // Hàm này dùng để lấy chi tiết booking từ ID của booking mới
    override suspend fun getBookingDetailsNewRequest(
        bookingId: String,
        smartBookingVarieties: ArrayList<String>,
        sbUsecase: String?,
        watchSetIds: ArrayList<Int>
    ): DataResult<BookingModel> = withContext(Dispatchers.IO) {
        // The safeApiCall result is remapped: Error and Loading pass through unchanged, and only a
        // Success body is parsed. JsonSyntaxException is a subclass of JsonParseException, so the
        // EMPTY_RESPONSE case thrown by the parser also ends as DataResult.Error.
        when (val result = safeApiCall {
            val params =
                BookingParams.getParamsForBookingNewRequest(smartBookingVarieties, sbUsecase, watchSetIds)
            val body = CustomRetrofitMap(params)
            bookingServices.getBookingDetailsNewRequestV2(bookingId, body)
        }) {
            is DataResult.Error -> {
                DataResult.Error(result.throwable)
            }

            DataResult.Loading -> {
                DataResult.Loading
            }

            is DataResult.Success -> {
                try {
                    DataResult.Success(parseBookingDetailsNewRequest(result.data))
                } catch (e: JsonParseException) {
                    DataResult.Error(e)
                }
            }
        }
    }

    // Hàm này dùng để lấy thông tin booking card mới từ ID của booking
    override suspend fun getBookingCardNewRequest(
        bookingId: String,
        watchSetIds: ArrayList<Int>,
        sbVarieties: ArrayList<String>
    ): DataResult<BookingModel> = withContext(Dispatchers.IO) {
        // Works like getBookingDetailsNewRequest, except that sbUsecase is always null and
        // section_type=new_request_entity is added. Both methods go through the same endpoint and
        // the same parser.
        when (val result = safeApiCall {
            val params =
                BookingParams.getParamsForBookingNewRequest(sbVarieties, null, watchSetIds)
            params.put("section_type", "new_request_entity")
            val body = CustomRetrofitMap(params)
            bookingServices.getBookingDetailsNewRequestV2(bookingId, body)
        }) {
            is DataResult.Error -> {
                DataResult.Error(result.throwable)
            }

            DataResult.Loading -> DataResult.Loading
            is DataResult.Success -> {
                try {
                    DataResult.Success(parseBookingDetailsNewRequest(result.data))
                } catch (e: JsonParseException) {
                    DataResult.Error(e)
                }
            }
        }
    }

    // Hàm này dùng để xóa booking đã gán khỏi danh sách
    override fun removeAssignBooking(bookingId: String) {
        bookingPreferences.removeAssignBooking(bookingId)
    }

    // Hàm này chỉ lấy thông tin driver (only_driver = true)
    override suspend fun getDriverStatus(vehicleTypeId: String?): DataResult<AvailableBookingListResponse> {
        // Uses the same endpoint as getAvailableBookings, but the request is always driver-only
        // and never carries section_type.
        val params = getParamsForAvailableBookingsNew(isOnlyGetDriverInfo = true, vehicleTypeId = vehicleTypeId)
        return safeApiCall { bookingServices.getAvailableBookingsNewV2(CustomRetrofitMap(params)) }
    }

    // Hàm này dùng để gỡ bỏ tình trạng "Stuck" của booking trên Firebase
    override suspend fun unStuckBooking(bookingId: String): DataResult<*> {
        return safeApiCall { bookingServices.unStuckFirebase(bookingId) }
    }

    /**
     * Hàm này dùng để lấy chi tiết booking từ danh sách booking radar
     */
    override suspend fun getBookingDetailsForPushV3(bookingRadarRequestModels: List<BookingRadarRequestModel>): DataResult<AvailableBookingListResponse> {
        // Builds a body of the form {"bookings":[{id, sb_varieties, watch_set_ids,
        // is_favorite_driver, back_to_online}, ...]}, with one entry per radar model in input
        // order. An empty input list sends "bookings":[].
        val payload = JsonObject()
        val array = JsonArray()
        bookingRadarRequestModels.forEach { bookingModel ->
            val json = JsonObject()
            json.addProperty("id", bookingModel.id)
            json.add("sb_varieties", Gson().toJsonTree(bookingModel.sbVarieties))
            json.add("watch_set_ids", Gson().toJsonTree(bookingModel.watchSetIds))
            json.addProperty("is_favorite_driver", bookingModel.isFavoriteDriver)
            json.addProperty("back_to_online", bookingModel.backToOnline)
            array.add(json)
        }
        payload.add("bookings", array)
        return safeApiCall {
            bookingServices.getBookingDetailsByIds(payload)
        }
    }

    // Hàm này dùng để parse dữ liệu từ respone của API khi tìm thông tin chi tiết booking mới
    private fun parseBookingDetailsNewRequest(responseBody: ResponseBody): BookingModel {
        // 1️⃣ Parse JSON string -> JsonObject
        val jsonString = responseBody.string()
        // asJsonObject throws IllegalStateException when the top-level JSON is not an object, and
        // the callers do not catch that type.
        val jsonObject = JsonParser.parseString(jsonString).asJsonObject

        // 2️⃣ Check "object" key
        if (!jsonObject.has("object") || jsonObject.get("object").isJsonNull) {
            throw JsonSyntaxException("EMPTY_RESPONSE")
        }

        // 3️⃣ Lấy JsonObject con "object"
        val objectJson = jsonObject.getAsJsonObject("object")

        // 4️⃣ Deserialize "object" -> BookingModel
        val mainObject: BookingModel = Gson().fromJson(objectJson, BookingModel::class.java)

        // 5️⃣ Kiểm tra distance_fee_details
        if (objectJson.has("distance_fee_details") && !objectJson["distance_fee_details"]!!.isJsonNull) {

            val tmpObj = objectJson.getAsJsonObject("distance_fee_details")

            if (tmpObj.has("free_inside_zone_stops") && !tmpObj["free_inside_zone_stops"]!!.isJsonNull) {
                mainObject.distance_fee_details_new = Gson().fromJson(
                    tmpObj,
                    DistanceFeeDetailNewDataModel::class.java
                )
            } else {
                mainObject.distance_fee_details_old = Gson().fromJson(
                    tmpObj,
                    DistanceFeeDetailModel::class.java
                )
            }
        }

        return mainObject
    }


    /**
     * Return params khi get available bookings
     * @param isOnlyGetDriverInfo: chỉ lấy thông tin driver (only_driver = true)
     */
    private fun getParamsForAvailableBookingsNew(
        sortBy: String? = null,
        sortDir: String? = null,
        isOnlyGetDriverInfo: Boolean,
        vehicleTypeId: String?
    ): HashMap<String, Any> {
        // status[] always holds both locating_driver and cs_finding_driver. sortBy and sortDir
        // default to null, and neither caller in this class passes them, so sort_by and sort_dir
        // are never added here.
        val params = HashMap<String, Any>()
        val status = arrayListOf<String>()
        status.add("locating_driver")
        status.add("cs_finding_driver")
        params["status[]"] = status
        sortBy?.run {
            params["sort_by"] = sortBy
        }
        sortDir?.run { params["sort_dir"] = sortDir }
        if (isOnlyGetDriverInfo) {
            params["only_driver"] = "true"
        }
        // vehicle_type_id[] is sent as a single String value rather than a list, and only when it
        // is non-null.
        vehicleTypeId?.run { params["vehicle_type_id[]"] = vehicleTypeId }
        return params
    }
}
