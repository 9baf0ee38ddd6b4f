package com.lanlatix.driver.networking.services

import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The driver's watch sets (the older, Rx form used by WatchSetApi). Every set belongs to a
 * watchsetable type, the driver's type.
 */
interface WatchSetServices {

    /** Answers {"data": [watch sets]}. */
    @GET("watch_sets")
    fun getListWatchSet(@Query("watchsetable_type") driverType: String): Observable<ResponseBody>

    @POST("watch_sets")
    fun createWatchSet(@Body param: HashMap<String, Any>): Observable<ResponseBody>

    @PUT("watch_sets/{id}")
    fun updateWatchSet(@Path("id") watchSetId: Int, @Body param: HashMap<String, Any>): Observable<ResponseBody>

    @DELETE("watch_sets/{id}")
    fun deleteWatchSet(
        @Path("id") watchSetId: Int,
        @Query("watchsetable_type") driverType: String
    ): Observable<ResponseBody>

    @GET("watch_sets/recheck_status")
    fun getRecheckWatchSetStatus(@Query("watchsetable_type") driverType: String): Observable<ResponseBody>
}
