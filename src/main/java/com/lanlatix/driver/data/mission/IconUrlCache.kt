package com.lanlatix.driver.data.mission

import android.util.LruCache
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * In-memory expiring cache (8-min TTL, max 50 entries) for icon URLs, keyed by stream id.
 *
 * [get] / [put] / [clear] serialise through a single [Mutex].
 */
internal object IconUrlCache {

    private val ENTRY_TTL_MS: Long = TimeUnit.MINUTES.toMillis(8)
    private const val MAX_ENTRIES: Int = 50

    private val mutex: Mutex = Mutex()
    /**
     * Beyond 50 entries the least recently used one is evicted, and a read counts as a use.
     */
    private val cache: LruCache<String, Entry> = LruCache(MAX_ENTRIES)

    suspend fun get(streamId: String): String? = mutex.withLock {
        val entry: Entry = cache[streamId] ?: return@withLock null
        // Expiry is checked only on read, so an expired entry keeps its slot until it is read or
        // evicted.
        if (entry.expiresAtMs <= System.currentTimeMillis()) {
            cache.remove(streamId)
            null
        } else {
            entry.url
        }
    }

    suspend fun put(streamId: String, url: String): Unit = mutex.withLock {
        // Putting an existing id replaces its entry and restarts the 8-minute expiry.
        cache.put(streamId, Entry(url = url, expiresAtMs = System.currentTimeMillis() + ENTRY_TTL_MS))
    }

    /** Removes every cached entry. */
    suspend fun clear() { mutex.withLock { cache.evictAll() } }

    private data class Entry(
        val url: String,
        val expiresAtMs: Long
    )

}
