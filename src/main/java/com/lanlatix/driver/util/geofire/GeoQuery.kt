package com.lanlatix.driver.util.geofire

/**
 * A search for the keys stored within [radius] kilometres of [center] in [geoFire].
 */
class GeoQuery(val geoFire: GeoFire, val center: GeoLocation, val radius: Double)
