package com.lanlatix.driver.data.source.remote.user

import com.lanlatix.driver.data.repository.account_deletion.DeleteAccountReasonResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface DeleteAccountService {

    @GET("drivers/me/delete_account_reasons")
    suspend fun getAccountDeletionReason(): DeleteAccountReasonResponse

    /** The body holds delete_reason_ids and, when given, other_reason. */
    @POST("drivers/me/delete_account")
    suspend fun submitDeletionReasons(@Body body: HashMap<String, Any?>): Any
}
