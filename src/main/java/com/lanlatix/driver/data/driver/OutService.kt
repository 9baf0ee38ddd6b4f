package com.lanlatix.driver.data.driver

import io.reactivex.Completable
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

/** Calls to APIs outside the app's servers; each call carries its full URL. */
interface OutService {

    /** Tells the driver-status (Ranger line) service that the driver joined it. */
    @POST
    fun sendInfoJoinRangerLine(
        @Url url: String,
        @Header("Authorization") authToken: String,
        @Body params: HashMap<String, Any>
    ): Completable
}
