package com.lanlatix.driver.activity

import androidx.datastore.preferences.core.Preferences
import com.lanlatix.driver.data.setting.model.SettingsModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SpecialSettingsFlow(
    private val upstream: Flow<Preferences>,
    private val key: String
) : Flow<SettingsModel?> {

    /**
     * Each collection starts a new collection of upstream, and every Preferences snapshot is
     * passed to SpecialSettingsCollector for key.
     */
    override suspend fun collect(collector: FlowCollector<SettingsModel?>) {
        upstream.collect(SpecialSettingsCollector(collector, key))
    }
}
