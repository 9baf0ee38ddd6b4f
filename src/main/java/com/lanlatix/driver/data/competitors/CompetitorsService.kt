package com.lanlatix.driver.data.competitors

import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Query

interface CompetitorsService {

    /**
     * Answers {"data": [competitor apps], "additional_info": {"driver_existed_banned_apps": ..}}.
     */
    @GET("banned_apps")
    fun getListCompetitorApps(@Query("with_additional_info") withAdditionalInfo: Boolean): Single<ResponseBody>

    /** Answers {"package_names": [..]}. */
    @GET("driver_onboarding/banned_apps")
    fun onBoardingGetListCompetitorApps(): Single<ResponseBody>
}
