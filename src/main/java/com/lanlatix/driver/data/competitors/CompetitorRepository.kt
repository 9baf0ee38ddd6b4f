package com.lanlatix.driver.data.competitors

import com.lanlatix.driver.data.competitors.model.CompetitorResponse
import io.reactivex.Maybe

interface CompetitorRepository {

    /** Makes the next getCompetitorApps fetch from the server. */
    fun clearExpiredTime()

    /**
     * The competitor apps and whether the driver already has a banned app on record. The list is
     * fetched at most every 10 minutes unless ignoreTimeCheck is set.
     */
    fun getCompetitorApps(ignoreTimeCheck: Boolean = false): Maybe<Pair<List<CompetitorResponse>, Boolean>>

    /** Package names of the competitor apps, for a driver still in onboarding. */
    fun onBoardingGetCompetitorApps(): Maybe<List<String>>

    fun saveCompetitorAppsAtLocal(competitor: List<CompetitorResponse>)
}
