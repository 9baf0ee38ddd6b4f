/*
 * Cold flow adapter that maps a Preferences flow to nullable SettingsBySectionTypeModel values.
 * Nothing is read until collect is called.
 */
package com.lanlatix.driver.data.setting.source

import androidx.datastore.preferences.core.Preferences

import com.lanlatix.driver.data.setting.model.SettingsBySectionTypeModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GetSettingsBySectionTypeFlow(
    private val upstream: Flow<Preferences>,
    private val key: String
) : Flow<SettingsBySectionTypeModel?> {
    override suspend fun collect(collector: FlowCollector<SettingsBySectionTypeModel?>) {
        // Each collect wraps the downstream collector in a fresh collector bound to the key. When
        // downstream uses first(), collection stops after the first forwarded value.
        upstream.collect(
            GetSettingsBySectionTypeCollector<Preferences>(
                collector,
                key
            )
        )
    }
}
