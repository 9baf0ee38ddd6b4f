/*
 * Turns Retrofit failures into CommonErrorModel or SignInErrorModel values and acts on them.
 * getError classifies an error by connectivity first and then by HTTP code, taking the message
 * from the error body through getResponseBodyError. handleError and handleErrorAndShowDialog pass
 * that result either to a caller action or to showErrorDialog, but a 401 instead clears stored
 * driver data through onUnauthorized. The sign-in path uses getSignInErrorBody, which can recover
 * a DriverModel from the error body. Classified errors go to Firebase or Logcat, and server-side
 * failures are also reported to Sentry.
 */
package com.lanlatix.driver.networking

import android.content.Context
import android.util.Log
import androidx.fragment.app.FragmentManager
import com.lanlatix.driver.R
import com.lanlatix.driver.data.driver.model.DriverModel
import com.lanlatix.driver.data.driver.model.SignInErrorModel
import com.lanlatix.driver.dialog.LanlatixCustomDialogV2
import com.lanlatix.driver.model.BookingErrorRequirement
import com.lanlatix.driver.model.CommonErrorModel
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.util.FirebaseAnalyticsHelper
import com.lanlatix.driver.util.NetworkUtil
import com.lanlatix.driver.util.OutputUtil
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.stream.JsonReader
import io.sentry.Sentry
import io.sentry.SentryEvent
import io.sentry.SentryLevel
import io.sentry.protocol.Message
import java.io.IOException
import java.io.StringReader
import retrofit2.HttpException

object ResponseHandler {
    /**
     * The 401 check uses the classified statusCode, so a 401 never reaches action and clears
     * stored driver data instead. Every other code is passed to action, including 4004 for no
     * network.
     */
    fun handleError(context: Context, throwable: Throwable, action: (CommonErrorModel) -> Unit) {
        val commonError = getError(context, throwable)
        if (commonError.statusCode != 401) {
            action(commonError)
        } else {
            onUnauthorized(context)
        }
    }

    fun handleErrorAndShowDialog(context: Context, throwable: Throwable, fragmentManager: FragmentManager) {
        handleError(context, throwable) { commonError ->
            showErrorDialog(context, commonError, fragmentManager)
        }
    }

    /**
     * Picks the dialog from statusCode. 503 gets the maintenance dialog with fixed texts, 4004
     * gets the shared network dialog, and 401 clears stored data and shows nothing. Any other
     * code, other 5xx included, shows commonError.error as plain text. Every dialog is shown under
     * the tag apiErrorDialog.
     */
    fun showErrorDialog(context: Context, commonError: CommonErrorModel, fragmentManager: FragmentManager) {
        when (commonError.statusCode) {
            503 -> {
                LanlatixCustomDialogV2.Builder()
                    .setIcon(R.drawable.ic_sv_mantenance_svg)
                    .setTitle(context.getString(R.string.message_title_server_mantenance))
                    .setMessage(context.getString(R.string.message_content_server_mantenance))
                    .setIsCancelTouchOutside(true)
                    .build()
                    .show(fragmentManager, "apiErrorDialog")
            }
            4004 -> NetworkingUtil.showNetworkDialogFragment(fragmentManager)
            401 -> onUnauthorized(context)
            else -> {
                LanlatixCustomDialogV2.Builder()
                    .setMessage(commonError.error)
                    .setIsCancelTouchOutside(true)
                    .build()
                    .show(fragmentManager, "apiErrorDialog")
            }
        }
    }

    /**
     * Order matters here: connectivity is checked before the exception type, so even an
     * HttpException becomes 4004 when NetworkUtil reports no mobile network. The two early returns
     * skip logErrorToTracking. Example: a 422 with an empty HTTP status message and the body
     * {"error":{"message":"Bad"}} ends with statusCode 422 and error Bad, and no Sentry event. The
     * same 422 with no usable text in its body gets the maintenance text and a Sentry event.
     */
    fun getError(context: Context, throwable: Throwable): CommonErrorModel {
        val exception = throwable as? HttpException
        // The body is parsed before classification so the 4xx branch can keep any server message.
        // For a non-HTTP throwable this is a fresh model with nothing filled in.
        val commonError = getResponseBodyError(exception)

        when {
            !NetworkUtil.isMobileNetworkAvailable(context) -> {
                commonError.statusCode = 4004
                commonError.error = context.getString(R.string.internet_turn_off)
                return commonError
            }
            // Non-HTTP failures keep the model's default statusCode and get a generic retrieval
            // message.
            exception == null -> {
                // unexpected error
                commonError.error = context.getString(R.string.network_error_cannot_retrieve_information)
                return commonError
            }
            // Only the code is set here, and error keeps whatever the body parse produced.
            // handleError turns this code into onUnauthorized.
            exception.code() == 401 -> commonError.statusCode = 401
            // Every 5xx replaces any server text with the maintenance message and is reported to
            // Sentry.
            exception.code() >= 500 -> {
                commonError.statusCode = exception.code()
                commonError.error = context.getString(R.string.message_content_server_mantenance)
                logApiErrorToSentry(exception, commonError.error)
            }
            // For 4xx the server's own text is kept when there is any. Only the 4xx errors without
            // text go to Sentry.
            exception.code() >= 400 -> {
                commonError.statusCode = exception.code()
                val msg = commonError.error.orEmpty()
                if (msg.isEmpty()) {
                    // if response message is empty, show generic message
                    commonError.error = context.getString(R.string.message_content_server_mantenance)
                    logApiErrorToSentry(exception, commonError.error)
                }
            }
            else -> {
                // Codes below 400 get a generic apology message.
                commonError.statusCode = exception.code()
                commonError.error = context.getString(R.string.lanlatix_error_unfortunately)
            }
        }

        // Tracking receives a new model built from statusCode and error only.
        logErrorToTracking(CommonErrorModel(commonError.statusCode, commonError.error))
        return commonError
    }

    /**
     * Works like getError but returns a SignInErrorModel, whose driver is filled when a 4xx body
     * carries an object. Connectivity is again checked first and gives 4004. Non-HTTP failures get
     * a generic message. Neither of these two cases is tracked.
     */
    fun getErrorForApiSignIn(context: Context, throwable: Throwable): SignInErrorModel {
        val exception = throwable as? HttpException

        return when {
            !NetworkUtil.isMobileNetworkAvailable(context) -> {
                val commonErrorModel = CommonErrorModel(
                    4004,
                    context.getString(R.string.internet_turn_off)
                )
                SignInErrorModel(null, commonErrorModel)
            }
            exception == null -> {
                // unexpected error
                val commonErrorModel = CommonErrorModel()
                commonErrorModel.error =
                        context.getString(R.string.network_error_cannot_retrieve_information)
                SignInErrorModel(null, commonErrorModel)
            }
            else -> {
                // handle error exception
                val errorBody = getSignInErrorBody(exception)

                // switch-case error code-classify
                val signInErrorModel: SignInErrorModel = when {
                    // 5xx codes ignore the parsed body completely.
                    exception.code() >= 500 -> {
                        // Lỗi máy chủ: giá trị trả về: 5XX
                        val commonErrorModel = CommonErrorModel(
                            exception.code(),
                            context.getString(R.string.message_content_server_mantenance)
                        )
                        SignInErrorModel(null, commonErrorModel)
                    }

                    // A 4xx that carries a driver returns it together with the code.
                    // errorBody.errorMsg is null in that case, because getSignInErrorBody fills
                    // only one of the two.
                    exception.code() >= 400 -> {
                        if (errorBody.driver != null) {
                            val commonErrorModel =
                                CommonErrorModel(exception.code(), errorBody.errorMsg)
                            SignInErrorModel(errorBody.driver, commonErrorModel)
                        } else {
                            // Without a driver, an empty or missing message falls back to the
                            // maintenance text, so a 4xx never shows a blank message.
                            if (errorBody.errorMsg.isNullOrEmpty()) {
                                val commonErrorModel = CommonErrorModel(
                                    exception.code(),
                                    context.getString(R.string.message_content_server_mantenance)
                                )
                                SignInErrorModel(null, commonErrorModel)
                            } else {
                                val commonErrorModel =
                                    CommonErrorModel(exception.code(), errorBody.errorMsg)
                                SignInErrorModel(null, commonErrorModel)
                            }
                        }
                    }

                    else -> {
                        val commonErrorModel = CommonErrorModel(
                            exception.code(),
                            context.getString(R.string.lanlatix_error_unfortunately)
                        )
                        SignInErrorModel(null, commonErrorModel)
                    }
                }

                // log error to tracking
                if (signInErrorModel.driver == null && signInErrorModel.error != null) {
                    // Only results without a driver are tracked.
                    logErrorToTracking(signInErrorModel.error!!)
                }

                return signInErrorModel
            }
        }
    }

    /**
     * Fills error, errorCode, case and data from the response. When the body cannot be read or
     * parsed as a JSON object, the empty model comes back. peek() reads a copy of the buffered
     * body without consuming it, so logApiErrorToSentry can still read it with string()
     * afterwards.
     */
    private fun getResponseBodyError(exception: HttpException?): CommonErrorModel {
        val commonErrorModel = CommonErrorModel()
        if (exception == null) return commonErrorModel

        val responseBody = exception.response()?.errorBody()?.source()?.peek()?.readUtf8()?.trim()?.let {
            try {
                val jsonReader = JsonReader(StringReader(it))
                // Lenient mode accepts loosely formed JSON. Any parse failure, or a root that is
                // not an object, gives null.
                jsonReader.isLenient = true
                JsonParser.parseReader(jsonReader).asJsonObject
            } catch (ex: Exception) {
                null
            }
        }

        Log.d("test123", "$responseBody")

        return if (responseBody != null) {
            // Precedence for the message: a non-empty HTTP status message from the exception wins.
            // Next comes the error field, using its message when it is an object and the field
            // itself as a string otherwise. Then comes message, but only when a non-null code is
            // also present. Otherwise error is the empty string.
            commonErrorModel.error = when {
                exception.message().isNullOrEmpty().not() -> {
                    exception.message()
                }
                responseBody.has("error") && responseBody.get("error").isJsonNull.not() -> {
                    if (responseBody.get("error").isJsonObject) {
                        responseBody.get("error").asJsonObject.let { errorObject ->
                            if (errorObject.has("message") && errorObject.get("message").isJsonNull.not()) {
                                errorObject.get("message").asString
                            } else {
                                ""
                            }
                        }
                    } else {
                        responseBody.get("error").asString
                    }
                }
                responseBody.has("code") && responseBody.get("code").isJsonNull.not()
                        && responseBody.has("message") && responseBody.get("message").isJsonNull.not() -> {
                    responseBody.get("message").asString
                }
                else -> {
                    ""
                }
            }
            // code and case are read no matter which branch supplied error. asInt throws for a
            // code that is not numeric, and nothing here catches it.
            commonErrorModel.errorCode = if (responseBody.has("code") &&
                responseBody.get("code").isJsonNull.not()) {
                responseBody.get("code").asInt
            } else {
                null
            }
            commonErrorModel.case = if (responseBody.has("case") &&
                responseBody.get("case").isJsonNull.not()) {
                responseBody.get("case").asString
            } else {
                null
            }
            commonErrorModel.data = if (responseBody.has("data") &&
                responseBody.get("data").isJsonNull.not()) {
                // data must be a JSON object. It is mapped onto BookingErrorRequirement with a
                // fresh Gson.
                Gson().fromJson(
                    responseBody.get("data").asJsonObject,
                    BookingErrorRequirement::class.java
                )
            } else {
                null
            }

            commonErrorModel
        } else {
            commonErrorModel
        }
    }

    /**
     * A non-empty HTTP status message returns at once without reading the body, so no driver can
     * be recovered then. Otherwise a non-null object field becomes a DriverModel with no message.
     * Failing that, the error field is used the same way as in getResponseBodyError, falling back
     * to an empty string. An unreadable body gives null for both fields.
     */
    private fun getSignInErrorBody(exception: HttpException): SignInErrorBody {
        if (!exception.message().isNullOrEmpty()) {
            return SignInErrorBody(null, exception.message())
        }

        // string() consumes the body, unlike the peek used in getResponseBodyError.
        val responseBody = exception.response()?.errorBody()?.string()?.trim()?.let {
            try {
                val jsonReader = JsonReader(StringReader(it))
                jsonReader.isLenient = true
                JsonParser.parseReader(jsonReader).asJsonObject
            } catch (ex: Exception) {
                null
            }
        }

        return if (responseBody != null) {
            if (responseBody.has("object") && responseBody.get("object").isJsonNull.not()) {
                val jsonObject = responseBody.get("object").asJsonObject
                val driver = Gson().fromJson<DriverModel>(jsonObject, DriverModel::class.java)
                SignInErrorBody(driver, null)
            } else {
                // Lỗi nhận từ server: errorBody khác null AND errorBody.driver == null AND errorBody.error khác null
                if (responseBody.has("error") && responseBody.get("error").isJsonNull.not()) {
                    if (responseBody.get("error").isJsonObject) {
                        responseBody.get("error").asJsonObject.let { errorObject ->
                            if (errorObject.has("message") && errorObject.get("message").isJsonNull.not()) {
                                SignInErrorBody(
                                    null,
                                    errorObject.get("message").asString
                                )
                            } else {
                                SignInErrorBody(null, "")
                            }
                        }
                    } else {
                        SignInErrorBody(null, responseBody.get("error").asString)
                    }
                } else {
                    SignInErrorBody(null, "")
                }
            }
        } else {
            SignInErrorBody(null, null)
        }
    }

    /**
     * Codes 0 and 4004 are skipped. Outside production the text goes to Logcat. In production it
     * becomes a Firebase event named with the same text, such as Error 500: followed by the
     * message.
     */
    private fun logErrorToTracking(commonError: CommonErrorModel) {
        if (commonError.statusCode == 0 || commonError.statusCode == 4004)
            return

        if (!OutputUtil.isProdVersion()) {
            // Log error to logCat for debug/uat environment
            val log = "Error ${commonError.statusCode}: ${commonError.error}"
            Log.e("ResponseHandler", "logErrorToTracking: $log")
        } else {
            // Tracking error to Firebase for prod environment
            val eventName = "Error ${commonError.statusCode}: ${commonError.error}"
            FirebaseAnalyticsHelper.trackingErrorEvent(eventName)
        }
    }

    /**
     * This is the only action taken for a 401, both from handleError and from showErrorDialog.
     */
    private fun onUnauthorized(context: Context) {
        DriverUserManager.clearData(context)
    }

    /**
     * Logs API error to Sentry for investigation.
     * Does NOT change any app behavior — only adds a Sentry event.
     */
    private fun logApiErrorToSentry(exception: HttpException, errorMessage: String?) {
        // Everything is wrapped so that a reporting failure is only logged.
        try {
            val httpCode = exception.code()
            // Only the encoded path of the raw request is kept, without host or query. It becomes
            // unknown when the response is missing.
            val url = exception.response()?.raw()?.request?.url?.encodedPath ?: "unknown"
            // The preview is capped at 500 characters. It is empty if the body cannot be read, and
            // an empty preview is left out of the event.
            val errorBodyPreview = try {
                exception.response()?.errorBody()?.string()?.take(500) ?: ""
            } catch (_: Exception) { "" }

            // Get current driver info for context
            val driver = DriverUserManager.getCurrentDriverUser(null)

            // Tags hold the HTTP status and the stored driver's country and approval status, each
            // defaulting to unknown when no driver is stored. The URL and message go in extras.
            val event = SentryEvent()
            event.level = SentryLevel.WARNING
            val message = Message()
            message.message = "API_Error_Show_Popup"
            event.message = message
            event.setTag("http_status", httpCode.toString())
            event.setTag("country_code", driver?.countryCode ?: "unknown")
            event.setTag("approve_status", driver?.approveStatus ?: "unknown")
            event.setExtra("api_url", url)
            event.setExtra("error_message", errorMessage ?: "unknown")
            if (errorBodyPreview.isNotEmpty()) {
                event.setExtra("error_body", errorBodyPreview)
            }
            Sentry.captureEvent(event)
        } catch (e: Exception) {
            // Safe fallback - don't crash due to tracking failure
            Log.e("ResponseHandler", "logApiErrorToSentry failed", e)
        }
    }

    /**
     * Returns null when the body cannot be read as a JSON object. Returns 0 when the object has no
     * non-null code, and otherwise the code as an Int. The inner return 0 leaves the function
     * directly.
     */
    @Throws(IOException::class)
    private fun getResponseErrorCode(exception: HttpException): Int? {
        val responseBody = exception.response()?.errorBody()?.string()?.trim()?.let {
            var jsonObject: JsonObject? = null

            try {
                val jsonReader = JsonReader(StringReader(it))
                jsonReader.isLenient = true
                jsonObject = JsonParser().parse(jsonReader).asJsonObject
            } catch (t: Exception) {
            }

            return@let jsonObject
        }

        return if (responseBody != null) {
            if (responseBody.has("code") && responseBody.get("code").isJsonNull.not()) {
                responseBody.get("code").asInt
            } else {
                return 0
            }
        } else {
            null
        }
    }

    /**
     * Returns null unless the body is an object with a non-null data field. In that case the whole
     * body object, not only data, is mapped to BookingErrorRequirement.
     */
    @Throws(IOException::class)
    private fun getResponseErrorData(exception: HttpException): BookingErrorRequirement? {
        val responseBody = exception.response()?.errorBody()?.string()?.trim()?.let {
            var jsonObject: JsonObject? = null

            try {
                val jsonReader = JsonReader(StringReader(it))
                jsonReader.isLenient = true
                jsonObject = JsonParser().parse(jsonReader).asJsonObject
            } catch (t: Exception) {
            }

            return@let jsonObject
        }

        return if (responseBody != null && responseBody.has("data") &&
            responseBody.get("data").isJsonNull.not()) {
            Gson().fromJson(responseBody, BookingErrorRequirement::class.java)
        } else {
            null
        }
    }
}
