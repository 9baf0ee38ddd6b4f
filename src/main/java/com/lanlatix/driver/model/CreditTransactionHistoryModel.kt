package com.lanlatix.driver.model

/** One page of the wallet's transaction history, with the current credit amount. */
class CreditTransactionHistoryModel {
    var creditDataHistoryModelList: List<CreditDataHistoryModel>? = null
    var pagination: PaginationModel? = null
    var creditAmount: CreditAmountHistoryModel? = null
}
