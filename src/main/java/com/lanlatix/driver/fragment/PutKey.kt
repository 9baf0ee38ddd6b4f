/*
 * Writes one value under key to the DataStore that DataStoreContextProvider returns, with putValue
 * choosing the key type inside a single edit.
 */
package com.lanlatix.driver.fragment

import androidx.datastore.preferences.core.edit
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog

suspend fun putKey(key: String, value: Any?, onComplete: (() -> Unit)? = null) {
    try {
        val dataStore = DataStoreContextProvider.getDataStore()
        dataStore?.let { ds ->
            Dlog.d("Put data for \n key: $key \n Value: $value \n Type: ${String::class.java.name}")
            ds.edit { preferences ->
                preferences.putValue(key, value)
            }
        }
        // Runs even when no DataStore is available and nothing was written; if edit throws, this
        // is skipped.
        onComplete?.invoke()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
