package com.lanlatix.driver.activity

import androidx.datastore.preferences.core.edit

import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog

// Suspending function to put a value into a Datastore
internal suspend fun putStoredValue(
    key: String,
    value: Any?,
    onComplete: (() -> Unit)?
) {

    try {
        // With no data store the write is skipped silently.
        DataStoreContextProvider.dataStore?.let { dataStore ->
            // Stored values are typed as Long
            Dlog.d("Put data for \n key: $key \n Value: $value \n Type: ${Long::class.java.name}")

            dataStore.edit { preferences ->
                setStoredValue(preferences, key, value)
            }
        }
        // This runs even when nothing was written, but not when edit throws.
        onComplete?.invoke()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
