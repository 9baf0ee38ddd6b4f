package com.lanlatix.driver.data.remote_config

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Per-country silence timer settings, keyed by lowercased country code.
 * Lookup falls back to the "default" entry when the passed country code is missing
 * or unknown, and if "default" itself is absent, falls back to [FALLBACK_ENTRY].
 */
data class SilenceTimerConfig(
    private val entriesByCountry: Map<String, SilenceTimerEntry>
) {
    fun entryFor(countryCode: String?): SilenceTimerEntry {
        // Parsed keys are trimmed and lowercased too, so " SG" and "sg" match. A null code gives a
        // null key, which matches nothing and falls through to the default.
        val key = countryCode?.trim()?.lowercase()
        return entriesByCountry[key]
            ?: entriesByCountry[KEY_DEFAULT]
            ?: FALLBACK_ENTRY
    }

    companion object {
        private const val KEY_DEFAULT = "default"

        /**
         * Disabled, so a config without a "default" entry never turns the timer on.
         */
        val FALLBACK_ENTRY = SilenceTimerEntry(enabled = false, minutes = 30)

        val DEFAULT = SilenceTimerConfig(
            entriesByCountry = mapOf(KEY_DEFAULT to FALLBACK_ENTRY)
        )

        /**
         * The TypeToken keeps the generic type, so Gson builds SilenceTimerEntry values rather
         * than raw maps.
         */
        private val mapType = object : TypeToken<Map<String, SilenceTimerEntry>>() {}.type

        /**
         * Parses a JSON blob into [SilenceTimerConfig]. A blank string or an empty map
         * yields [DEFAULT]; keys are trimmed and lowercased.
         */
        fun parse(json: String?): SilenceTimerConfig {
            if (json.isNullOrBlank()) return DEFAULT
            val map: Map<String, SilenceTimerEntry>? = Gson().fromJson(json, mapType)
            // Gson returns null for a JSON null literal, which is handled here as well.
            if (map.isNullOrEmpty()) return DEFAULT
            return SilenceTimerConfig(
                entriesByCountry = map.mapKeys { (k, _) -> k.trim().lowercase() }
            )
        }
    }
}
