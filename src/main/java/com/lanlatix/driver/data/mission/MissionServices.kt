/*
 * Declares the Retrofit calls for the mission backend, and every call suspends. The three list
 * endpoints share the page and per_page query parameters and differ only in path and payload type.
 * Most responses arrive wrapped in MissionCtrlResponse.
 */
package com.lanlatix.driver.data.mission

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface MissionServices {

    @GET("missions/available")
    suspend fun getAvailableMissions(
        @Query("page") page: Int,
        @Query("per_page") perPage: Int
    ): MissionCtrlResponse<AvailableMissionListData>

    @GET("missions/active")
    suspend fun getActiveMissions(
        @Query("page") page: Int,
        @Query("per_page") perPage: Int
    ): MissionCtrlResponse<ActiveMissionListData>

    @GET("missions/completed")
    suspend fun getCompletedMissions(
        @Query("page") page: Int,
        @Query("per_page") perPage: Int
    ): MissionCtrlResponse<CompletedMissionListData>

    @GET("missions/{id}")
    suspend fun getMissionDetail(
        @Path("id") id: String
    ): MissionCtrlResponse<MissionDetailModel>

    @GET("campaigns/active")
    suspend fun getActiveCampaigns(): MissionCtrlResponse<ActiveCampaignListData>

    /**
     * Sends the caller's key as the Idempotency-Key request header, with the mission id in the
     * path.
     */
    @POST("missions/{id}/accept")
    suspend fun acceptMission(
        @Path("id") id: String,
        @Header("Idempotency-Key") idempotencyKey: String
    ): MissionCtrlResponse<MissionAcceptResultModel>

    @GET
    suspend fun getDownloadUrl(
        @Url downloadUrl: String,
        @Query("streamId") streamId: String
    ): List<DownloadUrlItem>

    @GET("state/{user}")
    suspend fun getUserState(
        @Path("user") userId: String
    ): MissionCtrlResponse<UserStateModel>
}
