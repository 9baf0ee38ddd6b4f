package com.lanlatix.driver.viewmodel

import androidx.datastore.preferences.core.edit
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog

/**
 * Writes the receiver under key. onComplete also runs when no DataStore is available, even though
 * nothing was stored.
 */
internal suspend fun Any?.putOngoingBookingsValue(
    key: String,
    onComplete: (() -> Unit)?,
) {
    try {
        val dataStore = DataStoreContextProvider.dataStore
        if (dataStore != null) {
            Dlog.d(
                "Put data for \n key: " + key + " \n Value: " + this + " \n Type: " + Boolean::class.javaObjectType.name,
            )
            dataStore.edit { preferences ->
                preferences.editOngoingBookingsPreference(key, this@putOngoingBookingsValue)
            }
        }
        // Call the onComplete callback
        onComplete?.invoke()
    } catch (e: Exception) {
        // A failed write is logged and rethrown to the caller, and onComplete is then not called.
        e.printStackTrace()
        throw e
    }
}
