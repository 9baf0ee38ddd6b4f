/*
 * Adapts a DataStore Preferences flow into a flow of LatLng? for one key; each collect wraps the
 * collector in a new LatLngPreferenceCollector.
 */
package com.lanlatix.driver.ui.booking_detail.location_list

import androidx.datastore.preferences.core.Preferences
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LatLngPreferenceFlow(
    private val upstream: Flow<Preferences>,
    private val key: String
) : Flow<LatLng?> {

    override suspend fun collect(collector: FlowCollector<LatLng?>) {
        upstream.collect(LatLngPreferenceCollector(collector, key))
    }
}
