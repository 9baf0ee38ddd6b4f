package com.lanlatix.driver.model

import com.google.gson.annotations.SerializedName

/** The security bond sent with its history: balance, what is left to pay and the charge rate. */
data class CreditAmountSecurityBondModel(
    @SerializedName("security_bond_balance")
    val securityBondBalance: Double = 0.0,
    @SerializedName("remaining_amount_to_pay")
    val remainningAmountToPay: Double = 0.0,
    /** Percent of each booking's earning kept for the bond. */
    @SerializedName("security_bond_charge_percent")
    val securityBondChargePercent: Double = 0.0
)
