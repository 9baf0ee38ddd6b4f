/*
 * Loads one key's stored map from DataStore in a single suspending read, returning the
 * constructor's default when the store is absent, the key has no value, or reading fails. The
 * DataStore data flow gets an error handler that substitutes empty preferences, and is then
 * wrapped in PreferencesHashMapFlow, which decodes each emission. Only the first decoded emission
 * is used.
 */
package com.lanlatix.driver.viewmodel

import android.util.Log
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

/**
 * Reads a hashmap value from DataStore, falling back to the default value.
 */
class PreferenceReader(
    private val key: String,
    private val defaultValue: Any?
) {

    suspend fun read(): Any? {
        return try {
            val dataStore = DataStoreContextProvider.getDataStore()
            val flow = dataStore?.data?.catch { e ->
                val errorHandler = PreferencesErrorHandler(key)
                errorHandler.handle(this, e)
            }
            val wrapper = if (flow != null) {
                PreferencesHashMapFlow(flow, key)
            } else {
                null
            }
            // first() takes one decoded value and then stops the upstream collection; with no
            // DataStore the wrapper is null and so is the result.
            val result = wrapper?.first()
            // Only logged when the DataStore was available
            if (wrapper != null && MainApplication.isDebugMode()) {
                val message = "Retrieved data for \nkey: $key, \nfinalResult: $result, \nresultType: ${result?.let { it.javaClass.name }}"
                for (line in Dlog.buildLongLogMsg(arrayOf(message))) {
                    Log.d("DLVR_LOG", line)
                }
            }
            result ?: run {
                Dlog.d("No data found for key: $key, returning default value: $defaultValue")
                defaultValue
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
            defaultValue
        }
    }
}
