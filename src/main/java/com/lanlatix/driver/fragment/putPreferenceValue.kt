/*
 * Stores one key-value pair in the shared DataStore by running writePreferenceValue inside an edit
 * transaction, then runs the optional callback.
 */
package com.lanlatix.driver.fragment

import androidx.datastore.preferences.core.edit
import kotlin.coroutines.cancellation.CancellationException
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog

suspend fun putPreferenceValue(key: String, value: Any?, onComplete: (() -> Unit)?) {
    try {
        val dataStore = DataStoreContextProvider.getDataStore()
        // With no DataStore available nothing is written, yet onComplete still runs.
        if (dataStore != null) {
            val storedValue = value
            Dlog.d(
                "Put data for \n key: $key \n Value: $storedValue \n Type: ${Boolean::class.javaObjectType.name}"
            )
            dataStore.edit { prefs ->
                prefs.writePreferenceValue(
                    value = storedValue,
                    key = key
                )
            }
        }
        onComplete?.invoke()
    } catch (e: CancellationException) {
        // Rethrown so coroutine cancellation propagates; any other failure is printed and skips
        // onComplete.
        throw e
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
