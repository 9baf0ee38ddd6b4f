package com.lanlatix.driver.features.homepage.presentation

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps DataStore preferences to the String value stored under the key.
class ReportProblemGetFlow(private val flow: Flow<Preferences>, private val key: String) : Flow<String?> {
    /**
     * Each upstream Preferences snapshot is turned into one String? emission; a downstream first()
     * stops collection after the first.
     */
    override suspend fun collect(collector: FlowCollector<String?>) {
        flow.collect(ReportProblemGetCollector(collector, key))
    }
}
