/*
 * Stores the competitor list as a single Gson JSON string in a private shared-preferences file,
 * and reads it back into a list.
 */
package com.lanlatix.driver.data.competitors.local

import android.content.Context
import android.content.SharedPreferences
import com.lanlatix.driver.data.competitors.model.CompetitorResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class CompetitorPreferenceImp(context: Context) : CompetitorPreference {

    private val preferences: SharedPreferences =
        context.getSharedPreferences(
            "com.lanlatix.driver.COMPETITOR_SHARED_PREFERENCES",
            Context.MODE_PRIVATE
        )

    override fun getCompetitorApps(): List<CompetitorResponse>? {
        val regionList = preferences.getString("com.lanlatix.driver.PREFS_COMPETITOR_LIST", null)
        return regionList?.let {
            // A missing or empty stored string yields null, which the repository treats as no
            // cache and answers with a network fetch.
            if (it.isNotEmpty()) {
                val type: Type = object : TypeToken<List<CompetitorResponse>>() {}.type
                Gson().fromJson<List<CompetitorResponse>>(it, type)
            } else {
                null
            }
        }
    }

    override fun saveCompetitorApps(list: List<CompetitorResponse>) {
        preferences.edit().run {
            val listRegion = Gson().toJson(list)
            putString("com.lanlatix.driver.PREFS_COMPETITOR_LIST", listRegion)
            // apply writes to disk in the background but updates the in-memory values at once, so
            // an immediate read sees the new list.
            apply()
        }
    }
}
