/*
 * Declares the suspending mission data operations: paged lists per tab, detail, active campaigns,
 * acceptance, user state and icon handling.
 */
package com.lanlatix.driver.data.mission

import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.mission_cards.MissionTab

interface MissionRepository {

    suspend fun getMissions(
        tab: MissionTab,
        page: Int = DEFAULT_MISSION_PAGE,
        perPage: Int = DEFAULT_MISSION_PER_PAGE
    ): DataResult<MissionListResult>

    suspend fun getMissionDetail(missionId: String): DataResult<MissionDetailModel>

    suspend fun getActiveCampaigns(): DataResult<List<CampaignModel>>

    suspend fun acceptMission(
        missionId: String,
        idempotencyKey: String
    ): DataResult<MissionAcceptResultModel>

    suspend fun getUserState(userId: String): DataResult<UserStateModel>

    /**
     * Returns the items directly rather than a DataResult, so no failure wrapper reaches the
     * caller.
     */
    suspend fun resolveIcons(items: List<MissionItem>): List<MissionItem>

    suspend fun clearIconCache()
}
