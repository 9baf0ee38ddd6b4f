/*
 * Writes one value to the shared DataStore through PreferenceEditBlock, then runs an optional
 * completion callback.
 */
package com.lanlatix.driver.activity

import androidx.datastore.preferences.core.edit
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.CancellationException

internal class PreferencePutter(
    private val key: String,
    private val value: Any?,
    private val onComplete: (() -> Unit)?
) {
    
    /**
     * onComplete runs after a successful edit and also when there is no DataStore. A failed edit
     * returns early, so the callback is skipped.
     */
    suspend fun put() {
        try {
            val dataStore = DataStoreContextProvider.dataStore
            if (dataStore != null) {
                Dlog.d("Put data for \n key: $key \n Value: $value \n Type: ${Boolean::class.javaObjectType.name}")
                dataStore.edit { preferences ->
                    with(PreferenceEditBlock(value, key)) { write(preferences) }
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        
        try {
            // Exceptions from the callback are printed and swallowed, so put never throws them.
            onComplete?.invoke()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
