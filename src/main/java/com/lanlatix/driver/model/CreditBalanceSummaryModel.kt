package com.lanlatix.driver.model

import com.google.gson.annotations.SerializedName

/** How the wallet's current balance is made up, as the balance-summary dialog lists it. */
data class CreditBalanceSummaryModel(
    @SerializedName("earning_without_commission")
    val earningWithoutCommission: Double = 0.0,
    @SerializedName("deposits")
    val deposits: Double = 0.0,
    @SerializedName("bonus_and_incentives")
    val bonusAndIncentives: Double = 0.0,
    @SerializedName("deductions")
    val deductions: Double = 0.0,
    @SerializedName("current_balance")
    val currentBalance: Double = 0.0,
    @SerializedName("minimum_balance")
    val minimumBalance: Double = 0.0,
    @SerializedName("pending_balance")
    val pendingBalance: Double = 0.0,
    /** Withholding tax. */
    @SerializedName("wht")
    val wht: Double = 0.0
)
