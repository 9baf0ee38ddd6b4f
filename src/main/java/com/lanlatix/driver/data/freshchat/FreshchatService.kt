package com.lanlatix.driver.data.freshchat

import io.reactivex.Completable
import retrofit2.http.Body
import retrofit2.http.PUT
import retrofit2.http.Path

interface FreshchatService {

    @PUT("drivers/{id}/freshchat_restore_id")
    fun updateFreshchatRestoreId(@Path("id") driverId: String, @Body body: HashMap<String, Any>): Completable
}
