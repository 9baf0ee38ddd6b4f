/*
 * Supplies competitor app lists from a network service, keeping the last fetched list in
 * preferences and the fetch time in memory. getCompetitorApps serves the stored list for ten
 * minutes after a fetch unless the caller or clearExpiredTime forces a refresh. Each fetch parses
 * the raw body, stamps the time and overwrites the stored list. The onboarding path always fetches
 * and returns only package names.
 */
package com.lanlatix.driver.data.competitors

import com.lanlatix.driver.data.competitors.local.CompetitorPreference
import com.lanlatix.driver.data.competitors.model.CompetitorResponse
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.reactivex.Maybe
import okhttp3.ResponseBody

class CompetitorRepositoryImp(
    private val competitorPreference: CompetitorPreference,
    private val competitorsApi: CompetitorsService
) : CompetitorRepository {

    /**
     * Held only in memory, so a new instance starts at zero and its first call always fetches.
     */
    private var updatedAt = 0L

    override fun clearExpiredTime() {
        updatedAt = 0L
    }

    override fun getCompetitorApps(ignoreTimeCheck: Boolean): Maybe<Pair<List<CompetitorResponse>, Boolean>> {
        // A failed read is treated like an empty cache, which forces a fetch.
        val competitorStoredList = try {
            competitorPreference.getCompetitorApps()
        } catch (e: Exception) {
            null
        }
        // Ten minutes is 600,000 ms: after a fetch at time t, calls serve the stored list until
        // t+600,000, and a later call fetches again.
        return if (ignoreTimeCheck || System.currentTimeMillis() - updatedAt > (10 * 60 * 1000) || competitorStoredList == null) {
            competitorsApi.getListCompetitorApps(true).flatMapMaybe {
                val pair = parseDataCompetitorApp(it)

                updatedAt = System.currentTimeMillis()

                competitorPreference.saveCompetitorApps(pair.first)

                Maybe.just(pair)
            }
        } else {
            // The banned-apps flag is not stored, so cached results always report false.
            Maybe.just(Pair(competitorStoredList, false))
        }
    }

    override fun onBoardingGetCompetitorApps(): Maybe<List<String>> {
        return competitorsApi.onBoardingGetListCompetitorApps().flatMapMaybe {
            // A response without usable package_names completes empty instead of emitting a list.
            onBoardingParseDataCompetitorApp(it)
                ?.let { list -> Maybe.just(list) }
                ?: Maybe.empty()
        }
    }

    private fun onBoardingParseDataCompetitorApp(responseBody: ResponseBody): ArrayList<String>? {
        val body = responseBody.string()

        val responseJson = JsonParser().parse(body).asJsonObject
        if (!responseJson.has("package_names") || responseJson.get("package_names").isJsonNull) return null

        val packageNameJsonArray = responseJson.getAsJsonArray("package_names")
        val packageNameList = arrayListOf<String>()
        packageNameJsonArray.forEach {
            packageNameList.add(it.asString)
        }

        return packageNameList
    }

    override fun saveCompetitorAppsAtLocal(competitor: List<CompetitorResponse>) {
        competitorPreference.saveCompetitorApps(competitor)
    }

    private fun parseDataCompetitorApp(responseBody: ResponseBody): Pair<List<CompetitorResponse>, Boolean> {
        val body = responseBody.string()

        val responseJson = JsonParser().parse(body).asJsonObject
        // A missing or null additional_info becomes an empty object, so the flag lookup below
        // falls back to false.
        val additionalInfo = if (responseJson.has("additional_info") && !responseJson.get(
                "additional_info"
            ).isJsonNull
        ) {
            responseJson.getAsJsonObject("additional_info")
        } else {
            JsonObject()
        }
        val hasDriverExistedBannedApps = try {
            additionalInfo["driver_existed_banned_apps"].asBoolean
        } catch (e: Exception) {
            false
        }
        // Without data, the flag is still returned, paired with an empty list.
        if (!responseJson.has("data") || responseJson.get("data").isJsonNull) return Pair(
            arrayListOf(),
            hasDriverExistedBannedApps
        )
        val data = responseJson.getAsJsonArray("data")
        val competitorRespList = arrayListOf<CompetitorResponse>()

        for (item in data) {
            competitorRespList.add(
                Gson().fromJson(
                    item.asJsonObject.toString(),
                    CompetitorResponse::class.java
                )
            )

        }

        return Pair(competitorRespList, hasDriverExistedBannedApps)
    }
}
