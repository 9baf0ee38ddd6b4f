package com.lanlatix.driver.map.map_v1

import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.map.map_v1.model.GeoCodingResponse
import com.lanlatix.driver.model.GeoLocation

/** Place search on version 1 of the places server. */
interface MapRepository {

    /** Suggestions for the typed input; apiKey is the app's Google API key. */
    suspend fun getAddressesByAutocomplete(
        input: String,
        countryCode: String?,
        sessionToken: String,
        apiKey: String,
    ): DataResult<List<GeoLocation>>

    suspend fun getPlaceDetails(placeId: String, sessionToken: String): DataResult<GeoCodingResponse>

    suspend fun getGeoCodeByAddress(address: String): DataResult<GeoCodingResponse>

    /** location is "lat,lng". */
    suspend fun getGeoCodeByLatLng(location: String): DataResult<GeoCodingResponse>
}
