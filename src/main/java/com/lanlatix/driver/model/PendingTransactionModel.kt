package com.lanlatix.driver.model

/** One page of the wallet's pending payments. */
class PendingTransactionModel {
    var pendingDataHistoryModelList: List<PendingDataHistoryModel>? = null
    var pagination: PaginationModel? = null
}
