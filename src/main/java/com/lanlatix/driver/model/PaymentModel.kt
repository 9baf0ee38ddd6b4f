/*
 * Describes one payment as Gson maps it from JSON through the snake_case keys and lets Android
 * pass it between components as a Parcelable. writeToParcel writes the fields in a fixed order,
 * and Creator.createFromParcel reads them back in exactly that order. Nullable strings are written
 * as they are. Each nullable number goes after an int presence flag, 0 for null and 1 for a value,
 * so null survives the round trip. Android finds the Creator through the CREATOR field.
 */
package com.lanlatix.driver.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PaymentModel(
    val id: String? = null,
    val amount: Int? = null,
    @SerializedName("bank_name")
    val bankName: String? = null,
    @SerializedName("bank_code")
    val bankCode: String? = null,
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("payment_info")
    val paymentInfo: String? = null,
    @SerializedName("bank_logo")
    val bankLogo: String? = null,
    @SerializedName("expired_at")
    val expiredAt: Long? = null,
    @SerializedName("paid_at")
    val paidAt: Long? = null,
    @SerializedName("status")
    val status: String? = null,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // A bare writeInt cannot carry null, so a flag comes first: null writes just 0, and amount
        // 5000 writes 1 then 5000.
        if (amount == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(amount)
        }
        parcel.writeString(bankName)
        parcel.writeString(bankCode)
        parcel.writeString(code)
        parcel.writeString(paymentInfo)
        parcel.writeString(bankLogo)

        // Same flag scheme for the Long: expiredAt null writes 0, otherwise 1 followed by the
        // long.
        if (expiredAt == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeLong(expiredAt)
        }

        if (paidAt == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeLong(paidAt)
        }
        parcel.writeString(status)
    }

    /**
     * Each read here must match the write sequence in writeToParcel; adding, removing or
     * reordering a field on one side only shifts every later read onto the wrong bytes.
     */
    class Creator : Parcelable.Creator<PaymentModel> {
        override fun createFromParcel(parcel: Parcel): PaymentModel {
            return PaymentModel(
                id = parcel.readString(),
                amount = if (parcel.readInt() == 0) null else parcel.readInt(),
                bankName = parcel.readString(),
                bankCode = parcel.readString(),
                code = parcel.readString(),
                paymentInfo = parcel.readString(),
                bankLogo = parcel.readString(),
                expiredAt = if (parcel.readInt() == 0) null else parcel.readLong(),
                paidAt = if (parcel.readInt() == 0) null else parcel.readLong(),
                status = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<PaymentModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentModel> = Creator()
    }
}
