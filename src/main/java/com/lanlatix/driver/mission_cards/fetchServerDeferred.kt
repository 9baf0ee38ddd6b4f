package com.lanlatix.driver.mission_cards

import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.mission.MissionListResult

/**
 * Fetches the first page of server data for [tab].
 */
internal suspend fun MissionViewModel.fetchServerDeferred(tab: MissionTab): DataResult<MissionListResult> =
    missionRepository.getMissions(tab = tab, page = 1)
