package com.lanlatix.driver.model

import android.os.Parcelable
import com.lanlatix.driver.map.map_v1.model.AddressComponentModel
import com.google.android.gms.maps.model.LatLng
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * A place picked in the location pickers: its text, coordinates (kept as strings, as the
 * place APIs send them) and, when known, its place id, country and address components.
 */
@Parcelize
data class GeoLocation(
    var primaryText: String? = null,
    var secondaryText: String? = null,
    var fullText: String? = null,
    var lat: String? = null,
    var lng: String? = null,
    var place_id: String? = null,
    var country_code: String? = null,
    /** The place API the suggestion came from; passed back when asking for its details. */
    var source: String? = null,
    var address_components: List<AddressComponentModel>? = null
) : Parcelable {

    /** The coordinates, or null when lat or lng is missing or not a number. */
    @IgnoredOnParcel
    val latLng: LatLng?
        get() {
            val latitude = lat?.toDoubleOrNull() ?: return null
            val longitude = lng?.toDoubleOrNull() ?: return null
            return LatLng(latitude, longitude)
        }
}
