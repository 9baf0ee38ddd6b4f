/*
 * Adapts a DataStore Preferences flow into a flow of SettingsModel values for one key, wrapping
 * each downstream collector in a CreditAmountCollector before collecting the upstream flow.
 */
package com.lanlatix.driver.wallet

import androidx.datastore.preferences.core.Preferences
import com.lanlatix.driver.data.setting.model.SettingsModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CreditAmountFlow(
    private val upstream: Flow<Preferences>,
    private val key: String
) : Flow<SettingsModel?> {

    override suspend fun collect(collector: FlowCollector<SettingsModel?>) {
        upstream.collect(
            CreditAmountCollector(
                collector,
                key
            )
        )
    }
}
