/*
 * Catch handler: logs the upstream error and emits empty Preferences, so later key lookups yield
 * null.
 */
package com.lanlatix.driver.activity

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Preferences>.emitEmptyOnError(key: String, e: Throwable) {
    Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
    emit(emptyPreferences())
}
