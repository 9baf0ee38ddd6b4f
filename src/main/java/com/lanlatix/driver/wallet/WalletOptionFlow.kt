/*
 * Exposes a Preferences flow as a flow of SettingsModel for one key; each collect wraps the
 * caller's collector in a WalletOptionCollector, which decodes every snapshot.
 */
package com.lanlatix.driver.wallet

import androidx.datastore.preferences.core.Preferences
import com.lanlatix.driver.data.setting.model.SettingsModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class WalletOptionFlow(
    private val upstream: Flow<Preferences>,
    private val key: String
) : Flow<SettingsModel?> {

    override suspend fun collect(collector: FlowCollector<SettingsModel?>) {
        upstream.collect(
            WalletOptionCollector(collector, key)
        )
    }
}
