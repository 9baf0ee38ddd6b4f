/*
 * Declares the settings operations offered to callers. Full or per-section settings can be fetched
 * as an RxJava Maybe, where forceUpdate and ignoreTimeCheck default to false, or per-section as a
 * suspend call wrapped in DataResult. Separate calls cover clearing the expiry time, reacting to
 * settings changes and fetching the report-issue URL.
 */
package com.lanlatix.driver.data.setting

import android.content.Context

import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.setting.model.SettingsBySectionTypeModel
import com.lanlatix.driver.data.setting.model.SettingsModel

import io.reactivex.Maybe

import org.json.JSONObject

interface SettingRepository {
    fun getSettings(
        context: Context,
        forceUpdate: Boolean,
        ignoreTimeCheck: Boolean = false
    ): Maybe<SettingsModel>

    fun getLocalSettings(): SettingsModel?

    fun getSettingsBySectionType(
        context: Context,
        sectionType: String,
        forceUpdate: Boolean,
        ignoreTimeCheck: Boolean = false
    ): Maybe<SettingsBySectionTypeModel>

    fun clearExpiredTime()

    suspend fun getSettingsBySectionType(sectionType: String): DataResult<SettingsBySectionTypeModel>

    /**
     * onSuccess receives the SettingsModel when this call delivers one.
     */
    suspend fun onSettingsChanged(onSuccess: (SettingsModel) -> Unit)

    fun getReportIssueUrl(): Maybe<JSONObject>
}
