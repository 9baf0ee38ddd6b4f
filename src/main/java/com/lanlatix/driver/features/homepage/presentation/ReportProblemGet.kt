package com.lanlatix.driver.features.homepage.presentation

import android.util.Log
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

/**
 * DataStore get of a String value using kotlinx.serialization for JSON deserialization.
 * Falls back to Gson for backward compatibility with existing data.
 *
 * @param key The key to retrieve from DataStore
 * @param defaultValue The default value to return if key not found or deserialization fails
 * @return The deserialized value or defaultValue
 */
class ReportProblemGet(private val key: String, private val defaultValue: String?) {
    suspend operator fun invoke(): String? {
        try {
            // A null DataStore is treated like a missing key, so the caller gets defaultValue.
            val storeContext = DataStoreContextProvider.getDataStore()
            val result = if (storeContext != null) {
                val flow = storeContext
                    .data
                    .catch { e -> ReportProblemGetCatch(key).invoke(this@catch, e) }

                // first() reads the current snapshot and cancels collection; read errors were
                // already turned into empty preferences by catch.
                val firstResult = ReportProblemGetFlow(flow, key).first()
                if (MainApplication.isDebugMode()) {
                    for (line in Dlog.buildLongLogMsg(arrayOf(
                        "Retrieved data for \nkey: $key, \nfinalResult: $firstResult, \nresultType: ${
                            firstResult?.let { it::class.java.name }
                        }"))) {
                        Log.d("DLVR_LOG", line)
                    }
                }
                firstResult
            } else {
                null
            }

            // An absent key, a failed decode and a missing DataStore all end here and return
            // defaultValue.
            if (result == null) {
                Dlog.d("No data found for key: $key, returning default value: $defaultValue")
                return defaultValue
            }
            return result
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any other exception is logged and swallowed so callers always get defaultValue
            // instead of an error.
            Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")

            return defaultValue
        }
    }
}
