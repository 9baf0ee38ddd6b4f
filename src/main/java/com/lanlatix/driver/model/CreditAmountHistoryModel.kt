package com.lanlatix.driver.model

import com.google.gson.annotations.SerializedName

/** The credit amount sent with the transaction history. */
data class CreditAmountHistoryModel(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("amount")
    val amount: Double = 0.0,
    @SerializedName("currency")
    val currency: String? = null
)
