/*
 * Reads one key once from the shared DataStore and returns its decoded value or the given default.
 * Errors from the DataStore become an empty snapshot, and any other exception is logged and also
 * gives the default.
 */
package com.lanlatix.driver.util.location

import android.util.Log
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

/**
 * Reads the setting stored under [key], falling back to [defaultValue] when it is missing or unreadable.
 */
class SettingReader(private val key: String, private val defaultValue: Any?) {

    suspend fun read(): Any? {
        return try {
            var finalResult: Any? = null
            // If there is no DataStore, finalResult stays null and the default is returned.
            val dataStore = DataStoreContextProvider.dataStore
            if (dataStore != null) {
                val result = KeyedSettingFlow(
                    dataStore.data.catch { e -> GenericErrorHandler(key).handle(this, e) },
                    key
                ).first()
                if (MainApplication.isDebugMode()) {
                    for (line in Dlog.buildLongLogMsg(
                        "Retrieved data for \nkey: $key,"
                                + " \nfinalResult: $result,"
                                + " \nresultType: ${result?.javaClass?.name}"
                    )) {
                        Log.d("DLVR_LOG", line)
                    }
                }
                finalResult = result
            }
            // A stored value that decodes to null looks the same as a missing key here.
            if (finalResult == null) {
                Dlog.d("No data found for key: $key, returning default value: $defaultValue")
                defaultValue
            } else {
                finalResult
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
            defaultValue
        }
    }
}
