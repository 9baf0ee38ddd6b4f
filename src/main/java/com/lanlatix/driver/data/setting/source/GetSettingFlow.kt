package com.lanlatix.driver.data.setting.source

import androidx.datastore.preferences.core.Preferences
import com.lanlatix.driver.data.setting.model.SettingsModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each Preferences snapshot to the value stored under key; getSettingOrDefault reads only the
 * first.
 */
class GetSettingFlow(private val source: Flow<Preferences>, private val key: String) :
    Flow<SettingsModel?> {

    override suspend fun collect(collector: FlowCollector<SettingsModel?>) =
        source.collect(GetSettingCollector(collector, key))
}
