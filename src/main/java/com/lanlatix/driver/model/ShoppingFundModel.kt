package com.lanlatix.driver.model

/** One page of the shopping-fund history, with the fund's balance. */
class ShoppingFundModel {
    var creditDataHistoryModelList: List<CreditDataHistoryModel>? = null
    var pagination: PaginationModel? = null
    var creditAmount: CreditAmountShoppingFundModel? = null
}
