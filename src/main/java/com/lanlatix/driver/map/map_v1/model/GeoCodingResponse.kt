/*
 * Turns a geocoding reply into a list of GeoLocation, choosing what to return by its status
 * string.
 */
package com.lanlatix.driver.map.map_v1.model

import com.lanlatix.driver.model.GeoLocation

data class GeoCodingResponse(
    val errorMsg: Any?,
    val hasErrors: Boolean,
    val results: List<Result>? = null,
    val status: String? = null
) : GeoCodingMapper {

    override fun toListGeoLocation(geoLocation: GeoLocation?): List<GeoLocation> {
        return when {
            // Status is compared ignoring case, and a null status matches no branch, so it yields
            // an empty list.
            status.equals("OK", true) -> {
                results?.map { it.rawResponse?.toGeoLocation() ?: it.toGeoLocation() } ?: listOf()
            }
            status.equals("ZERO_RESULTS", true) -> {
                // When there are no matches, the caller's fallback location comes back as a
                // one-item list.
                if (geoLocation != null) {
                    listOf(geoLocation)
                } else listOf()
            }
            else -> listOf()
        }
    }
}
