package com.lanlatix.driver.model

/** One page of the security-bond history, with the bond's balance. */
class CreditSecurityBondModel {
    var creditDataHistoryModelList: List<CreditDataHistoryModel>? = null
    var pagination: PaginationModel? = null
    var creditAmount: CreditAmountSecurityBondModel? = null
}
