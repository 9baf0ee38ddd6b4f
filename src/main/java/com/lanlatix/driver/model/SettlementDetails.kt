/*
 * Holds a settlement status, an amount and a list of credit history entries, and flattens them
 * into a Parcel that CREATOR rebuilds by reading the same sequence back.
 */
package com.lanlatix.driver.model

import android.os.Parcel
import android.os.Parcelable

data class SettlementDetails(
		var status: String? = null,
		var amount: Double? = 0.0,
		var transactions: List<CreditDataHistoryModel>? = null
) : Parcelable {

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(status)
		if (amount == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			dest.writeDouble(amount!!)
		}
		// A 0 flag marks a null list; otherwise the size follows and then each entry's own fields.
		// Two entries write 1, 2 and then their data, while an empty list writes 1, 0 and comes
		// back as an empty list rather than null.
		if (transactions == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			dest.writeInt(transactions!!.size)
			for (creditData in transactions!!) {
				creditData.writeToParcel(dest, flags)
			}
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object {
		@JvmField
		val CREATOR = object : Parcelable.Creator<SettlementDetails> {
			override fun createFromParcel(parcel: Parcel): SettlementDetails {
				val status = parcel.readString()
				val amount = if (parcel.readInt() == 0) null else parcel.readDouble()
				val transactions = if (parcel.readInt() != 0) {
					// Items are written without per-item null markers
					val size = parcel.readInt()
					val list = ArrayList<CreditDataHistoryModel>(size)
					for (i in 0 until size) {
						list.add(CreditDataHistoryModel.CREATOR.createFromParcel(parcel))
					}
					list
				} else {
					null
				}
				return SettlementDetails(status, amount, transactions)
			}

			override fun newArray(size: Int): Array<SettlementDetails?> {
				return arrayOfNulls(size)
			}
		}
	}
}
