/*
 * Writes a Boolean into the shared DataStore through putOnDismissPreference and then runs the
 * optional callback, swallowing ordinary write failures instead of passing them to the caller.
 */
package com.lanlatix.driver.ui.new_requests.v3

import androidx.datastore.preferences.core.edit
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import kotlin.coroutines.cancellation.CancellationException

internal suspend inline fun putOnDismissValue(
    key: String,
    value: Boolean,
    noinline onComplete: (() -> Unit)?
) {
    try {
        val dataStore = DataStoreContextProvider.dataStore
        // Without a DataStore nothing is written, but onComplete still runs.
        if (dataStore != null) {
            Dlog.d("Put data for \n key: ${key} \n Value: ${value} \n Type: ${Boolean::class.java.name}")
            dataStore.edit { preferences ->
                preferences.putOnDismissPreference(key, value)
            }
        }
        onComplete?.invoke()
    } catch (e: Exception) {
        // Cancellation is rethrown so the coroutine still stops; any other failure is printed and
        // dropped, and onComplete is skipped.
        if (e is CancellationException) throw e
        e.printStackTrace()
    }
}
