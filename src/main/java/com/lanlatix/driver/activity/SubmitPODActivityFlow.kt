/*
 * A cold Flow<Int?> in which each collect() collects the upstream preferences flow through
 * SubmitPODActivityFlowCollector, which emits the Int stored under key for every snapshot.
 */
package com.lanlatix.driver.activity

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SubmitPODActivityFlow(
    private val upstream: kotlinx.coroutines.flow.Flow<Preferences>,
    private val key: String
) : Flow<Int?> {

    override suspend fun collect(collector: FlowCollector<Int?>) {
        upstream.collect(SubmitPODActivityFlowCollector(collector, key))
    }
}
