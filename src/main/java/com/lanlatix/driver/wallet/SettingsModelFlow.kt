/*
 * Wraps a Preferences flow so that, on each collection, every snapshot is decoded through
 * SettingsModelCollector into the SettingsModel stored under key.
 */
package com.lanlatix.driver.wallet

import com.lanlatix.driver.data.setting.model.SettingsModel
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SettingsModelFlow(private val source: Flow<Preferences>, private val key: String) : Flow<SettingsModel?> {
    override suspend fun collect(collector: FlowCollector<SettingsModel?>) {
        source.collect(SettingsModelCollector(collector, key))
    }
}
