/*
 * Maps a failed call's Throwable to a CommonErrorModel passed to a LanlatixApiV2Callback, taking
 * the message from app string resources or the HTTP error body. The dispatcher checks connectivity
 * first, then whether the failure is an HttpException, then buckets by status code, sending server
 * and client errors to tracking before the callback; a 401 instead clears the stored driver data
 * with no callback.
 */
package com.lanlatix.driver.networking.retrofit_util

import android.content.Context
import android.util.Log
import com.lanlatix.driver.R
import com.lanlatix.driver.listener.LanlatixApiV2Callback
import com.lanlatix.driver.model.CommonErrorModel
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.util.FirebaseAnalyticsHelper
import com.lanlatix.driver.util.NetworkUtil
import com.google.gson.JsonParser
import com.google.gson.stream.JsonReader
import java.io.StringReader
import retrofit2.HttpException

/**
 * Deprecated: use ResponseHandler instead.
 */
@Deprecated("Using ResponseHandler.kt instead")
object ResponseUtils {
    const val RETRIES_LIMIT = 3

    /**
     * Always returns true, whichever branch is taken.
     */
    fun checkAndHandleErrorAfterCompleted(
        context: Context, throwable: Throwable, callback: LanlatixApiV2Callback<*>
    ): Boolean {
        val exception = throwable as? HttpException
        var errorObj = CommonErrorModel()
        val isMobileNetworkAvailable = NetworkUtil.isMobileNetworkAvailable(context)

        // Connectivity is checked before the exception, so with no mobile network even an HTTP
        // error is reported as 4004.
        if (!isMobileNetworkAvailable) {
            errorObj.statusCode = 4004 // special code for internet turned off
            errorObj.error = context.getString(R.string.internet_turn_off)
            callback.onError(errorObj)
        } else if (exception == null) {
            errorObj.error =
                context.getString(R.string.network_error_cannot_retrieve_information)
            callback.onError(errorObj)

        } else if (exception.code() == 401) {
            onUnauthorized(context)
        } else if (exception.code() >= 500) {
            errorObj.statusCode = exception.code()
            errorObj.error =
                context.getString(R.string.message_content_server_mantenance)
            // Users see the maintenance text, while tracking gets the server's own message.
            val errorMsg = getResponseMessage(exception)
            logErrorToTracking(context, CommonErrorModel(errorObj.statusCode, errorMsg))
            callback.onError(errorObj)
        } else if (exception.code() >= 400) {
            errorObj.statusCode = exception.code()
            errorObj.error = getResponseMessage(exception).orEmpty()
            logErrorToTracking(context, errorObj)
            callback.onError(errorObj)
        } else {
            // Codes below 400, e.g. a 3xx, fall here with a generic message.
            errorObj.statusCode = exception.code()

            errorObj.error =
                context.getString(R.string.lanlatix_error_unfortunately)

            callback.onError(errorObj)
        }
        return true
    }

    private fun getResponseMessage(exception: HttpException): String? {
        // first check the regular message
        val regularMsg = exception.message()
        if (!regularMsg.isNullOrEmpty()) {
            return regularMsg
        }
        // The body is read only when the status message is empty: a non-JSON body gives null, and
        // JSON without a primitive error key gives an empty string.
        return exception.response()?.errorBody()?.let { it ->
            val msg = it.string().trim()
            val jsonObj = try {
                val reader = JsonReader(StringReader(msg)).apply { isLenient = true }
                JsonParser.parseReader(reader).asJsonObject
            } catch (e: Exception) {
                null
            }
            jsonObj?.let {
                // return "error" key
                if (it.has("error") && it.get("error").isJsonPrimitive) it.get("error").asString else ""
            }
        }
    }

    private fun logErrorToTracking(context: Context, error: CommonErrorModel) {
        if (error.statusCode == 0 || error.statusCode == 4004) return // no status code or no internet, so don't log anything
        // When the app name resource equals the staging name, errors go to Logcat instead of
        // analytics.
        if (context.getString(R.string.developer_app_name) == "Lanlatix Driver Staging") {
            Log.e("ResponseUtils", "logErrorToTracking: Error ${error.statusCode}: ${error.error}")
            return
        }
        val msg = "Error ${error.statusCode}: ${error.error}"
        FirebaseAnalyticsHelper.trackingErrorEvent(msg)
    }

    private fun onUnauthorized(context: Context) {
        DriverUserManager.clearData(context)
    }
}
