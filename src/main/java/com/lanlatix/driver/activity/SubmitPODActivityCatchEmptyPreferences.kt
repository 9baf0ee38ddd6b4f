/*
 * Logs the failing key and error, then emits empty preferences so a failed read looks like a
 * missing key instead of an exception.
 */
package com.lanlatix.driver.activity

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Preferences>.catchEmptyPreferences(key: String, e: Throwable) {
    Dlog.d("getGeneric exception for key: $key, error: ${e.message}")

    emit(emptyPreferences())
}
