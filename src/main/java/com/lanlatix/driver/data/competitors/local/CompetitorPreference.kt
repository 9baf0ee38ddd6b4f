package com.lanlatix.driver.data.competitors.local

import com.lanlatix.driver.data.competitors.model.CompetitorResponse

/** The last competitor list fetched, kept on the device. */
interface CompetitorPreference {
    fun getCompetitorApps(): List<CompetitorResponse>?

    fun saveCompetitorApps(list: List<CompetitorResponse>)
}
