/*
 * Holds a credit response as a list of CreditAmountModel entries plus three amounts read from the
 * JSON keys maintaining_hold, minimum_top_up and recommended_top_up, and flattens it into a Parcel
 * so it can be passed between Android components. writeToParcel and CREATOR.createFromParcel must
 * use the same order: list size, each element, then the three doubles.
 */
package com.lanlatix.driver.data.credit.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class CreditAccount(
    val data: List<CreditAmountModel>,
    @SerializedName("maintaining_hold")
    val maintainingHold: Double = 0.0,
    @SerializedName("minimum_top_up")
    val minimumTopUp: Double = 0.0,
    @SerializedName("recommended_top_up")
    val recommendedTopUp: Double = 0.0,

    ) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The element count goes first so createFromParcel knows how many entries to read back; a
        // two-item list is written as 2, item, item, then the three doubles.
        parcel.writeInt(data.size)
        data.forEach { parcel.writeParcelable(it, flags) }
        parcel.writeDouble(maintainingHold)
        parcel.writeDouble(minimumTopUp)
        parcel.writeDouble(recommendedTopUp)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CreditAccount> {
            override fun createFromParcel(parcel: Parcel): CreditAccount {
                val dataListSize = parcel.readInt()
                val dataList = ArrayList<CreditAmountModel?>(dataListSize)
                for (i in 0 until dataListSize) {
                    // Each element is read with this class's class loader, in the order it was
                    // written.
                    dataList.add(parcel.readParcelable(CreditAccount::class.java.classLoader))
                }
                @Suppress("UNCHECKED_CAST")
                return CreditAccount(
                    dataList as List<CreditAmountModel>,
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readDouble()
                )
            }

            override fun newArray(size: Int): Array<CreditAccount?> {
                return arrayOfNulls(size)
            }
        }
    }
}
