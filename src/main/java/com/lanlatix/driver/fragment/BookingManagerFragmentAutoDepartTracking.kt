/*
 * Reads a map of TrackingNeedInform entries stored under a preference key, and returns the given
 * default when nothing is stored or the read fails. Read errors from the data store are replaced
 * by empty preferences. The resulting flow is wrapped in
 * BookingManagerFragmentAutoDepartTrackingFlow, which decodes the key's value, and only the first
 * decoded emission is used.
 */
package com.lanlatix.driver.fragment

import android.util.Log

import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.model.TrackingNeedInform
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog

import java.util.HashMap

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

/**
 * Retrieves a preference value as HashMap<String, TrackingNeedInform> using multiple deserialization approaches
 *
 * @param key The preference key
 * @param defaultValue The default value to return if the key doesn't exist or deserialization fails
 * @return The preference value or default value
 */
suspend fun getAutoDepartTracking(
    key: String,
    defaultValue: HashMap<String, TrackingNeedInform>?,
): HashMap<String, TrackingNeedInform>? {
    var value: HashMap<String, TrackingNeedInform>? = null
    var exception: Exception? = null
    try {
        value =
            DataStoreContextProvider.dataStore
                ?.data
                ?.catch { e -> autoDepartTrackingCatch(key, e) }
                ?.let {
                    // first() suspends until one snapshot has been decoded and then cancels
                    // collection, so this reads the current stored value once instead of observing
                    // later changes.
                    val result = BookingManagerFragmentAutoDepartTrackingFlow(it, key).first()
                    if (MainApplication.isDebugMode()) {
                        for (line in Dlog.buildLongLogMsg(
                            arrayOf(
                                "Retrieved data for \nkey: " + key + ", \nfinalResult: " + result +
                                    ", \nresultType: " + result?.javaClass?.name,
                            ),
                        )) {
                            Log.d("DLVR_LOG", line)
                        }
                    }
                    result
                }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the caller's coroutine still cancels; otherwise the general
        // Exception catch below would turn it into a default-value return.
        throw e
    } catch (e: Exception) {
        exception = e
    }
    // value is also null when the data store itself is null, the key is absent, or decoding
    // failed, and all of these return defaultValue.
    if (exception == null && value == null) {
        Dlog.d("No data found for key: " + key + ", returning default value: " + defaultValue)
        return defaultValue
    } else if (exception != null) {
        Dlog.d("Exception occurred for \nkey: " + key + " \nreturning default value: " + defaultValue + " \nerror: " + exception.message)
        return defaultValue
    } else {
        return value
    }
}
