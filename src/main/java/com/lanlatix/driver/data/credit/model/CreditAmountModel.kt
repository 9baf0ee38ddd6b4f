package com.lanlatix.driver.data.credit.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * One credit amount (wallet balance) of the driver in one currency. maintaining_hold is sent once
 * for the account and copied onto the first amount by the data source.
 */
@Parcelize
data class CreditAmountModel(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("amount")
    var amount: Double = 0.0,
    @SerializedName("currency")
    var currency: String? = null,
    @SerializedName("maintaining_hold")
    var maintaining_hold: Double? = null
) : Parcelable
