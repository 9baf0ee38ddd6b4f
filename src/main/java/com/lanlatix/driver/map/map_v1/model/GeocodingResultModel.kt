/*
 * Holds one geocoding result, maps it to a GeoLocation and parcels it in a fixed order that
 * createFromParcel reads back step by step: the component list with a presence flag and count, the
 * formatted address, the geometry with a presence flag, the place id, then the types. Changing the
 * order on only one side corrupts every field after the change.
 */
package com.lanlatix.driver.map.map_v1.model

import android.os.Parcel
import android.os.Parcelable

import com.lanlatix.driver.model.GeoLocation

data class GeocodingResultModel constructor(
    var address_components: ArrayList<AddressComponentModel>? = null,
    var formatted_address: String? = null,
    var geometry: GeometryModel? = null,
    var place_id: String? = null,
    val types: List<String>
) : Parcelable {

    /**
     * Copies the fields across and turns the coordinates into strings, so a missing geometry or
     * location leaves lat and lng null.
     */
    fun toGeoLocation(): GeoLocation {
        val geoLocation = GeoLocation()
        geoLocation.address_components = address_components
        geoLocation.primaryText = formatted_address
        geoLocation.lat = geometry?.location?.lat?.toString()
        geoLocation.lng = geometry?.location?.lng?.toString()
        geoLocation.place_id = place_id
        // The first component whose types include "country" supplies country_code; if there is
        // none, country_code is left untouched.
        address_components?.firstOrNull { it.types?.contains("country") == true }?.run {
            geoLocation.country_code = shortName
        }
        return geoLocation
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable values are preceded by a presence flag
        val components = address_components
        if (components == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size is written first so the reader knows how many parcelables follow.
            parcel.writeInt(components.size)
            for (component in components) {
                parcel.writeParcelable(component, flags)
            }
        }
        parcel.writeString(formatted_address)
        val geometry = geometry
        if (geometry == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Geometry is written inline rather than through writeParcelable, so the reader must
            // call GeometryModel.CREATOR directly.
            geometry.writeToParcel(parcel, flags)
        }
        parcel.writeString(place_id)
        parcel.writeStringList(types)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GeocodingResultModel> {
        override fun createFromParcel(parcel: Parcel): GeocodingResultModel {
            val components = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                // Items are read as nullable because readParcelable can return null, and the list
                // is then cast to the non-null element type.
                val list = ArrayList<AddressComponentModel?>(size)
                for (i in 0 until size) {
                    list.add(parcel.readParcelable<AddressComponentModel>(GeocodingResultModel::class.java.classLoader))
                }
                list
            }
            val formattedAddress = parcel.readString()
            val geometry = if (parcel.readInt() != 0) GeometryModel.CREATOR.createFromParcel(parcel) else null
            val placeId = parcel.readString()
            // The constructor needs a non-null types list, so a null list here throws.
            val types = parcel.createStringArrayList()!!
            @Suppress("UNCHECKED_CAST")
            return GeocodingResultModel(
                components as ArrayList<AddressComponentModel>?,
                formattedAddress,
                geometry,
                placeId,
                types
            )
        }

        override fun newArray(size: Int): Array<GeocodingResultModel?> {
            return arrayOfNulls(size)
        }
    }
}
