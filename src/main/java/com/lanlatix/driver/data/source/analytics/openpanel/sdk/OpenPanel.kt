package com.lanlatix.driver.data.source.analytics.openpanel.sdk

import android.content.Context
import com.lanlatix.driver.util.Dlog
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/**
 * A small client of the OpenPanel analytics API. Every call posts one payload to
 * `<apiUrl>/track` with the client id and secret as headers; sending happens in the background
 * and a failure is only logged. identify remembers the profile id, which later events carry
 * until clear.
 */
class OpenPanel private constructor(
    private val options: Options,
    private val client: OkHttpClient
) {
    data class Options(
        val clientId: String,
        val clientSecret: String,
        val apiUrl: String
    )

    @Volatile
    private var profileId: String? = null

    fun track(eventName: String, properties: Map<String, Any>) {
        send(TrackPayload(eventName, properties, profileId))
    }

    fun identify(profileId: String, properties: Map<String, Any>) {
        this.profileId = profileId
        send(IdentifyPayload(profileId, properties))
    }

    /** Forgets the identified profile. */
    fun clear() {
        profileId = null
    }

    private fun send(payload: Payload) {
        val request = Request.Builder()
            .url(options.apiUrl.trimEnd('/') + "/track")
            .header("openpanel-client-id", options.clientId)
            .header("openpanel-client-secret", options.clientSecret)
            .post(payload.toJson().toString().toRequestBody("application/json".toMediaType()))
            .build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Dlog.d("OpenPanel request failed: ${e.message}")
            }

            override fun onResponse(call: Call, response: Response) {
                response.use {
                    if (!it.isSuccessful) Dlog.d("OpenPanel request answered ${it.code}")
                }
            }
        })
    }

    private class TrackPayload(
        val name: String,
        val properties: Map<String, Any>,
        val profileId: String?
    ) : Payload() {
        override fun toJson(): JSONObject = JSONObject().apply {
            put("type", "track")
            put("payload", JSONObject().apply {
                put("name", name)
                put("properties", JSONObject(properties))
                profileId?.let { put("profileId", it) }
            })
        }
    }

    private class IdentifyPayload(
        val profileId: String,
        val properties: Map<String, Any>
    ) : Payload() {
        override fun toJson(): JSONObject = JSONObject().apply {
            put("type", "identify")
            put("payload", JSONObject().apply {
                put("profileId", profileId)
                put("properties", JSONObject(properties))
            })
        }
    }

    companion object {
        @Suppress("UNUSED_PARAMETER")
        fun create(context: Context, options: Options): OpenPanel = OpenPanel(options, OkHttpClient())
    }
}
