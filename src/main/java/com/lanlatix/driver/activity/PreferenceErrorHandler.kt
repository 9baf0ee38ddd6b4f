/*
 * Keeps a failing Preferences flow alive by logging the error and emitting an empty snapshot, so
 * readers see the key as absent instead of getting an exception.
 */
package com.lanlatix.driver.activity

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.FlowCollector

internal class PreferenceErrorHandler(
    private val key: String
) {
    
    suspend fun FlowCollector<Preferences>.handle(e: Throwable) {
        Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
        emit(emptyPreferences())
    }
}
