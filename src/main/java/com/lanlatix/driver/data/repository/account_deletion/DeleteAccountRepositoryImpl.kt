/*
 * Fetches deletion reasons and submits the user's choices through DeleteAccountService, with each
 * call wrapped by safeApiCall into a DataResult.
 */
package com.lanlatix.driver.data.repository.account_deletion

import com.lanlatix.driver.data.BaseRepository
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.source.remote.user.DeleteAccountService

class DeleteAccountRepositoryImpl(private val accountDeletionService: DeleteAccountService) :
    BaseRepository(),
    DeleteAccountRepository {
    /**
     * Unwraps the response so callers get only the list, which may be null.
     */
    override suspend fun getAccountDeletionReason(): DataResult<List<DeleteAccountReasonModel>?> =
        safeApiCall { accountDeletionService.getAccountDeletionReason().data }

    override suspend fun submitDeletionReasons(reasons: List<DeleteAccountReasonModel>?): DataResult<Any> {
        val body = getParamToSubmitDeletionReasons(reasons)
        return safeApiCall { accountDeletionService.submitDeletionReasons(body) }
    }

    /**
     * Reasons 1 and 2 checked, with 2 being other and holding "x", give delete_reason_ids [1, 2]
     * and other_reason "x".
     */
    private fun getParamToSubmitDeletionReasons(reasons: List<DeleteAccountReasonModel>?): HashMap<String, Any?> =
        hashMapOf<String, Any?>().apply {
            put("delete_reason_ids", reasons?.filter { it.isChecked }?.map { it.id } ?: listOf<Any?>())
            // Takes the first reason flagged as other, checked or not; empty text leaves
            // other_reason out.
            val otherContent = reasons?.find { it.isOther == true }?.otherContent
            if (!otherContent.isNullOrEmpty()) {
                put("other_reason", otherContent)
            }
        }
}
