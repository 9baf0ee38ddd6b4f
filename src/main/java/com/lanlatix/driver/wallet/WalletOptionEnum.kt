package com.lanlatix.driver.wallet

/** The options listed on the wallet screen; each opens its own screen or sheet. */
enum class WalletOptionEnum {
    TOP_UP,
    TRANSACTION,
    PAYMENT,
    MAINTAINING,
    SECURITY,
    REQUEST_EARLY_PAYOUT,
    WALLET_INFO_CENTER,
}
