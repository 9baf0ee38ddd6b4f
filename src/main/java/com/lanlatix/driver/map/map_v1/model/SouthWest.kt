/*
 * Holds a latitude and longitude pair. It writes latitude then longitude to a Parcel, and
 * createFromParcel reads them back left to right in that same order.
 */
package com.lanlatix.driver.map.map_v1.model

import android.os.Parcel
import android.os.Parcelable

data class SouthWest(

	val latitude: Double,

	val longitude: Double
): Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, i: Int) {

		with(parcel) {
			writeDouble(latitude)
			writeDouble(longitude)
		}
	}

	companion object CREATOR : Parcelable.Creator<SouthWest> {
		override fun createFromParcel(parcel: Parcel): SouthWest {
			return SouthWest(parcel.readDouble(), parcel.readDouble())
		}

		override fun newArray(size: Int): Array<SouthWest?> {
			return arrayOfNulls(size)
		}
	}
}
