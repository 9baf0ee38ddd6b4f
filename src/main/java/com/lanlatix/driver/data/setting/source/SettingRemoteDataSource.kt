/*
 * Serves settings from the backend through SettingService, both as RxJava Maybe calls and as
 * suspend calls. Section requests build a query map holding the section type and pass it to the
 * service wrapped in CustomRetrofitMap. The report-issue response is parsed here into a
 * JSONObject. The save and local-read methods of SettingDataSource are not served by this class
 * and throw.
 */
package com.lanlatix.driver.data.setting.source

import android.text.TextUtils

import com.lanlatix.driver.data.setting.SettingDataSource
import com.lanlatix.driver.data.setting.SettingService
import com.lanlatix.driver.data.setting.model.SettingsBySectionTypeModel
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.networking.retrofit_util.CustomRetrofitMap

import io.reactivex.Maybe

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

class SettingRemoteDataSource(private val settingApi: SettingService) : SettingDataSource {

    override fun getReportIssueUrl(): Maybe<JSONObject> {
        // Reads the raw body as a string and parses it. A body that is not a JSON object, such as
        // plain text, raises JSONException, which becomes an empty Maybe instead of an error.
        return settingApi.getReportIssueUrl().flatMapMaybe { responseBody: ResponseBody ->
            val ob: JSONObject? = try {
                JSONObject(responseBody.string())
            } catch (e: JSONException) {
                null
            }
            if (ob != null) Maybe.just(ob) else Maybe.empty()
        }
    }

    /**
     * Uses the background-update endpoint, so this suspend path and the Rx getSettings below reach
     * different service methods.
     */
    override suspend fun getSettings(): SettingsModel {
        return settingApi.getSettingsForBackgroundUpdate()
    }

    override suspend fun getSettingsBySectionType(sectionType: String): SettingsBySectionTypeModel {
        val queryParams: HashMap<String, Any> = getQueryParamsForGetSettingsBySectionType(null, sectionType)
        return settingApi.getSettingsBySectionTypeCoroutine(CustomRetrofitMap(queryParams))
    }

    /**
     * This source stores nothing, so each of these local-only calls always fails with
     * UnsupportedOperationException.
     */
    override fun saveSettingsAtLocal(settingsModel: SettingsModel) {
        throw UnsupportedOperationException("Operation is not available!!")
    }

    override fun saveSettingsBySectionTypeAtLocal(settingsBySectionTypeModel: SettingsBySectionTypeModel) {
        throw UnsupportedOperationException("Operation is not available!!")
    }

    /**
     * Fails in the same way; local reads are answered by SettingLocalDataSource.
     */
    override fun getLocalSettings(): SettingsModel {
        throw UnsupportedOperationException("Operation is not available!!")
    }

    override fun getSettings(accessToken: String?): Maybe<SettingsModel> {
        return settingApi.getSettings()
    }

    override fun getSettingsBySectionType(accessToken: String?, sectionType: String): Maybe<SettingsBySectionTypeModel> {
        val queryParams: HashMap<String, Any> = getQueryParamsForGetSettingsBySectionType(accessToken, sectionType)
        // Sends the same section query map as the suspend variant, but to the Rx service method
        // instead of the coroutine one.
        return settingApi.getSettingsBySectionType(CustomRetrofitMap(queryParams))
    }

    private fun getQueryParamsForGetAllSettings(accessToken: String?): HashMap<String, Any> {
        val params: HashMap<String, Any> = hashMapOf()
        if (!TextUtils.isEmpty(accessToken)) {
            accessToken?.let {
                params["access_token"] = it
            }
        }
        return params
    }

    /**
     * Builds a fresh map on each call with one entry, so sectionType "general" yields
     * {section_type=general}.
     */
    private fun getQueryParamsForGetSettingsBySectionType(accessToken: String?, sectionType: String): HashMap<String, Any> {
        val params: HashMap<String, Any> = hashMapOf()
        params["section_type"] = sectionType
        return params
    }
}
