package com.lanlatix.driver.util

import android.content.Context
import android.util.Log
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.remote_config.SilenceTimerEntry
import com.lanlatix.driver.storage.DriverUserManager

/**
 * UC5: "Ring Timer" for Sounds, applied per country.
 *
 * Mechanism:
 *  - Mark {driverCountryCode, ringAtMillis} into SharedPref whenever NEW_BOOKING sound plays.
 *  - When a new NEW_BOOKING arrives within X mins of the last ring for the SAME country,
 *    the sound is silenced.
 */
object SoundSilenceTimer {

    /**
     * Decide whether the NEW_BOOKING sound should be silenced for the current event.
     * Mute condition:
     *  - Timer enabled
     *  - Driver's current country matches the marked country
     *  - (now - ringAt) < X minutes
     */
    fun shouldSilenceNewBookingSound(context: Context, bookingId: String? = null): Boolean {
        // Marking uses the same resolution, so the mark and this check compare codes from the same
        // source.
        val resolvedCountryCode = resolveCountryCode(context)
        val entry = LanlatixGlobal.newBookingSilenceTimerConfig.entryFor(resolvedCountryCode)

        // A pair of country and ring time in millis, null before the first mark.
        val lastRingSession = SharedPref.getLastNewBookingRang()
        val markCountry = lastRingSession?.first
        val markAtMillis = lastRingSession?.second
        val now = System.currentTimeMillis()

        // Computed before logging so the debug line shows exactly the value returned.
        val shouldSilence = isWithinSilenceWindow(entry, resolvedCountryCode, markCountry, markAtMillis, now)

        if (MainApplication.isDebugMode()) {
            val driverUser = DriverUserManager.getCurrentDriverUser(context)
            // Debug dump of the values behind the silence decision
            Dlog.buildLongLogMsg(
                "UC5_CHECK driverCountry=${driverUser?.countryCode} " +
                    "resolvedCountry=$resolvedCountryCode " +
                    "globalCountry=${LanlatixGlobal.getCountry_code()} " +
                    "backupCountry=${SharedPref.getBackupCountryCode()} " +
                    "entryEnabled=${entry.enabled} entryMinutes=${entry.minutes} " +
                    "markCountry=$markCountry markAt=$markAtMillis " +
                    "result=${if (shouldSilence) "SILENCE" else "ALLOW"}"
            ).forEach { Log.d("DLVR_LOG", it) }
        }

        return shouldSilence
    }

    /**
     * Call this when the NEW_BOOKING sound just started playing.
     */
    fun onNewBookingSoundPlayed(context: Context, bookingId: String? = null) {
        val resolvedCountryCode = resolveCountryCode(context)
        // Overwrites the previous mark, so only the latest ring counts.
        SharedPref.saveLastNewBookingRang(resolvedCountryCode, System.currentTimeMillis())

        if (MainApplication.isDebugMode()) {
            val driverUser = DriverUserManager.getCurrentDriverUser(context)
            Dlog.buildLongLogMsg(
                "UC5_RING_MARK driverCountry=${driverUser?.countryCode} " +
                    "resolvedCountry=$resolvedCountryCode"
            ).forEach { Log.d("DLVR_LOG", it) }
        }
    }

    /**
     * Prefers the current driver's country code; falls back to the global country code
     * when there is no driver or the code is blank.
     */
    private fun resolveCountryCode(context: Context): String {
        // A blank driver code falls back the same way as a missing driver.
        return DriverUserManager.getCurrentDriverUser(context)?.countryCode
            ?.takeIf { it.isNotBlank() }
            ?: LanlatixGlobal.getCountry_code(context)
    }

    /**
     * True while the last ring for the same country (case-insensitive) is within the configured minutes.
     */
    internal fun isWithinSilenceWindow(
        entry: com.lanlatix.driver.data.remote_config.SilenceTimerEntry,
        currentCountry: String,
        markCountry: String?,
        lastRingAtMillis: Long?,
        now: Long
    ): Boolean {
        if (!entry.enabled) return false
        // Zero or negative minutes disables the window even when the entry is enabled.
        if (entry.minutes <= 0) return false
        if (markCountry.isNullOrBlank() || lastRingAtMillis == null) return false

        // A ring marked in another country never silences. For example, mark "th" matches current
        // "TH".
        if (!markCountry.equals(currentCountry, ignoreCase = true)) return false

        // For example, minutes = 5 gives 300_000 ms, and a ring at 1_000_000 silences while now is
        // below 1_300_000. A clock moved backwards gives a negative difference, which silences.
        val timerMs = entry.minutes * 60_000L
        return (now - lastRingAtMillis) < timerMs
    }
}
