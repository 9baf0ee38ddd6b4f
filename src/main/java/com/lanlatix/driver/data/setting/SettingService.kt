/*
 * Retrofit declarations for the driver settings endpoints. The settings/drivers and
 * drivers/settings paths each appear twice: once returning an RxJava Maybe and once as a suspend
 * function for coroutine callers. The report-issue link comes back as a raw response body.
 */
package com.lanlatix.driver.data.setting

import com.lanlatix.driver.data.setting.model.SettingsBySectionTypeModel
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.networking.retrofit_util.CustomRetrofitMap
import io.reactivex.Maybe
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface SettingService {
    @GET("settings/drivers")
    fun getSettings(): Maybe<SettingsModel>

    /**
     * encoded = true makes Retrofit send the map's keys and values without percent-encoding them,
     * so callers must pass them already encoded.
     */
    @GET("drivers/settings")
    fun getSettingsBySectionType(@QueryMap(encoded = true) requestParams: CustomRetrofitMap): Maybe<SettingsBySectionTypeModel>

    @GET("service_areas/report_issue_link")
    fun getReportIssueUrl(): Single<ResponseBody>

    @GET("settings/drivers")
    suspend fun getSettingsForBackgroundUpdate(): SettingsModel

    @GET("drivers/settings")
    suspend fun getSettingsBySectionTypeCoroutine(@QueryMap(encoded = true) requestParams: CustomRetrofitMap): SettingsBySectionTypeModel
}
