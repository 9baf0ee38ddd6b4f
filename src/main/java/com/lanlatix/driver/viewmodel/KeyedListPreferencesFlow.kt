/*
 * Wraps a Preferences flow so that KeyedListPreferencesCollector turns each snapshot into the
 * string list stored under one key, or null.
 */
package com.lanlatix.driver.viewmodel

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class KeyedListPreferencesFlow(
    private val flow: Flow<Preferences>, private val key: String
) : Flow<List<String>?> {

    override suspend fun collect(collector: FlowCollector<List<String>?>) {
        flow.collect(KeyedListPreferencesCollector(collector, key))
    }
}
