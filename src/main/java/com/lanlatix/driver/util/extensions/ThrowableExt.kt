/*
 * Derives analytics text, HTTP status codes and structured server errors from a Throwable, where
 * only a Retrofit HttpException carries a code and a JSON error body. The body is read as text and
 * parsed leniently with Gson. missionCtrlError needs an "error" object with a non-null "code".
 * errorMessage prefers the HTTP status message and then falls back to the body.
 * errorContentForAnalytics joins errorCode and errorMessage, so a non-HTTP error appears as
 * "Error: " plus its toString().
 */
package com.lanlatix.driver.util.extensions

import com.lanlatix.driver.data.mission.MissionCtrlError
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.google.gson.stream.JsonReader
import java.io.StringReader
import retrofit2.HttpException

/**
 * Example: a 404 with an empty status message and the body {"error":{"message":"Not found"}} gives
 * "Error 404: Not found", which is passed on with a limit of 100.
 */
val Throwable.errorContentForAnalytics: String
    get() {
        val errorCode = errorCode
        val errorMessage = errorMessage

        return StringUtils.getStringWithLimitLength(if (errorCode != null)
            "Error $errorCode: $errorMessage" else
            "Error: $errorMessage", 100)
    }

val Throwable.errorCode: Int?
    get() = if (this is HttpException) {
        this.code()
    } else {
        null
    }

val Throwable.missionCtrlError: MissionCtrlError?
    get() {
        if (this is HttpException) {
            val errorBody = response()?.errorBody()?.string()?.trim()
            val rootObject = if (errorBody != null) {
                try {
                    val reader = JsonReader(StringReader(errorBody))
                    // Lenient mode lets Gson accept bodies that are not strict JSON. A body that
                    // parses to a non-object makes asJsonObject throw IllegalStateException, which
                    // is caught below and becomes null.
                    reader.setLenient(true)
                    JsonParser().parse(reader).asJsonObject
                } catch (e: IllegalStateException) {
                    null
                } catch (e: JsonParseException) {
                    null
                }
            } else {
                null
            }
            val errorObject = rootObject?.let {
                if (it.has("error") && it.get("error").isJsonObject) it else null
            }?.get("error")?.asJsonObject
            // A missing or JSON-null "code" makes the getter return null; a missing "message"
            // becomes an empty string instead.
            val errorCode = errorObject?.let {
                if (it.has("code") && !it.get("code").isJsonNull) it else null
            }?.get("code")?.asString
            return if (errorCode != null)
                MissionCtrlError(
                        code = errorCode,
                        message = errorObject?.let {
                            if (it.has("message") && !it.get("message").isJsonNull) it else null
                        }?.get("message")?.asString.orEmpty()
                )
            else
                null
        } else {
            return null
        }
    }

val Throwable.missionCtrlErrorCode: String?
    get() = this.missionCtrlError?.code

val Throwable.errorMessage: String?
    get() {
        if (this is HttpException) {
            var rootObject: JsonObject? = null
            var errorMessage = message()
            if (!errorMessage.isNullOrEmpty()) {
                return errorMessage
            }

            try {
                val errorBody = response()?.errorBody()?.string()?.trim()
                val reader = JsonReader(StringReader(errorBody))
                reader.isLenient = true
                rootObject = JsonParser().parse(reader).asJsonObject
                // This is reached only after a successful parse, so an object without a usable
                // "error" yields an empty string rather than "Error message is empty!".
                errorMessage = ""

            } catch (e: Exception) {
                //ignore
            }


            return rootObject?.let {
                if (it.has("error") && !it.get("error").isJsonNull) {
                    if (it.get("error").isJsonObject) {
                        val errorObj = it.get("error").asJsonObject
                        return if (errorObj.has("message") && !errorObj.get("message").isJsonNull) {
                            errorObj.get("message").asString
                        } else errorMessage
                    } else {
                        // A primitive "error", as in {"error":"bad"}, is returned directly as the
                        // message.
                        return it.get("error").asString
                    }
                }
                errorMessage
            } ?: "Error message is empty!"
        } else {
            return this.toString()
        }
    }
