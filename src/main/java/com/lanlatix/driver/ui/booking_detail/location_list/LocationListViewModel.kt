/*
 * Holds the latest driving-distance lookup in a StateFlow for the UI, tagged with the booking id
 * it was requested for.
 */
package com.lanlatix.driver.ui.booking_detail.location_list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.map.MapDistanceRepository
import com.lanlatix.driver.data.map.model.TravelMode
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class LocationListViewModel(
    private val mapDistanceRepository: MapDistanceRepository
) : ViewModel() {

    private val _pickupDistance by lazy {
        // Starts as booking "0" with Loading, so observers see a loading state until the first
        // result arrives.
        MutableStateFlow<Pair<String, DataResult<Float>>>(Pair("0", DataResult.Loading))
    }
    val pickupDistance: StateFlow<Pair<String, DataResult<Float>>>
        get() = _pickupDistance.asStateFlow()

    fun getApproximatePickupDistance(bookingId: String, from: LatLng, to: LatLng) {
        // Each call launches its own coroutine, so overlapping calls may finish in any order, and
        // the last one to finish wins.
        viewModelScope.launch {
            _pickupDistance.emit(
                Pair(bookingId, mapDistanceRepository.getDistance(from, to, TravelMode.DRIVING))
            )
        }
    }
}
