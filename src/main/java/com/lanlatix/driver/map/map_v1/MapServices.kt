package com.lanlatix.driver.map.map_v1

import com.lanlatix.driver.map.map_v1.model.AutocompleteResponse
import com.lanlatix.driver.map.map_v1.model.GeoCodingResponse
import com.lanlatix.driver.networking.retrofit_util.CustomRetrofitMap
import retrofit2.http.GET
import retrofit2.http.QueryMap

/** Version 1 of the places server (server_map). */
interface MapServices {

    /** Query: input, sessiontoken, country. */
    @GET("place/autocomplete")
    suspend fun getLocationByAutocomplete(@QueryMap(encoded = true) params: CustomRetrofitMap): AutocompleteResponse

    /** Query: place_id, sessiontoken. */
    @GET("place/details")
    suspend fun getPlaceDetails(@QueryMap(encoded = true) params: CustomRetrofitMap): GeoCodingResponse

    /** Query: address. */
    @GET("geocode")
    suspend fun getGeoCodeByAddress(@QueryMap(encoded = true) params: CustomRetrofitMap): GeoCodingResponse

    /** Query: latlng ("lat,lng"). */
    @GET("geocode")
    suspend fun getGeoCodeByLatLng(@QueryMap(encoded = true) params: CustomRetrofitMap): GeoCodingResponse
}
