package com.lanlatix.driver.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanlatix.driver.R
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.map.MapServiceVersion
import com.lanlatix.driver.map.map_v1.MapRepository
import com.lanlatix.driver.map.map_v1.model.GeoCodingResponse
import com.lanlatix.driver.map.map_v2.MapV2Repository
import com.lanlatix.driver.model.GeoLocation
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * Shared by NewChooseLocationActivity and its text-search and map fragments: the location being
 * chosen, the autocomplete suggestions, and the place lookups. Each lookup goes to the places
 * server version the Remote Config MAP_VERSION names (V2, or V1 otherwise).
 */
class ChooseLocationViewModel(
    private val mapRepository: MapRepository,
    private val mapV2Repository: MapV2Repository
) : ViewModel() {

    /** The location currently chosen; null until one is picked or after the search is cleared. */
    val geoLocation = MutableLiveData<GeoLocation?>()

    private val _autoCompleteGeoLocations = MutableStateFlow<List<GeoLocation>>(emptyList())
    val autoCompleteGeoLocations: StateFlow<List<GeoLocation>> = _autoCompleteGeoLocations.asStateFlow()

    /** Position of the edited location in the caller's location list, passed back on return. */
    var locationIndex: Int = 0

    /** True when a pickup is being chosen, false for a drop-off. */
    @get:JvmName("getIsPickupLocation")
    @set:JvmName("setIsPickupLocation")
    var isPickupLocation: Boolean = false

    fun isPickupLocation(): Boolean = isPickupLocation

    private val isMapV2: Boolean
        get() = LanlatixGlobal.getMapVersions() == MapServiceVersion.V2.value

    private var autocompleteJob: Job? = null

    /**
     * One session token groups the autocomplete requests of a search with the place details
     * request that ends it. The fragments clear MainApplication.uuid_value once a place is
     * chosen, so the next search starts a new session.
     */
    private fun getSessionToken(): String {
        val current = MainApplication.uuid_value
        if (!current.isNullOrEmpty()) return current
        return UUID.randomUUID().toString().also { MainApplication.uuid_value = it }
    }

    /**
     * Publishes the suggestions for keyword in autoCompleteGeoLocations. A failed request clears
     * them, so no suggestions of an earlier keyword stay listed.
     */
    fun getAddressesByAutocomplete(keyword: String, country: String) {
        autocompleteJob?.cancel()
        autocompleteJob = viewModelScope.launch {
            val sessionToken = getSessionToken()
            val apiKey = MainApplication.instance.getString(R.string.google_api_key)
            val result = if (isMapV2) {
                mapV2Repository.getAddressesByAutocomplete(keyword, country, sessionToken, apiKey)
            } else {
                mapRepository.getAddressesByAutocomplete(keyword, country, sessionToken, apiKey)
            }
            ensureActive()
            _autoCompleteGeoLocations.value = when (result) {
                is DataResult.Success -> result.data
                else -> emptyList()
            }
        }
    }

    /**
     * Details (coordinates, address components) of a suggestion: Loading, then the answer.
     */
    fun gePlaceDetails(placeId: String?, source: String): Flow<DataResult<GeoCodingResponse>> = flow {
        emit(DataResult.Loading)
        val sessionToken = getSessionToken()
        emit(
            if (isMapV2) {
                mapV2Repository.getPlaceDetails(placeId.orEmpty(), sessionToken, source)
            } else {
                mapRepository.getPlaceDetails(placeId.orEmpty(), sessionToken)
            }
        )
    }

    /**
     * Reverse geocoding of a "lat,lng" point (the map's centre).
     */
    fun getGeoCodeByLatLng(latLng: String): Flow<DataResult<GeoCodingResponse>> = flow {
        emit(
            if (isMapV2) mapV2Repository.getGeoCodeByLatLng(latLng)
            else mapRepository.getGeoCodeByLatLng(latLng)
        )
    }

    /**
     * Geocoding of the typed text, used when Done is pressed without a highlighted suggestion.
     */
    fun getGeoLocationsBySearchKeyword(keyword: String): Flow<DataResult<GeoCodingResponse>> = flow {
        emit(
            if (isMapV2) mapV2Repository.getGeoCodeByAddress(keyword)
            else mapRepository.getGeoCodeByAddress(keyword)
        )
    }
}
