/*
 * Wraps a Preferences flow so that collecting it sends every snapshot through
 * GetSettingFallbackCollector for one key, which emits SettingsModel? values.
 */
package com.lanlatix.driver.data.setting.source

import androidx.datastore.preferences.core.Preferences
import com.lanlatix.driver.data.setting.model.SettingsModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GetSettingFallbackFlow(private val source: Flow<Preferences>, private val key: String) :
    Flow<SettingsModel?> {

    override suspend fun collect(collector: FlowCollector<SettingsModel?>) =
        source.collect(GetSettingFallbackCollector(collector, key))
}
