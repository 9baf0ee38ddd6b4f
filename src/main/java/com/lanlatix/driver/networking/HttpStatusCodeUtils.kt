package com.lanlatix.driver.networking

import java.net.HttpURLConnection

/** Meanings the app gives to HTTP status codes of the driver API. */
object HttpStatusCodeUtils {

    private const val HTTP_UNPROCESSABLE_ENTITY = 422

    /**
     * True when the server refuses a location update for good: the location no longer exists
     * (404, 410) or no longer takes this update (422). Sending the same update again can't
     * succeed, so the locally kept update is dropped instead of retried.
     */
    fun isLocationInvalid(code: Int): Boolean =
        code == HttpURLConnection.HTTP_NOT_FOUND ||
            code == HttpURLConnection.HTTP_GONE ||
            code == HTTP_UNPROCESSABLE_ENTITY
}
