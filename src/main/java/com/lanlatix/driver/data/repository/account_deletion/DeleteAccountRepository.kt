package com.lanlatix.driver.data.repository.account_deletion

import com.lanlatix.driver.data.DataResult

interface DeleteAccountRepository {
    /** The reasons a driver can give for deleting the account. */
    suspend fun getAccountDeletionReason(): DataResult<List<DeleteAccountReasonModel>?>

    /** Sends the checked reasons, and the text of the "other" reason when given. */
    suspend fun submitDeletionReasons(reasons: List<DeleteAccountReasonModel>?): DataResult<Any>
}
