package com.lanlatix.driver.model

import com.google.gson.annotations.SerializedName

/** The shopping fund sent with its history. */
data class CreditAmountShoppingFundModel(
    @SerializedName("shopping_fund_balance")
    val shoppingFundBalance: Double = 0.0
)
