/*
 * Reads one value of type T for a key from the app's DataStore, or returns the default. It reads
 * the data flow once with first() and turns a read error into empty preferences. The snapshot then
 * goes to retrieveData, which decodes it by T.
 */
package com.lanlatix.driver.util.push

import android.util.Log
import androidx.datastore.preferences.core.emptyPreferences
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Reads the value stored in DataStore under [key], falling back to [defaultValue]
 * when there is no DataStore, no stored value, or reading fails.
 */
suspend inline fun <reified T : Any> getValue(
    key: String,
    defaultValue: T? = null
): T? {
    return try {
        // With no DataStore from the provider, the default is returned at once and no flow is
        // read.
        val dataStore = DataStoreContextProvider.dataStore
            ?: return defaultValue.also {
                Dlog.d("No data found for key: $key, returning default value: $defaultValue")
            }

        val finalResult = dataStore.data
            .catch { exception ->
                // Fall back to empty preferences when reading fails
                Dlog.d("getGeneric exception for key: $key, error: ${exception.message}")
                // Emitting empty preferences makes retrieveData find no key and return null, so
                // the default is used below instead of the error propagating.
                emit(emptyPreferences())
            }
            .map { preferences -> retrieveData<T>(key, preferences) }
            .first()

        if (MainApplication.isDebugMode()) {
            for (line in Dlog.buildLongLogMsg("Retrieved data for \nkey: $key, \nfinalResult: $finalResult, \nresultType: ${finalResult?.let { it::class.java.name }}")) {
                Log.d("DLVR_LOG", line)
            }
        }

        finalResult ?: defaultValue.also {
            Dlog.d("No data found for key: $key, returning default value: $defaultValue")
        }
    } catch (e: CancellationException) {
        // Rethrown so that coroutine cancellation is not caught by the Exception handler and
        // turned into a default.
        throw e
    } catch (e: Exception) {
        Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
        defaultValue
    }
}
