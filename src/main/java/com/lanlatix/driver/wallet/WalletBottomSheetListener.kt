package com.lanlatix.driver.wallet

/**
 * Told which option the driver picked in the wallet option sheet.
 */
interface WalletBottomSheetListener {
    fun onOptionClickedListener(option: WalletOptionEnum)
}
