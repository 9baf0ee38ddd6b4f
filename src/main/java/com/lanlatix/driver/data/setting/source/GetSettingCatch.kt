package com.lanlatix.driver.data.setting.source

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.FlowCollector

class GetSettingCatch(private val key: String) {
    // Logs the upstream error and continues with empty preferences
    suspend operator fun invoke(collector: FlowCollector<Preferences>, e: Throwable) {
        Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
        // With empty preferences every lookup yields null, so getSettingOrDefault returns its default
        // instead of failing.
        collector.emit(emptyPreferences())
    }
}
