package com.lanlatix.driver.map.map_v1.model

import com.lanlatix.driver.model.GeoLocation

/** A places-server answer that can be turned into the app's GeoLocation list. */
interface GeoCodingMapper {
    /**
     * The places of the answer. geoLocation is the place asked about; an answer may hand it back
     * when it found nothing better.
     */
    fun toListGeoLocation(geoLocation: GeoLocation?): List<GeoLocation>
}
