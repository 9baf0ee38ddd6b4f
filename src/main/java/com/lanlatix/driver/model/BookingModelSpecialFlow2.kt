/*
 * Adapts a Preferences flow into a flow of HashMap<Int, Int>? for one key, collecting upstream
 * through a new BookingModelSpecialEmitter2 on every collect.
 */
package com.lanlatix.driver.model

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BookingModelSpecialFlow2(
    private val transform: Flow<Preferences>,
    private val key: String
) : Flow<HashMap<Int, Int>?> {
    override suspend fun collect(collector: FlowCollector<HashMap<Int, Int>?>) =
        transform.collect(BookingModelSpecialEmitter2(collector, key))
}
