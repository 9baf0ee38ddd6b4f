/*
 * Logs a DataStore read error for the given key, then emits an empty Preferences so the flow goes
 * on with no stored values.
 */
package com.lanlatix.driver.viewmodel

import androidx.datastore.preferences.core.Preferences
import com.lanlatix.driver.util.PreferencesFactory
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Preferences>.emitEmptyPreferencesOnError(key: String, e: Throwable) {
        Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
        emit(PreferencesFactory.createEmpty())
    }
