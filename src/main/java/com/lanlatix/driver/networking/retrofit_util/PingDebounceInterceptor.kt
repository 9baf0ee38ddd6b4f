package com.lanlatix.driver.networking.retrofit_util

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer

/**
 * Interceptor to debounce the ping request
 */
class PingDebounceInterceptor(
    private val debounceTime: Long = 120000L // 2 minutes by default (120 seconds)
) : Interceptor {

    /**
     * One timestamp per path and body hash. AtomicLong lets the stamp change without replacing the
     * map entry.
     */
    private val lastRequestTimes = ConcurrentHashMap<String, AtomicLong>()

    override fun intercept(chain: Interceptor.Chain): Response {
        val currentTime = System.currentTimeMillis()
        val request = chain.request()

        if (isPingRequest(request)) {
            // Pings to the same path with different bodies get separate debounce windows.
            val requestKey = generateRequestKey(request)

            // Get or initialize the timestamp for the given request key
            val lastRequestTime = lastRequestTimes.getOrPut(requestKey) { AtomicLong(0) }

            // Check if the debounce period has passed
            if (currentTime - lastRequestTime.get() < debounceTime) {
                // If it's within debounce time, return a dummy response instead of making the request
                removeOutdatedCacheTimes(currentTime)
                // Callers get a 204 with an empty body, not the server's ping response.
                return createDebounceResponse(request)
            }

            // Proceed with the ping request and update the last request time
            val response = chain.proceed(request)
            // Other failures leave the stamp unchanged, so the next ping goes straight to the
            // server.
            if (response.isSuccessful || response.code == 429) { // 429 is Too Many Requests
                // Only update the timestamp on success or rate limiting
                lastRequestTime.set(currentTime)
                // Put the stamp back if a concurrent cleanup dropped the entry in the meantime.
                lastRequestTimes.getOrPut(requestKey) { lastRequestTime }.set(currentTime)
            }
            removeOutdatedCacheTimes(currentTime)
            return response
        } else {
            return chain.proceed(request)
        }
    }

    private fun isPingRequest(request: Request): Boolean {
        val path = request.url.encodedPath
        return path.contains("/drivers/ping")
    }

    private fun generateRequestKey(request: Request): String {
        val path = request.url.encodedPath
        val body = request.body?.let { body ->
            try {
                val buffer = Buffer()
                body.writeTo(buffer)
                // If the body cannot be written, all such pings share the "default" key.
                buffer.readUtf8().hashCode() // Get hash of the body for key
            } catch (e: Exception) {
                "default"
            }
        } ?: "default"

        return "ping_${path}_${body}"
    }

    private fun createDebounceResponse(request: Request): Response {
        // Return a fake response with no content
        return Response.Builder()
            .request(request)
            .protocol(Protocol.HTTP_1_1)
            .code(204) // No Content
            .message("Debounced Request")
            .body(ResponseBody.create(null, ""))
            .build()
    }

    private fun removeOutdatedCacheTimes(
        currentTime: Long
    ) {
        // Runs on every ping; entries older than debounceTime are dropped, so the map only holds
        // recently stamped keys.
        val iterator = lastRequestTimes.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            if (currentTime - entry.value.get() > debounceTime) {
                iterator.remove()
            }
        }
    }
}
