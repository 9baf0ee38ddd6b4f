/*
 * Adapts the raw Preferences flow into a lazy Flow<LatLng?>. Collecting it collects upstream, and
 * LatLngDataStoreCollector decodes each snapshot for key.
 */
package com.lanlatix.driver.util

import androidx.datastore.preferences.core.Preferences
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LatLngDataStoreTransform(
    private val upstream: Flow<Preferences>,
    private val key: String,
) : Flow<LatLng?> {
    override suspend fun collect(collector: FlowCollector<LatLng?>) {
        upstream.collect(LatLngDataStoreCollector(collector, key))
    }
}
