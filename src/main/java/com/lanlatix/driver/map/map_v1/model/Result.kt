/*
 * Holds one location result with its address, coordinates and two corner points. It can be turned
 * into the app's GeoLocation model and sent through a Parcel. Each nullable nested model is
 * written as an int flag followed, when the flag is 1, by that model's own inline data. The
 * private constructor reads the fields back in the same order.
 */
package com.lanlatix.driver.map.map_v1.model

import android.os.Parcel
import android.os.Parcelable
import com.lanlatix.driver.model.GeoLocation

data class Result(

	val addressComponents: List<AddressComponentModel>? = null,

	val addressName: String? = null,

	val location: LocationModel? = null,

	val northEast: NorthEast? = null,

	val placeId: String? = null,

	val rawResponse: GeocodingResultModel? = null,

	val southWest: SouthWest? = null
): Parcelable {

	// convert this model like gg map's response to app's specific model.
	fun toGeoLocation(): GeoLocation {
		// addressName fills both primaryText and fullText. lat and lng become strings, and stay
		// null when location is null.
		return GeoLocation().apply {
			address_components = addressComponents
			primaryText = addressName
			fullText = addressName
			lat = this@Result.location?.latitude?.toString()
			lng = this@Result.location?.longitude?.toString()
			place_id = placeId

			// country_code comes from the shortName of the first component whose types contain
			// "country". For example, with [locality, country] it takes the country entry. If no
			// component matches, country_code is not set.
			addressComponents?.let { components ->
				val countryCodeComponent = components.firstOrNull { it.types?.contains("country") == true }
				countryCodeComponent?.let {
					country_code = it.shortName
				}
			}
		}
	}

	/**
	 * Arguments are evaluated left to right, so each readInt flag is consumed just before the
	 * nested model it guards.
	 */
	@Suppress("UNCHECKED_CAST")
	private constructor(p: Parcel) : this(
		p.readInt().let { hasComponent ->
			if (hasComponent == 0)
				null
			else {
				val size = p.readInt()
				val list = ArrayList<AddressComponentModel?>(size)
				for (i in 0 until size) {
					list.add(p.readParcelable(Result::class.java.classLoader))
				}
				list as List<AddressComponentModel>
			}
		},
		p.readString(),
		if (p.readInt() == 0) null else LocationModel.createFromParcel(p),
		if(p.readInt() == 0) null else NorthEast.createFromParcel(p),
		p.readString(),
		if(p.readInt() == 0) null else GeocodingResultModel.createFromParcel(p),
		if(p.readInt() == 0) null else SouthWest.createFromParcel(p))

	/**
	 * For example, if only addressName "A" is set, this writes 0, "A", 0, 0, null, 0, 0.
	 */
	override fun writeToParcel(parcel: Parcel, i: Int) {

		with(parcel) {
			addressComponents?.let { lc ->
				writeInt(1)
				writeInt(lc.size)
				for(c in lc) {
					writeParcelable(c, i)
				}

			} ?: kotlin.run {
				writeInt(0)
			}

			writeString(addressName)

			location?.let {
				writeInt(1)
				it.writeToParcel(this, i)
			} ?: kotlin.run {
				writeInt(0)
			}

			northEast?.let {
				writeInt(1)
				it.writeToParcel(this, i)
			} ?: kotlin.run {
				writeInt(0)
			}

			writeString(placeId)

			rawResponse?.let {
				writeInt(1)
				it.writeToParcel(this, i)
			} ?: kotlin.run {
				writeInt(0)
			}

			southWest?.let {
				writeInt(1)
				it.writeToParcel(this, i)
			} ?: kotlin.run {
				writeInt(0)
			}
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<Result> {
		override fun createFromParcel(parcel: Parcel): Result {
			return Result(parcel)
		}

		override fun newArray(size: Int): Array<Result?> {
			return arrayOfNulls(size)
		}
	}
}
