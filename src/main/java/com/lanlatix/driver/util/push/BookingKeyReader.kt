/*
 * Reads the Boolean stored under one key in the shared DataStore, or returns the given default
 * when there is no store, the key is absent or reading fails. KeyErrorHandler replaces upstream
 * errors with an empty snapshot, and PreferenceValueCollector decodes each snapshot. Only the
 * first decoded value is taken, and debug builds log it in chunks.
 */
package com.lanlatix.driver.util.push

import android.util.Log

import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

/**
 * Encapsulates the read logic for a single [Preferences] key:
 * pipes the raw [DataStore.data] flow through decoding, error handling,
 * and logging, then collects the first emitted value.
 */
internal class BookingKeyReader(
    private val key: String,
    private val defaultValue: Any?
) {
    suspend fun read(): Any? {
        return try {
            val dataStore = DataStoreContextProvider.dataStore
            // Without a DataStore the flow is skipped and the default is returned at once.
            if (dataStore == null) {
                Dlog.d("No data found for key: $key, returning default value: $defaultValue")
                return defaultValue
            }

            val rawFlow = dataStore.data
            // catch only sees upstream failures; emitting an empty snapshot there makes the read
            // resolve to null and so to the default, instead of throwing.
            val errorHandled = rawFlow.catch { e -> KeyErrorHandler(key).handle(this, e) }
            val decoded = object : Flow<Boolean?> {
                override suspend fun collect(collector: FlowCollector<Boolean?>) {
                    errorHandled.collect(PreferenceValueCollector(collector, key))
                }
            }

            // first() stops collecting after one emission, so a single snapshot is read rather
            // than observed.
            val result = decoded.first()

            if (MainApplication.isDebugMode()) {
                val message = "Retrieved data for \nkey: $key, \nfinalResult: $result, \nresultType: " +
                    "${result?.javaClass?.name}"
                for (line in Dlog.buildLongLogMsg(message)) {
                    Log.d("DLVR_LOG", line)
                }
            }

            // Only null falls back; a stored false is returned as false.
            result ?: run {
                Dlog.d("No data found for key: $key, returning default value: $defaultValue")
                defaultValue
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Dlog.d(
                "Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}"
            )
            defaultValue
        }
    }
}
