/*
 * Adapts a Preferences flow into a flow of SettingsModel? for one key. Each collect subscribes
 * upstream through a fresh BookingModelRecipientContactsEmitter, which decodes every snapshot and
 * forwards it.
 */
package com.lanlatix.driver.model

import androidx.datastore.preferences.core.Preferences
import com.lanlatix.driver.data.setting.model.SettingsModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BookingModelRecipientContactsFlow(
    private val transform: Flow<Preferences>,
    private val key: String
) : Flow<SettingsModel?> {
    override suspend fun collect(collector: FlowCollector<SettingsModel?>) =
        transform.collect(BookingModelRecipientContactsEmitter(collector, key))
}
