/*
 * Adapts a Preferences flow into a LatLng flow for one key: each collect wraps the downstream
 * collector in a new PreferenceLatLngCollector.
 */
package com.lanlatix.driver.data_store

import androidx.datastore.preferences.core.Preferences

import com.google.android.gms.maps.model.LatLng

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PreferenceLatLngFlow(
    private val upstream: Flow<Preferences>,
    private val key: String,
) : Flow<LatLng?> {
    override suspend fun collect(collector: FlowCollector<LatLng?>) {
        upstream.collect(PreferenceLatLngCollector(collector, key))
    }
}
