/*
 * Decodes the middle segment of a dot-separated token as base64url JSON and reads its exp claim.
 * Any failure is logged and turns into null.
 */
package com.lanlatix.driver.fcm

import android.util.Base64
import android.util.Log
import org.json.JSONObject

object TokenUtils {

    private const val TAG = "TokenUtils"

    fun parseToken(tokenString: String): Token? {
        try {
            // The segments are header, payload and signature, so index 1 is the payload. A string
            // with no dot throws on that index, and the catch returns null.
            val payload: List<String> = tokenString.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
            // Mapping '-' and '_' back to '+' and '/' turns base64url into standard base64 before
            // decoding.
            val json: ByteArray = Base64.decode(payload.toTypedArray()[1].replace('-', '+').replace('_', '/'), Base64.DEFAULT)
            val jwtInfo = JSONObject(String(json, Charsets.UTF_8))

            // getLong throws if exp is absent, so a token without it also yields null.
            return Token(jwtInfo.getLong("exp"))

        } catch (e: Exception) {
            Log.e(TAG, "Failed to parse token payload: $e")
        }

        return null
    }

}
