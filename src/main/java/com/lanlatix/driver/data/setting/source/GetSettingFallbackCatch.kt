/*
 * Logs an upstream error for key and emits empty preferences in its place, so a failing read gives
 * null lookups instead of an exception.
 */
package com.lanlatix.driver.data.setting.source

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.FlowCollector

class GetSettingFallbackCatch(private val key: String) {
    suspend operator fun invoke(collector: FlowCollector<Preferences>, e: Throwable) {
        Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
        collector.emit(emptyPreferences())
    }
}
