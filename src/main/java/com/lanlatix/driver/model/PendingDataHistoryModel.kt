package com.lanlatix.driver.model

/**
 * A pending payment of the wallet's pending list. It is the same record as
 * PendingTransactionDataModel, which already reads the pending-payments items.
 */
typealias PendingDataHistoryModel = PendingTransactionDataModel
