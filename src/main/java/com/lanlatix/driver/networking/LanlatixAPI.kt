/*
 * Sends driver account requests through ApiClient: profile and phone updates, signature upload,
 * SMS token verification and resend, and weekly and paged earnings queries. Each request's
 * completion block first passes the Ion response to one of two private error checkers. A checker
 * always calls onCompleted, turns a failed response into a CommonErrorModel for onFailure, and
 * returns true when it has handled the response; on false the caller parses the body with Gson and
 * calls onSuccess. The SMS and phone calls put the caller's token in
 * LanlatixGlobal.tmp_Access_token before the request and reset it only on success. A 401 clears
 * stored driver data instead of reporting a failure.
 */
package com.lanlatix.driver.networking

import android.app.ProgressDialog
import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import com.lanlatix.driver.R
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.data.driver.model.DriverResultModel
import com.lanlatix.driver.model.CommonErrorModel
import com.lanlatix.driver.model.CustomStringPart
import com.lanlatix.driver.model.EarningIncomeByWeekModel
import com.lanlatix.driver.model.EarningIncomeHistoryModel
import com.lanlatix.driver.model.EarningIncomeModel
import com.lanlatix.driver.model.PaginationModel
import com.lanlatix.driver.model.ReviewNotes
import com.lanlatix.driver.model.UnApproveNote
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.util.FirebaseAnalyticsHelper
import com.lanlatix.driver.util.ImageUtil
import com.lanlatix.driver.util.NetworkUtil
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.koushikdutta.async.http.body.Part
import com.koushikdutta.async.http.body.StreamPart
import com.koushikdutta.ion.Response
import com.koushikdutta.async.http.BasicNameValuePair
import org.json.JSONException
import org.json.JSONObject
import java.io.ByteArrayInputStream
import java.io.InputStream

/**
 * The empty deprecation message gives callers a warning with no replacement named.
 */
@Deprecated("")
object LanlatixAPI {
    /**
     * Log tag used only in the staging branches of the error checkers and in
     * parseReviewNotesManual.
     */
    private const val TAG = "LanlatixAPI"
    /**
     * Prefix of logged and tracked error text; for a 503 the tracked text starts "error 503: ".
     */
    private const val ERROR_SPACE = "error "

    /*----------------------- PATH ------------------*/
    private const val DRIVERS_API_PATH = "drivers/me"

    /**
     * Both SMS paths are POSTed and handled as empty-content responses.
     */
    private const val DRIVERS_VERIFY_SMS_API_PATH = "drivers/verify_sms_token"
    private const val DRIVERS_RESEND_SMS_API_PATH = "drivers/resend_sms_token"

    private const val DRIVERS_EARN_MONEY_BY_WEEK = "drivers/me/this_weeek"
    /**
     * The caller's dayOfNextPage is appended to this path with no separator, so any separator or
     * query syntax must be part of that argument.
     */
    private const val DRIVERS_EARN_MONEY_ALL_TIME = "drivers/me/view_all_earnings"

    /*----------------------- REQUEST AND RESPONSE ------------------*/

    fun callUpdateDriverInfoAPI(
        context: Context?,
        params: List<Part>?,
        progressDialog: ProgressDialog?,
        callback: ILanlatixCallback<DriverResultModel>,
    ) {

        // A null context sends nothing and invokes no callback method, not even onCompleted.
        context?.let {
            ApiClient.requestWithProgressDialog(
                "PUT",
                it,
                DRIVERS_API_PATH,
                params,
                progressDialog
            ) { e, result: Response<JsonObject>? ->
                if (!checkAndHandleErrorAfterCompleted(it, e, result, callback)) {
                    // The checker returns false only when result is non-null and its status is 2xx
                    // or 304, so the non-null assertion holds. Gson returns null for a null
                    // element, so an empty body reaches onSuccess as null.
                    callback.onSuccess(
                        Gson().fromJson(
                            result!!.result,
                            DriverResultModel::class.java
                        )
                    )
                }
            }
        }
    }


    /**
     * Uploads the signature bitmap as one high-quality JPEG part; with a null signature the part
     * list stays empty and the PUT is still sent.
     */
    fun updateDigitalSignature(
        context: Context?,
        signature: Bitmap?,
        callback: ILanlatixCallback<*>,
    ) {

        context?.let {
            val parts = ArrayList<Part>()
            addBitmapToParams(parts, signature, "digital_signature_attributes[image]", true)
            ApiClient.request(
                "PUT",
                it,
                DRIVERS_API_PATH,
                parts
            ) { e: Exception?, result: Response<JsonObject>? ->
                if (!checkAndHandleErrorForEmptyContentAPIAfterCompleted(
                        it,
                        e,
                        result,
                        callback
                    )
                ) {
                    // The endpoint is handled as one with no content, so success carries no model.
                    callback.onSuccess(null);
                } else if (result?.headers?.headers != null &&
                    result.headers.headers.get("X-Request-Id") == null
                ) {
                    // This runs only when the handler returned true without reporting anything,
                    // which is when the response headers lack the request id.
                    val errorModel = CommonErrorModel()
                    // Here headers are non-null, so result is non-null and the generic string
                    // branch is not taken; a missing body or a missing or non-string "error" field
                    // throws and lands in the catch, which uses the generic message.
                    errorModel.code = -1
                    try {
                        errorModel.error = if (result != null) {
                            result.result!!["error"].asString
                        } else {
                            it.getString(R.string.lanlatix_error_unfortunately)
                        }
                    } catch (error: Exception) {
                        errorModel.error =
                            it.getString(R.string.lanlatix_error_unfortunately)
                    }
                    callback.onFailure(errorModel)
                }
            }
        }
    }

    /**
     * Unlike updateDigitalSignature, a response lacking X-Request-Id gives the caller only
     * onCompleted, because the checker returns true without reporting.
     */
    fun verifySMSToken(
        context: Context?,
        smsToken: String?,
        accessToken: String?,
        callback: ILanlatixCallback<*>,
    ) {

        context?.let {
            val parts = ArrayList<Part>()
            // A null token is sent as an empty string rather than omitting the field.
            parts.add(CustomStringPart("sms_token", smsToken ?: ""))
            // The global keeps this token after a failure because it is reset only in the success
            // branch.
            LanlatixGlobal.tmp_Access_token = accessToken ?: ""
            ApiClient.request(
                "POST",
                it,
                DRIVERS_VERIFY_SMS_API_PATH,
                parts
            ) { e: Exception?, result: Response<JsonObject>? ->
                if (!checkAndHandleErrorForEmptyContentAPIAfterCompleted(
                        it,
                        e,
                        result,
                        callback
                    )
                ) {
                    callback.onSuccess(null);
                    // Cleared after onSuccess, so code run inside onSuccess still sees the token
                    // in the global.
                    LanlatixGlobal.tmp_Access_token = ""
                }
            }
        }
    }

    fun resendSMS(
        context: Context?,
        accessToken: String?,
        callback: ILanlatixCallback<*>,
    ) {

        context?.let {

            LanlatixGlobal.tmp_Access_token = accessToken ?: ""
            // The resend request carries no parts.
            ApiClient.request(
                "POST",
                it,
                DRIVERS_RESEND_SMS_API_PATH,
                null
            ) { e: Exception?, result: Response<JsonObject>? ->
                if (!checkAndHandleErrorForEmptyContentAPIAfterCompleted(
                        it,
                        e,
                        result,
                        callback
                    )
                ) {
                    callback.onSuccess(null);
                    LanlatixGlobal.tmp_Access_token = ""
                }
            }
        }
    }

    fun callApiUpdatePhoneNumber(
        context: Context?,
        newPhoneNumber: String?,
        accessToken: String?,
        callback: ILanlatixCallback<DriverResultModel>,
    ) {

        context?.let {
            val parts = ArrayList<Part>()
            // The country code comes from LanlatixGlobal rather than from the caller.
            parts.add(CustomStringPart("country_code", LanlatixGlobal.getCountry_code(it)))
            parts.add(CustomStringPart("phone", newPhoneNumber ?: ""))
            LanlatixGlobal.tmp_Access_token = accessToken ?: ""
            ApiClient.request(
                "PUT",
                it,
                DRIVERS_API_PATH,
                parts
            ) { e: Exception?, result: Response<JsonObject>? ->
                if (!checkAndHandleErrorAfterCompleted(it, e, result, callback)) {
                    callback.onSuccess(
                        Gson().fromJson(result!!.result, DriverResultModel::class.java)
                    );
                    // Same ordering as verifySMSToken: the token is reset only after onSuccess
                    // returns.
                    LanlatixGlobal.tmp_Access_token = ""
                }
            }
        }
    }

    fun getEarningMoneyByWeek(
        context: Context?,
        callback: ILanlatixCallback<EarningIncomeByWeekModel>,
    ) {

        context?.let {
            ApiClient.request(
                "GET",
                it,
                DRIVERS_EARN_MONEY_BY_WEEK,
                null
            ) { e: Exception?, result: Response<JsonObject>? ->
                if (!checkAndHandleErrorAfterCompleted(it, e, result, callback)) {
                    callback.onSuccess(
                        Gson().fromJson(
                            result!!.result,
                            EarningIncomeByWeekModel::class.java
                        )
                    );
                }
            }
        }
    }

    fun getEarningMoneyBy2Months(
        context: Context?,
        dayOfNextPage: String,
        callback: ILanlatixCallback<EarningIncomeHistoryModel>,
    ) {
        context?.let {
            // For example, a dayOfNextPage of "?day=x" requests the all-time path followed
            // directly by "?day=x".
            ApiClient.request(
                "GET",
                it,
                "$DRIVERS_EARN_MONEY_ALL_TIME$dayOfNextPage",
                null
            ) { e: Exception?, result: Response<JsonObject>? ->
                if (!checkAndHandleErrorAfterCompleted(it, e, result, callback)) {
                    val earningIncomeHistoryModel =
                        EarningIncomeHistoryModel()
                    // The anonymous TypeToken subclass keeps the list's element type at runtime,
                    // which Gson needs to build EarningIncomeModel items instead of generic maps.
                    val itemType = object :
                        TypeToken<ArrayList<EarningIncomeModel?>?>() {
                    }.type

                    val jsonResult = result?.result
                    // A success status whose body lacks "data" is reported as failure code -1 with
                    // the generic message; onCompleted has already run in the checker.
                    if (jsonResult?.get("data") != null) {
                        val dataResult: MutableList<EarningIncomeModel?>? =
                            Gson().fromJson(jsonResult.get("data"), itemType)
                        earningIncomeHistoryModel.earningIncomeList = dataResult
                        // Without "pagination", the pagination is not filled in, yet onSuccess
                        // still receives the model.
                        if (null != jsonResult.get("pagination")) {
                            val paginationModel =
                                Gson().fromJson(
                                    jsonResult.get("pagination"),
                                    PaginationModel::class.java
                                )
                            earningIncomeHistoryModel.pagination = paginationModel
                        }
                        callback.onSuccess(earningIncomeHistoryModel)
                    } else {
                        (CommonErrorModel()).let { errorModel ->
                            errorModel.code = -1
                            errorModel.error = it.getString(R.string.lanlatix_error_unfortunately)
                            callback.onFailure(errorModel)
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true when it has handled a failed response, false when the caller should parse the
     * body. A null context returns false without calling onCompleted.
     */
    private fun checkAndHandleErrorAfterCompleted(
        context: Context?,
        e: Exception?,
        result: Response<JsonObject>?,
        callback: ILanlatixCallback<*>,
    ): Boolean {
        if (context == null) {
            return false
        }

        // onCompleted runs before any onFailure and also on success, so callbacks always see it
        // first.
        callback.onCompleted();

        val errorModel = CommonErrorModel()

        // Success means a 2xx status or 304; for example, 304 returns false and the caller parses
        // whatever body came back.
        if (result == null || (result.headers == null || !(result.headers.code() in 200..299 || result.headers.code() == 304))) {
            // The network check comes before the status, so with no network reported the failure
            // is code 4004 whatever the response status.
            if (!NetworkUtil.isMobileNetworkAvailable(context)) {
                errorModel.code = 4004
                errorModel.error = context.getString(R.string.internet_turn_off)
                callback.onFailure(errorModel)
            } else {
                // No response or no headers: only the message is set, leaving the code at
                // CommonErrorModel's default.
                if (result == null || result.headers == null) {
                    errorModel.error =
                        context.getString(R.string.network_error_cannot_retrieve_information)
                    callback.onFailure(errorModel)
                } else if (result.headers.code() == 401) {

                    // A 401 clears driver data and never calls onFailure, so the callback sees
                    // only onCompleted.
                    onUnauthorized(context)
                } else {
                    // For 5xx the maintenance message is the default and is replaced by the body's
                    // "error" string when one is present.
                    if (result.headers.code() >= 500) {
                        errorModel.code = result.headers.code()
                        errorModel.error =
                            context.getString(R.string.message_content_server_mantenance)
                        result.result?.let { object1 ->
                            object1["error"]?.asString?.let { error ->
                                errorModel.error = error
                            }
                        }
                        // The staging build, detected by its app name resource, logs locally; any
                        // other build records an analytics event. In this branch both texts carry
                        // only the code.
                        if (context.getString(R.string.developer_app_name) == "Lanlatix Driver Staging") {
                            errorModel.code = result.headers.code()
                            Log.e(TAG, "checkAndHandleErrorAfterCompleted: $ERROR_SPACE${errorModel.code}: ")
                        } else {
                            FirebaseAnalyticsHelper.trackingErrorEvent("$ERROR_SPACE${errorModel.code}: ")
                        }
                        callback.onFailure(errorModel)
                    } else if (result.headers.code() >= 400) {
                        // For 4xx the message comes only from the body's "error" field; without it
                        // the error stays at CommonErrorModel's default.
                        errorModel.code = result.headers.code()
                        result.result?.let { object1 ->
                            object1["error"]?.asString?.let { error ->
                                errorModel.error = error
                            }
                        }
                        if (context.getString(R.string.developer_app_name) == "Lanlatix Driver Staging") {
                            Log.e(TAG, "checkAndHandleErrorAfterCompleted: $ERROR_SPACE${errorModel.code}: ${errorModel.error}")
                        } else {
                            FirebaseAnalyticsHelper.trackingErrorEvent("$ERROR_SPACE${errorModel.code}: ${errorModel.error}")
                        }
                        callback.onFailure(errorModel)
                    } else {
                        // Remaining statuses, such as 1xx or 3xx other than 304, get the generic
                        // message with their status as code.
                        errorModel.code = result.headers.code()
                        errorModel.error =
                            context.getString(R.string.lanlatix_error_unfortunately)
                        callback.onFailure(errorModel)
                    }
                }
            }
            return true
        }
        return false
    }

    /**
     * Error handling for APIs that respond without content.
     */
    private fun checkAndHandleErrorForEmptyContentAPIAfterCompleted(
        context: Context,
        e: Exception?,
        result: Response<JsonObject>?,
        callback: ILanlatixCallback<*>,
    ): Boolean {
        // Same contract as checkAndHandleErrorAfterCompleted, but context is non-null and 304 is
        // not a success.
        callback.onCompleted()

        val errorModel = CommonErrorModel()

        // A response that has headers but no request id is treated as handled
        val responseHeaders = result?.headers?.headers
        // Returns true without calling onFailure, so the caller decides whether to report
        // anything; a null result skips this test.
        if (responseHeaders != null && responseHeaders.get("X-Request-Id") == null) {
            return true
        }

        // A missing result or headers gives status 0, which falls into the failure path.
        if ((result?.headers?.code() ?: 0) !in 200..299) {
            if (!NetworkUtil.isMobileNetworkAvailable(context)) {
                errorModel.code = 4004
                errorModel.error = context.getString(R.string.lost_internet_connection_message)
                callback.onFailure(errorModel)
            } else {
                // Unlike the other checker, a non-null exception is checked here and reported with
                // code -1.
                if (e != null || result == null) {
                    errorModel.code = -1
                    errorModel.error =
                        context.getString(R.string.network_error_cannot_retrieve_information)
                    callback.onFailure(errorModel)
                } else if (result.headers.code() == 401) {
                    onUnauthorized(context)
                } else {
                    var error = ""
                    // For 5xx the body's error text goes only into the log or analytics event; the
                    // callback still gets the maintenance message.
                    if (result.headers.code() >= 500) {
                        errorModel.code = result.headers.code()
                        errorModel.error =
                            context.getString(R.string.message_content_server_mantenance)
                        result.result?.let { object1 ->
                            object1["error"]?.asString?.let {
                                error = it
                            }
                        }
                        if (context.getString(R.string.developer_app_name) == "Lanlatix Driver Staging") {
                            Log.e(TAG, "checkAndHandleErrorForEmptyContentAPIAfterCompleted: $ERROR_SPACE${errorModel.code}: $error")
                        } else {
                            FirebaseAnalyticsHelper.trackingErrorEvent("$ERROR_SPACE${errorModel.code}: $error")
                        }
                        callback.onFailure(errorModel)
                    } else if (result.headers.code() >= 400) {
                        // For 4xx the body's "error" string becomes the reported message and is
                        // logged or tracked with the code.
                        errorModel.code = result.headers.code()
                        result.result?.let { object1 ->
                            object1["error"]?.asString?.let { e ->
                                errorModel.error = e
                            }
                        }
                        if (context.getString(R.string.developer_app_name) == "Lanlatix Driver Staging") {
                            Log.e(TAG, "checkAndHandleErrorForEmptyContentAPIAfterCompleted: $ERROR_SPACE${errorModel.code}: ${errorModel.error}")
                        } else {
                            FirebaseAnalyticsHelper.trackingErrorEvent("$ERROR_SPACE${errorModel.code}: ${errorModel.error}")
                        }
                        callback.onFailure(errorModel)
                    } else {
                        // Other non-2xx statuses, including 304, get the generic message with
                        // their status as code.
                        errorModel.code = result.headers.code()
                        errorModel.error =
                            context.getString(R.string.lanlatix_error_unfortunately)
                        callback.onFailure(errorModel)
                    }
                }
            }
            return true
        }
        return false
    }

    /**
     * Appends one JPEG file part named imageFileName to parts; a null bitmap adds nothing.
     */
    fun addBitmapToParams(
        parts: MutableList<Part>,
        bitmap: Bitmap?,
        imageFileName: String?,
        isHighQuality: Boolean,
    ) {
        if (null == bitmap) {
            return;
        }

        // 3145728 bytes is 3 × 1024 × 1024, passed to ImageUtil with the two 1024 arguments.
        val MAX_FILE_SIZE: Long = 3145728
        var compressedBitArray: ByteArray? = null
        // isHighQuality picks compressByBitmapImage; otherwise compressBy20BitmapImage is used.
        if (!isHighQuality) {
            compressedBitArray = ImageUtil.compressBy20BitmapImage(bitmap, MAX_FILE_SIZE, 1024, 1024)
        } else {
            compressedBitArray = ImageUtil.compressByBitmapImage(bitmap, MAX_FILE_SIZE, 1024, 1024)
        }

        val headers = ArrayList<BasicNameValuePair>()
        // A null imageFileName throws here; the name sent in the part's "filename" header is the
        // random JPEG name, while imageFileName becomes the part name.
        val jpegImageFileName = ImageUtil.getRandomJpegImageFileName(imageFileName!!)
        headers.add(BasicNameValuePair("filename", jpegImageFileName))

        // The declared length is the compressed array size, and each getInputStream call opens a
        // new stream over the same bytes, so the body can be read again.
        val filePart: Part =
            object : StreamPart(imageFileName, compressedBitArray!!.size.toLong(), headers) {
                override fun getInputStream(): InputStream? {
                    return ByteArrayInputStream(compressedBitArray)
                }
            }
        (filePart as StreamPart).setContentType("image/jpeg")
        parts.add(filePart)
    }

    fun onUnauthorized(context: Context?) {
        // A null context throws; otherwise all stored driver data is cleared.
        DriverUserManager.clearData(context!!);
    }

    /**
     * Parses the review notes from the "object" field manually.
     */
    private fun parseReviewNotesManual(rootObject: JsonObject?): ReviewNotes {
        // The Gson "object" element is reparsed with org.json so the keys of "unapproved_fields"
        // can be iterated. Only JSONException is caught, and then the model is returned without
        // the notes built so far.
        val reviewNotes = ReviewNotes()
        try {
            val objectElementString: String = rootObject!!.getAsJsonObject("object").toString()
            val jsonObjectNote = JSONObject(objectElementString)
            val unapprovedFieldString: JSONObject =
                jsonObjectNote.getJSONObject("unapproved_fields")
            val key = unapprovedFieldString.keys()
            val listNote = ArrayList<UnApproveNote>()
            while (key.hasNext()) {
                val rKey = key.next()
                val mValue = unapprovedFieldString.get(rKey)
                // Each unapproved key yields one note whose reason is that key's value.
                listNote.add(getNote(rKey, mValue, jsonObjectNote))
            }
            reviewNotes.notes = listNote
        } catch (e: JSONException) {
            Log.e(TAG, "parseReviewNotesManual: ", e)
        }
        return reviewNotes
    }

    /**
     * The reason must be a string or the cast throws. A key with a non-null top-level value uses
     * that value as content; otherwise only the first vehicle's photos are searched. Example: key
     * "x" absent at top and vehicles[0].photos holding {photo_type "x", image_url "u", id "7"}
     * gives content "u", dynamicItem true, dynamicItemId "7".
     */
    private fun getNote(key: String, value: Any, noteObject: JSONObject): UnApproveNote {
        val note = UnApproveNote()
        note.key = key
        note.reason = value as String
        if (!noteObject.isNull(key)) {
            note.content = noteObject.getString(key)
        } else {
            note.content = ""
            if (!noteObject.isNull("vehicles")) {
                val arrayVehicles = noteObject.getJSONArray("vehicles")
                // An empty vehicles array throws JSONException here, which parseReviewNotesManual
                // catches.
                val vehicle = arrayVehicles.getJSONObject(0)
                if (!vehicle.isNull("photos")) {
                    val photos = vehicle.getJSONArray("photos")
                    val lenghs = photos.length()
                    for (i in 0 until lenghs) {
                        val objectItem = photos.getJSONObject(i)
                        val photoType = objectItem.getString("photo_type")
                        // Every matching photo overwrites the fields, so the last match in the
                        // array wins.
                        if (photoType == key) {
                            note.content = objectItem.getString("image_url")
                            note.dynamicItem = true
                            note.dynamicItemId = objectItem.getString("id")
                        }
                    }
                }
            }
        }
        return note
    }

    /*----------------------- CALL-BACKS ------------------*/
    interface ILanlatixCallback<T> {

        /**
         * Empty-content calls pass null, and parsed calls can too when the body is null.
         */
        fun onSuccess(result: T?)

        fun onFailure(error: CommonErrorModel)

        /**
         * The checkers call this before onSuccess or onFailure on every completed request.
         */
        fun onCompleted()
    }
}
