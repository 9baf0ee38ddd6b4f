/*
 * Decides, per access token, whether driver settings come from the remote source or the local
 * source, and writes each remote result back to local storage. updatedAtMap holds the time of the
 * last remote fetch for each token. It is shared by the full-settings and section-type paths, so a
 * fetch on one path resets the ten-minute window for both. The Rx methods either force a remote
 * call or read local first and fall back to remote. The suspend methods go remote through
 * safeApiCall and never check the window.
 */
package com.lanlatix.driver.data.setting

import android.content.Context
import com.lanlatix.driver.data.BaseRepository
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.setting.model.SettingsBySectionTypeModel
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.storage.DriverUserManager
import io.reactivex.Maybe
import org.json.JSONObject

class SettingRepositoryImp(
    private val settingLocalDataSource: SettingDataSource,
    private val settingRemoteDataSource: SettingDataSource,
) : BaseRepository(), SettingRepository {
    companion object {
        /**
         * Ten minutes: 10 * 60 * 1000 = 600000 ms.
         */
        private const val CACHE_MILLIS = 10 * 60 * 1000L
    }

    /**
     * Keyed by access token, so each token has its own expiry. Clearing it makes the next forced
     * call count as expired.
     */
    private var updatedAtMap: HashMap<String, Long> = HashMap()

    override fun clearExpiredTime() {
        updatedAtMap.clear()
    }

    override fun getSettings(
        context: Context,
        forceUpdate: Boolean,
        ignoreTimeCheck: Boolean
    ): Maybe<SettingsModel> {
        val access = DriverUserManager.getCurrentAccessToken(context)
        val updatedAt = updatedAtMap[access] ?: 0
        // With no stored time, updatedAt is 0 and the difference is the full epoch time, so
        // isExpired is true. A fetch five minutes ago gives about 300000, which is not above
        // 600000, so isExpired is false.
        val isExpired = (System.currentTimeMillis() - updatedAt) > CACHE_MILLIS

        // The call goes remote-only just when forceUpdate is set and either the window has passed
        // or ignoreTimeCheck skips the check. Without forceUpdate, expiry alone never triggers a
        // remote read.
        return if (forceUpdate && (ignoreTimeCheck || isExpired)) {
            settingRemoteDataSource.getSettings(access).doOnSuccess {
                updatedAtMap[access] = System.currentTimeMillis()
                settingLocalDataSource.saveSettingsAtLocal(it)
            }
        } else {
            val localSettings = settingLocalDataSource.getSettings(access)
            val remoteSettings = settingRemoteDataSource.getSettings(access)

            // switchIfEmpty subscribes to the remote Maybe only if the local one completes without
            // a value. Only that remote success refreshes the timestamp and the local copy.
            localSettings.switchIfEmpty(remoteSettings.doOnSuccess {
                updatedAtMap[access] = System.currentTimeMillis()
                settingLocalDataSource.saveSettingsAtLocal(it)
            })
        }

    }

    override fun getSettingsBySectionType(
        context: Context,
        sectionType: String,
        forceUpdate: Boolean,
        ignoreTimeCheck: Boolean
    ): Maybe<SettingsBySectionTypeModel> {
        val access = DriverUserManager.getCurrentAccessToken(context)
        val updatedAt = updatedAtMap[access] ?: 0
        val isExpired = (System.currentTimeMillis() - updatedAt) > CACHE_MILLIS

        // Same rule as getSettings, and the timestamp lands in the same per-token entry.
        return if (forceUpdate && (ignoreTimeCheck || isExpired)) {
            settingRemoteDataSource.getSettingsBySectionType(access, sectionType).doOnSuccess {
                updatedAtMap[access] = System.currentTimeMillis()
                settingLocalDataSource.saveSettingsBySectionTypeAtLocal(it)
            }
        } else {
            val settingsBySectionTypeLocal =
                settingLocalDataSource.getSettingsBySectionType(access, sectionType)
            val settingsBySectionTypeRemote =
                settingRemoteDataSource.getSettingsBySectionType(access, sectionType)

            settingsBySectionTypeLocal.switchIfEmpty(settingsBySectionTypeRemote.doOnSuccess {
                updatedAtMap[access] = System.currentTimeMillis()
                settingLocalDataSource.saveSettingsBySectionTypeAtLocal(it)
            })
        }
    }

    override fun getLocalSettings(): SettingsModel? {
        return settingLocalDataSource.getLocalSettings()
    }

    override fun getReportIssueUrl(): Maybe<JSONObject> {
        return settingRemoteDataSource.getReportIssueUrl()
    }

    override suspend fun onSettingsChanged(onSuccess: (SettingsModel) -> Unit) {
        val access = DriverUserManager.getCurrentAccessToken()

        // On failure or null data, nothing is stamped or saved, and onSuccess is not called.
        val result = safeApiCall { settingRemoteDataSource.getSettings() }

        if (result is DataResult.Success) {
            result.data?.let { settings ->
                updatedAtMap[access] = System.currentTimeMillis()
                settingLocalDataSource.saveSettingsAtLocal(settings)

                onSuccess(settings)
            }
        }
    }

    /**
     * Remote only; neither reads nor writes updatedAtMap or local storage.
     */
    override suspend fun getSettingsBySectionType(sectionType: String) =
        safeApiCall { settingRemoteDataSource.getSettingsBySectionType(sectionType) }
}
