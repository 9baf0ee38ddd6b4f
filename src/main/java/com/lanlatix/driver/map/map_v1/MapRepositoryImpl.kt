/*
 * Fetches map data through MapServices: autocomplete predictions, place details, and geocoding by
 * address or by coordinates. Each method puts its query parameters into a HashMap, wraps the map
 * in CustomRetrofitMap, and makes the service call inside safeApiCall from BaseRepository, so
 * callers get a DataResult back. The autocomplete path also converts each returned prediction into
 * a GeoLocation.
 */
package com.lanlatix.driver.map.map_v1

import com.lanlatix.driver.data.BaseRepository
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.map.map_v1.model.GeoCodingResponse
import com.lanlatix.driver.model.GeoLocation
import com.lanlatix.driver.networking.retrofit_util.CustomRetrofitMap
import com.lanlatix.driver.util.extensions.StringUtils

import java.util.Locale

class MapRepositoryImpl(private val mapServices: MapServices) : BaseRepository(), MapRepository {

    override suspend fun getAddressesByAutocomplete(
        input: String,
        countryCode: String?,
        sessionToken: String,
        apiKey: String
    ): DataResult<List<GeoLocation>> {
        val hashMap = getQueryMapForAutoCompleteApi(input, countryCode, sessionToken)
        return safeApiCall {
            // If the response has no predictions list, the result is an empty list instead of
            // null.
            mapServices.getLocationByAutocomplete(CustomRetrofitMap(hashMap)).predictions?.map {
                it.toGeoLocation()
            } ?: emptyList()
        }
    }

    override suspend fun getPlaceDetails(
        placeId: String,
        sessionToken: String
    ): DataResult<GeoCodingResponse> {
        return safeApiCall {
            val hashMap = getQueryMapPlaceDetailsApi(placeId, sessionToken)
            mapServices.getPlaceDetails(CustomRetrofitMap(hashMap))
        }
    }

    override suspend fun getGeoCodeByAddress(address: String): DataResult<GeoCodingResponse> {
        return safeApiCall {
            val queryMap = HashMap<String, Any>()
            queryMap["address"] = address
            mapServices.getGeoCodeByAddress(CustomRetrofitMap(queryMap))
        }
    }

    /**
     * The location string goes into the latlng parameter as given, with no parsing or formatting.
     */
    override suspend fun getGeoCodeByLatLng(location: String): DataResult<GeoCodingResponse> {
        val queryMap = HashMap<String, Any>()
        queryMap["latlng"] = location
        return safeApiCall {
            mapServices.getGeoCodeByLatLng(CustomRetrofitMap(queryMap))
        }
    }

    private fun getQueryMapForAutoCompleteApi(
        query: String,
        currentCountryCode: String?,
        sessionToken: String
    ): HashMap<String, Any> {
        val queryMap = HashMap<String, Any>()
        queryMap["input"] = query
        // The session token is always sent, even when it is empty.
        queryMap["sessiontoken"] = sessionToken
        // The search is narrowed to one country only when there is a token and the code is valid.
        // For example, token "abc" with code "TH" sends "th", while an empty token or an invalid
        // code sends the fixed "id|th|ph" list.
        if (sessionToken.isNotEmpty() && StringUtils.isValidCountryCode(currentCountryCode)) {
            queryMap["country"] = currentCountryCode?.lowercase(Locale.ROOT).toString()
        } else {
            queryMap["country"] = "id|th|ph"
        }
        return queryMap
    }

    private fun getQueryMapPlaceDetailsApi(
        placeId: String,
        sessionToken: String
    ): HashMap<String, Any> {
        val queryMap = HashMap<String, Any>()
        queryMap["place_id"] = placeId
        queryMap["sessiontoken"] = sessionToken
        return queryMap
    }
}
