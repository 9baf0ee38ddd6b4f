package com.lanlatix.driver.watch_sets_v2.data

import com.lanlatix.driver.model.RecheckWatchSetModel
import com.lanlatix.driver.watch_sets_v2.data.model.ListWatchSetResponse
import com.lanlatix.driver.watch_sets_v2.data.model.WatchSetResponse
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/** The driver's watch sets, in the suspend form the v2 screens use. */
interface WatchSetV2Services {

    @GET("watch_sets")
    suspend fun getListWatchSet(@Query("watchsetable_type") driverType: String): ListWatchSetResponse

    @GET("watch_sets/recheck_status")
    suspend fun getRecheckWatchSetStatus(@Query("watchsetable_type") driverType: String): RecheckWatchSetModel

    @POST("watch_sets")
    suspend fun createWatchSet(@Body params: HashMap<String, Any?>): WatchSetResponse

    @PUT("watch_sets/{id}")
    suspend fun updateWatchSet(@Path("id") watchSetId: Int, @Body params: HashMap<String, Any?>): WatchSetResponse

    @DELETE("watch_sets/{id}")
    suspend fun deleteWatchSet(
        @Path("id") watchSetId: Int,
        @Query("watchsetable_type") driverType: String
    ): ResponseBody
}
