/*
 * Holds an address result (a list of address components, a formatted address, geometry, a place id
 * and a list of types) and makes it Parcelable. The private Parcel constructor must read fields in
 * exactly the order writeToParcel writes them. Each nullable composite field is preceded by an int
 * flag: 0 for null, 1 for present.
 */
package com.lanlatix.driver.map.map_v1.model

import android.os.Parcel
import android.os.Parcelable

data class RawResponse(

	var address_components: ArrayList<AddressComponentModel>? = null,

	var formatted_address: String? = null,

	var geometry: GeometryModel? = null,

	var place_id: String? = null,

	val types: List<String>

): Parcelable {

	@Suppress("UNCHECKED_CAST")
	private constructor(p: Parcel) : this(
		p.readInt().let { hasComponent ->
			if (hasComponent == 0)
				null
			else {
				// This count was written by writeToParcel right after the flag, so it sets how
				// many elements to read.
				val size = p.readInt()
				val list = ArrayList<AddressComponentModel?>(size)
				for (i in 0 until size) {
					// Each component is read with this class's class loader, to match
					// writeParcelable on the writing side.
					list.add(p.readParcelable(RawResponse::class.java.classLoader))
				}
				list as ArrayList<AddressComponentModel>
			}
		},
		p.readString(),
		p.readInt().let { hasGeometry ->
			if (hasGeometry == 0)
				null
			else
				GeometryModel.createFromParcel(p)
		},
		p.readString(), p.createStringArrayList()!!
	)

	/**
	 * Layout: flag, then size and items if present; address; flag, then geometry if present; place
	 * id; types. For example, null components and null geometry write the ints 0 and 0.
	 */
	override fun writeToParcel(p: Parcel, flags: Int) {
		address_components?.let { listComponent ->
			p.writeInt(1)
			p.writeInt(listComponent.size)
			for (component in listComponent) {
				p.writeParcelable(component, flags)
			}
		} ?: kotlin.run {
			p.writeInt(0)
		}
		p.writeString(formatted_address)
		geometry?.let {
			p.writeInt(1)
			it.writeToParcel(p, flags)
		} ?: kotlin.run {
			p.writeInt(0)
		}
		p.writeString(place_id)
		p.writeStringList(types)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<RawResponse> {
		override fun createFromParcel(parcel: Parcel): RawResponse {
			return RawResponse(parcel)
		}

		override fun newArray(size: Int): Array<RawResponse?> {
			return arrayOfNulls(size)
		}
	}
}
