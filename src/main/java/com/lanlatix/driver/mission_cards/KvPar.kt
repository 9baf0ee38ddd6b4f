/*
 * Holds a mission's duration and reward strings so they can travel in a Parcel; writeToParcel
 * writes duration then reward, and createFromParcel reads them back in that same order, so both
 * sides must change together.
 */
package com.lanlatix.driver.mission_cards

import android.os.Parcel
import android.os.Parcelable

data class KvPar(
        val duration: String? = "",
        val reward: String? = "") : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR: Parcelable.Creator<KvPar> {
        override fun createFromParcel(parcel: Parcel): KvPar {
            return KvPar(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<KvPar?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(duration)
        dest.writeString(reward)
    }
}
