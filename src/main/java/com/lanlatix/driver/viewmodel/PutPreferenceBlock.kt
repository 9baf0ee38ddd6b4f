/*
 * Writes one value to the DataStore, then runs onComplete. The value goes through
 * PutPreferenceEdit inside dataStore.edit, and a missing DataStore skips the write but still runs
 * the callback.
 */
package com.lanlatix.driver.viewmodel

import androidx.datastore.preferences.core.edit
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.CoroutineScope

/**
 * Stores the value for the key and then runs onComplete.
 */
class PutPreferenceBlock (
    private val key: String,
    private val value: Any?,
    private val onComplete: (() -> Unit)?
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            DataStoreContextProvider.dataStore?.let { dataStore ->
                Dlog.d("Put data for \n key: $key \n Value: $value \n Type: ${String::class.java.name}")
                dataStore.edit(PutPreferenceEdit(value, key)::invoke)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Returning here skips onComplete, so the callback runs only after a write that
            // succeeded or was skipped.
            return
        }

        try {
            onComplete?.invoke()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
