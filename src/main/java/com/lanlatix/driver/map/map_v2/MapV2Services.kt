package com.lanlatix.driver.map.map_v2

import com.lanlatix.driver.map.map_v1.model.AutocompleteResponse
import com.lanlatix.driver.map.map_v1.model.GeoCodingResponse
import com.lanlatix.driver.networking.retrofit_util.CustomRetrofitMap
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.QueryMap

/**
 * Version 2 of the places server (server_map_v2). Each call names its use case in the x-use-case
 * header (the location pickers send "new_booking"), as the map ETA/distance/pricing clients do.
 */
interface MapV2Services {

    /** Query: input, sessiontoken, country. */
    @GET("place/autocomplete")
    suspend fun getLocationByAutocomplete(
        @QueryMap(encoded = true) params: CustomRetrofitMap,
        @Header("x-use-case") useCase: String,
    ): AutocompleteResponse

    /** Query: place_id, sessiontoken, source. */
    @GET("place/details")
    suspend fun getPlaceDetails(
        @QueryMap(encoded = true) params: CustomRetrofitMap,
        @Header("x-use-case") useCase: String,
    ): GeoCodingResponse

    /** Query: address and, when known, country. */
    @GET("geocode")
    suspend fun getGeoCodeByAddress(
        @QueryMap(encoded = true) params: CustomRetrofitMap,
        @Header("x-use-case") useCase: String,
    ): GeoCodingResponse

    /** Query: latlng ("lat,lng") and, when known, country. */
    @GET("geocode")
    suspend fun getGeoCodeByLatLng(
        @QueryMap(encoded = true) params: CustomRetrofitMap,
        @Header("x-use-case") useCase: String,
    ): GeoCodingResponse
}
