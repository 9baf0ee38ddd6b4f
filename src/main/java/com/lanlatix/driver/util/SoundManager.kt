/*
 * Plays, stops and frees short notification sounds, using one SoundPool for each notification type
 * that init loads on the IO scheduler. Each type gets a raw resource through getSoundResId.
 * AMEND_MAJOR instead keeps both of its sounds loaded and picks one by country at play time. play
 * records the caller's notificationId and, when given a positive timeout, a main-thread timer that
 * later calls stop(notificationId), which stops every type recorded under that id. play skips,
 * without error, a type whose asynchronous load has not finished yet.
 */
package com.lanlatix.driver.util

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import com.lanlatix.driver.R
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.enums.NotificationType
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.security.InvalidParameterException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

object SoundManager {

    lateinit var audioManager: AudioManager
    /**
     * When true, play still starts the stream but at volume 0, so timers and stop calls behave as
     * they do for audible sounds.
     */
    var soundAreMuted = false

    private val soundPoolLock = Any()

    /**
     * Holds at most one loaded container per type; filled from IO threads and read by play, stop,
     * pause, resume and release.
     */
    private val soundPoolMap = ConcurrentHashMap<NotificationType, SoundPoolContainer>()
    /**
     * Pending timeout timer per type; disposed by stop, release or a new play of that type.
     */
    private val disposableMap = HashMap<NotificationType, Disposable>()
    /**
     * Last notificationId given to play for each type, so stop(notificationId) can find the types
     * to stop; that stop removes the matching entries.
     */
    private val notificationIdMap = HashMap<NotificationType, Int>()

    /**
     * Keyed by isAmendMajorThailand: true holds lanlatix_song and false holds horn_sound. Both
     * are loaded, so the choice is made at play time from the current country.
     */
    private val amendMajorSoundPoolMap = ConcurrentHashMap<Boolean, SoundPoolContainer>()

    /**
     * The containsKey check runs before the async load, so two quick calls can both build a
     * container; putIfAbsent under the lock keeps the first one and releases the second pool.
     */
    private fun loadSound(
        context: Context,
        type: NotificationType,
        volume: Float = 1f
    ) {

        if (soundPoolMap.containsKey(type)) {
            return //already loaded
        }

        Completable.fromAction {

            // The country only changes the result for AMEND_MAJOR; for the types init passes here
            // the resource is fixed.
            val countryCode = LanlatixGlobal.getCountry_code(context)
            val soundResId =
                getSoundResId(type, countryCode)

            val container =
                SoundPoolContainer(
                    context,
                    soundResId,
                    false,
                    volume
                )

            synchronized(soundPoolLock) {
                if (soundPoolMap.putIfAbsent(type, container) != null) container.soundPool.release()
            }

        }
            .subscribeOn(Schedulers.io())
            .subscribe()
    }

    /**
     * Loads both AMEND_MAJOR sounds whatever the current country is, so a later change of country
     * needs no reload; the load is skipped only when both keys are present.
     */
    private fun loadAmendMajorSounds(
        context: Context,
        volume: Float = 1f
    ) {

        if (amendMajorSoundPoolMap.containsKey(true) && amendMajorSoundPoolMap.containsKey(
                false
            )
        ) {
            return // already loaded
        }

        Completable.fromAction {

            val thSound = SoundPoolContainer(
                context,
                R.raw.lanlatix_song,
                looping = false,
                volume = volume
            )

            val defaultSound = SoundPoolContainer(
                context,
                R.raw.horn_sound,
                looping = false,
                volume = volume
            )

            synchronized(soundPoolLock) {
                // Each key is filled on its own, so one container can lose the race and be
                // released while the other is stored.
                if (amendMajorSoundPoolMap.putIfAbsent(true, thSound) != null) thSound.soundPool.release()
                if (amendMajorSoundPoolMap.putIfAbsent(false, defaultSound) != null) defaultSound.soundPool.release()
            }

        }
            .subscribeOn(Schedulers.io())
            .subscribe()
    }

    /**
     * True exactly when the AMEND_MAJOR mapping picks lanlatix_song, that is for country code "TH"
     * in any letter case; this keeps the map key in step with getSoundResId.
     */
    private fun isAmendMajorThailand(
        countryCode: String,
    ): Boolean {
        val soundResId =
            getSoundResId(NotificationType.AMEND_MAJOR, countryCode)

        return soundResId == R.raw.lanlatix_song
    }

    fun init(context: Context) {
        // Only the first init fetches the AudioManager; later calls still request every load, and
        // loadSound skips types that are already stored.
        if (!SoundManager::audioManager.isInitialized) {
            audioManager =
                context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        }

        loadSound(context, NotificationType.ASSIGN)
        loadSound(context, NotificationType.AMEND_MINOR)
        loadSound(context, NotificationType.CS_ASSIGN)

        loadSound(context, NotificationType.BOOKING_CANCELED)
        loadSound(context, NotificationType.BOOKING_CANCELED_BY_DRIVER)
        loadSound(context, NotificationType.UBERIZED)

        loadSound(context, NotificationType.BOOKING_COMING)
        loadSound(context, NotificationType.MATCH_WATCH_SET)

        loadAmendMajorSounds(context)
    }

    internal fun getSoundResId(
        type: NotificationType,
        countryCode: String?
    ): Int {
        // For example, AMEND_MAJOR with "th" gives lanlatix_song, while any other code or null
        // gives horn_sound, because equals on a null receiver against "TH" is false.
        return when (type) {

            NotificationType.UBERIZED,
            NotificationType.BOOKING_COMING,
            NotificationType.MATCH_WATCH_SET,
            NotificationType.ASSIGN,
            NotificationType.AMEND_MINOR,
            NotificationType.CS_ASSIGN ->

                R.raw.lanlatix_song

            NotificationType.AMEND_MAJOR ->

                if (countryCode.equals("TH", ignoreCase = true)) {
                    R.raw.lanlatix_song
                } else {
                    R.raw.horn_sound
                }

            NotificationType.BOOKING_CANCELED,
            NotificationType.BOOKING_CANCELED_BY_DRIVER ->

                R.raw.horn_sound

            else -> {
                // Any type not listed above has no sound and fails here.
                throw InvalidParameterException("Type has no foreground sound: $type")
            }
        }
    }

    fun play(
        type: NotificationType,
        notificationId: Int,
        timeout: Long = 0,
        playSound: Boolean = true
    ) {

        if (!playSound) return

        /* ---------- SPECIAL CASE: AMEND MAJOR ---------- */

        if (type == NotificationType.AMEND_MAJOR) {
            playAmendMajor(notificationId, timeout)
            return
        }

        /* ---------- DEFAULT FLOW ---------- */
        if (!soundPoolMap.containsKey(type)) {
            return
        }

        // Replaying a type whose timer is still pending cancels that timer and stops the current
        // stream first; without a pending timer, the new play relies on the pool's one-stream
        // limit.
        disposableMap[type]?.let { d ->
            if (!d.isDisposed) {
                d.dispose()
                stop(type)
            }
        }

        notificationIdMap[type] = notificationId

        val container = soundPoolMap[type]!!

        val volume = if (soundAreMuted) 0f else container.volume
        // Every container built here passes looping false, so the loop count is 0 and each sound
        // plays once; -1 would make SoundPool loop endlessly.
        val loop = if (container.looping) -1 else 0

        // The arguments are left and right volume, priority 1, loop count and normal rate; the
        // returned stream id, 0 if the play failed, is kept for stop.
        container.streamId = container.soundPool.play(
            container.soundId,
            volume,
            volume,
            1,
            loop,
            1f
        )

        // For example, timeout 5000 with notificationId 42 stops, five seconds later on the main
        // thread, every type last played with id 42, not only this one; doOnEvent fires on
        // completion or error.
        if (timeout > 0) {
            disposableMap[type] = Completable
                .timer(timeout, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .doOnEvent {
                    stop(notificationId)
                }
                .subscribe()
        }
    }

    private fun playAmendMajor(
        notificationId: Int,
        timeout: Long
    ) {

        val countryCode =
            LanlatixGlobal.getCountry_code(null)

        // Returns quietly until loadAmendMajorSounds has stored the chosen container. Both
        // containers are stopped before the new play, so a sound started under a different country
        // does not keep playing beside it.
        val container =
            amendMajorSoundPoolMap[isAmendMajorThailand(countryCode)]
                ?: return

        // cancel previous timer
        disposableMap[NotificationType.AMEND_MAJOR]?.let { d ->
            if (!d.isDisposed) d.dispose()
        }

        // stop both sounds first
        stopAmendMajorContainers()

        notificationIdMap[NotificationType.AMEND_MAJOR] = notificationId

        val volume = if (soundAreMuted) 0f else container.volume
        val loop = if (container.looping) -1 else 0

        container.streamId = container.soundPool.play(
            container.soundId,
            volume,
            volume,
            1,
            loop,
            1f
        )

        // The timer goes through stop(notificationId), which reaches stop(AMEND_MAJOR) and stops
        // both containers.
        if (timeout > 0) {
            disposableMap[NotificationType.AMEND_MAJOR] = Completable
                .timer(timeout, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .doOnEvent { stop(notificationId) }
                .subscribe()
        }
    }

    /**
     * autoPause pauses every stream of one pool; because each type owns its own pool, other types
     * keep playing.
     */
    fun pause(type: NotificationType) {
        if (type == NotificationType.AMEND_MAJOR) {
            amendMajorSoundPoolMap.values.forEach { it.soundPool.autoPause() }
        } else {
            soundPoolMap[type]?.soundPool?.autoPause()
        }
    }

    fun resume(type: NotificationType) {
        if (type == NotificationType.AMEND_MAJOR) {
            amendMajorSoundPoolMap.values.forEach { it.soundPool.autoResume() }
        } else {
            soundPoolMap[type]?.soundPool?.autoResume()
        }
    }

    /**
     * Entries are removed through the iterator, which allows removal during the loop; for example,
     * ASSIGN and CS_ASSIGN both recorded with id 7 are both stopped by stop(7).
     */
    fun stop(notificationId: Int) {
        val iterator = notificationIdMap.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            if (entry.value == notificationId) {
                iterator.remove()
                stop(entry.key)
            }
        }
    }

    /**
     * Cancels the timer and stops the recorded stream but keeps the pool loaded for the next play;
     * the notificationId entry is left in place.
     */
    fun stop(type: NotificationType) {
        if (type == NotificationType.AMEND_MAJOR) {
            disposableMap[type]?.dispose()
            stopAmendMajorContainers()
            return
        }

        val container = soundPoolMap[type] ?: return
        disposableMap[type]?.dispose()
        container.soundPool.stop(container.streamId)
    }

    private fun stopAmendMajorContainers() {
        for (c in amendMajorSoundPoolMap.values) {
            c.soundPool.stop(c.streamId)
        }
    }

    /**
     * Frees the pools for good; afterwards play returns early for that type until a later init
     * reloads it, since loadSound only skips keys that are still present.
     */
    fun release(type: NotificationType) {

        disposableMap[type]?.dispose()

        if (type == NotificationType.AMEND_MAJOR) {
            amendMajorSoundPoolMap.values.forEach {
                it.soundPool.release()
            }
            amendMajorSoundPoolMap.clear()
            return
        }

        soundPoolMap[type]?.soundPool?.release()
        soundPoolMap.remove(type)
    }

    /* in case we don't use timeout */
    fun play(type: NotificationType, notificationId: Int) {
        play(type, notificationId, 0, true)
    }

    fun play(type: NotificationType, notificationId: Int, timeout: Long) {
        play(type, notificationId, timeout, true)
    }

    /**
     * Owns one SoundPool limited to a single stream, with notification usage. load returns the
     * sample id immediately while decoding continues in the background, so the sample may not be
     * ready when it is first played.
     */
    private class SoundPoolContainer(
        context: Context,
        resId: Int,
        val looping: Boolean,
        val volume: Float = 1f
    ) {
        val soundPool: SoundPool
        val soundId: Int
        /**
         * Id of the last stream started by play; 0 until then.
         */
        var streamId: Int = 0

        init {

            val audioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_UNKNOWN)
                .build()

            soundPool = SoundPool.Builder()
                .setMaxStreams(1)
                .setAudioAttributes(audioAttributes)
                .build()

            soundId = soundPool.load(context, resId, 1)
        }
    }
}
