/*
 * Logs an upstream error with its key, then emits PreferencesFactory.createEmpty() so the flow
 * carries a value instead of ending with the exception.
 */
package com.lanlatix.driver.util.push

import androidx.datastore.preferences.core.Preferences
import com.lanlatix.driver.util.PreferencesFactory
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Preferences>.emitEmptyPreferences(key: String, e: Throwable) {
    Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
    emit(PreferencesFactory.createEmpty())
}
