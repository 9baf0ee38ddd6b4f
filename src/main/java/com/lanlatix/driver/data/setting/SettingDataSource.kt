/*
 * Declares how settings are fetched and stored locally. Each fetch comes as a suspend call or an
 * RxJava Maybe taking an access token. Local read and save methods cover both the full settings
 * and per-section results.
 */
package com.lanlatix.driver.data.setting

import com.lanlatix.driver.data.setting.model.SettingsBySectionTypeModel
import com.lanlatix.driver.data.setting.model.SettingsModel

import io.reactivex.Maybe

import org.json.JSONObject

interface SettingDataSource {
    fun getLocalSettings(): SettingsModel?

    suspend fun getSettings(): SettingsModel?

    fun getSettings(accessToken: String?): Maybe<SettingsModel>

    fun saveSettingsAtLocal(settingsModel: SettingsModel)

    suspend fun getSettingsBySectionType(sectionType: String): SettingsBySectionTypeModel?

    fun getSettingsBySectionType(accessToken: String?, sectionType: String): Maybe<SettingsBySectionTypeModel>

    fun saveSettingsBySectionTypeAtLocal(settingsBySectionTypeModel: SettingsBySectionTypeModel)

    fun getReportIssueUrl(): Maybe<JSONObject>
}
