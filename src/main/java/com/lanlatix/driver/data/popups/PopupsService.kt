package com.lanlatix.driver.data.popups

import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface PopupsService {
    /** Answers {"object": popup} or {"object": null}. */
    @GET("service_areas/{id}/popups")
    fun getAreaPopup(@Path("id") areaId: Int, @Query("popup_type") popupType: String): Single<ResponseBody>

    @GET("drivers/me/popups")
    fun getDriverPopup(@Query("popup_type") popupType: String): Single<ResponseBody>
}
