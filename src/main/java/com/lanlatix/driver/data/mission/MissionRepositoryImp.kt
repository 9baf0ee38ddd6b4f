/*
 * Fetches mission lists, mission details, mission acceptance, active campaigns and user state from
 * MissionServices. Each of these calls is wrapped in withThrottleRetry, so throttled or overloaded
 * responses are retried with linear backoff before a DataResult is returned. resolveIcons turns
 * photo fields that hold stream ids into download URLs, running one concurrent lookup per distinct
 * id. Each lookup checks the shared IconUrlCache before calling the download endpoint and stores
 * non-blank results there. clearIconCache empties that same cache, so later resolutions go to the
 * network again.
 */
package com.lanlatix.driver.data.mission

import com.lanlatix.driver.data.BaseRepository
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.mission_cards.MissionTab
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.extensions.errorCode
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay

class MissionRepositoryImp(
    private val missionServices: MissionServices,
) : BaseRepository(), MissionRepository {

    companion object {
        /**
         * Built by stripping the trailing mission-ctrl segment from the gateway base and appending
         * download/url; resolveSingleStreamId passes it to getDownloadUrl as the request target.
         */
        val DOWNLOAD_URL: String =
            "https://api-gw.example/v1/mission-ctrl/".removeSuffix("mission-ctrl/") + "download/url"

        /**
         * Counts retries after the first call, so at most three calls are made per operation.
         */
        private const val MAX_THROTTLE_RETRIES = 2
        private const val BACKOFF_BASE_MS = 1000L
        private const val HTTP_TOO_MANY_REQUESTS = 429
    }

    override suspend fun getMissions(
        tab: MissionTab,
        page: Int,
        perPage: Int,
    ): DataResult<MissionListResult> = withThrottleRetry {
        // Each tab queries its own endpoint but builds the result the same way. Missions that
        // toMissionItem maps to null are dropped. Missing meta fields fall back to the requested
        // page or, for totalCount, to the number of kept items: 7 kept items with no totalCount
        // gives 7.
        when (tab) {
            MissionTab.AVAILABLE -> {
                val response = missionServices.getAvailableMissions(page = page, perPage = perPage)
                val items = response.data.missions.mapNotNull { it.toMissionItem() }
                MissionListResult(
                    items = items,
                    page = response.meta.page ?: page,
                    totalPages = response.meta.totalPages ?: page,
                    totalCount = response.meta.totalCount ?: items.size,
                )
            }

            MissionTab.ACTIVE -> {
                val response = missionServices.getActiveMissions(page = page, perPage = perPage)
                val items = response.data.missions.mapNotNull { it.toMissionItem() }
                MissionListResult(
                    items = items,
                    page = response.meta.page ?: page,
                    totalPages = response.meta.totalPages ?: page,
                    totalCount = response.meta.totalCount ?: items.size,
                )
            }

            MissionTab.COMPLETED -> {
                val response = missionServices.getCompletedMissions(page = page, perPage = perPage)
                val items = response.data.missions.mapNotNull { it.toMissionItem() }
                MissionListResult(
                    items = items,
                    page = response.meta.page ?: page,
                    totalPages = response.meta.totalPages ?: page,
                    totalCount = response.meta.totalCount ?: items.size,
                )
            }
        }
    }

    override suspend fun resolveIcons(
        items: List<MissionItem>,
    ): List<MissionItem> {
        // Collect stream_ids needing resolution (non-blank, not already an absolute URL)
        val streamIds = items
            .map { it.photoUrl }
            .filter { it.isStreamId() }
            .distinct()
        // Returning early skips the coroutine scope and all network calls when no photo needs
        // resolving.
        if (streamIds.isEmpty()) return items

        // Because of distinct above, an id shared by several items is looked up only once.
        val resolved = resolveStreamIds(streamIds)

        // Replace stream_ids with resolved URLs, or an empty string when unresolved
        return items.map { item ->
            if (item.photoUrl.isStreamId()) {
                val url = resolved[item.photoUrl].orEmpty()
                item.copy(photoUrl = url)
            } else {
                item
            }
        }
    }

    override suspend fun clearIconCache() {
        // Clears the shared cache that resolveSingleStreamId reads and fills.
        IconUrlCache.clear()
    }

    // A stream id is a non-blank relative path such as "folder/file"
    private fun String.isStreamId(): Boolean =
        isNotBlank() && !isAbsoluteHttpUrl() && contains('/')

    private suspend fun resolveStreamIds(streamIds: List<String>): Map<String, String> =
        coroutineScope {
            // Each id gets its own async child, so lookups run concurrently and awaitAll waits for
            // every one; ids whose lookup gave null are left out of the map.
            streamIds.map { streamId ->
                async {
                    streamId to resolveSingleStreamId(streamId)
                }
            }.awaitAll()
                .mapNotNull { (streamId, url) ->
                    url?.let { streamId to it }
                }.toMap()
        }

    private suspend fun resolveSingleStreamId(streamId: String): String? {
        // Check cache first
        IconUrlCache.get(streamId)?.let { cachedUrl -> return cachedUrl }

        val result = safeApiCall {
            missionServices.getDownloadUrl(DOWNLOAD_URL, streamId)
        }
        // Only a success with a non-blank value yields a URL; errors and any other DataResult
        // variant yield null.
        return when (result) {
            is DataResult.Success -> {
                // Prefers the entry keyed by this stream id and falls back to the first entry when
                // no key matches; a blank or missing value yields null and is not cached.
                val item = result.data.firstOrNull { it.key == streamId }
                    ?: result.data.firstOrNull()
                item?.value?.takeIf { it.isNotBlank() }?.also { resolved ->
                    IconUrlCache.put(streamId, resolved)
                }
            }

            is DataResult.Error -> {
                // The error is logged and turned into null, so the item ends up with an empty
                // photoUrl instead of failing the whole batch.
                Dlog.e("resolveSingleStreamId: failed to resolve icon streamId=$streamId: ${result.throwable.message}")
                null
            }

            else -> null
        }
    }

    /**
     * The check ignores case, so an uppercase scheme still counts as absolute and the value is
     * left untouched.
     */
    private fun String.isAbsoluteHttpUrl(): Boolean =
        startsWith("http://", ignoreCase = true) || startsWith("https://", ignoreCase = true)

    override suspend fun getMissionDetail(
        missionId: String,
    ): DataResult<MissionDetailModel> = withThrottleRetry {
        missionServices.getMissionDetail(missionId).data
    }

    override suspend fun acceptMission(
        missionId: String,
        idempotencyKey: String,
    ): DataResult<MissionAcceptResultModel> = withThrottleRetry {
        // The same idempotency key is sent on every retry, because withThrottleRetry re-invokes
        // this same lambda.
        missionServices.acceptMission(missionId, idempotencyKey).data
    }

    override suspend fun getActiveCampaigns(): DataResult<List<CampaignModel>> = withThrottleRetry {
        missionServices.getActiveCampaigns().data.campaigns
    }

    override suspend fun getUserState(userId: String): DataResult<UserStateModel> =
        withThrottleRetry {
            missionServices.getUserState(userId).data
        }

    private suspend fun <T> withThrottleRetry(apiCall: suspend () -> T): DataResult<T> {
        var attempt = 0
        // The first call always happens; the loop repeats only while the last result is a throttle
        // or overload error and retries remain.
        var result: DataResult<T> = safeApiCall { apiCall() }
        while (
            result is DataResult.Error &&
            attempt < MAX_THROTTLE_RETRIES &&
            result.throwable.isThrottleOrOverload()
        ) {
            // The delay grows linearly: 1000 ms before the first retry, 2000 ms before the second.
            // The last result is returned whether or not it succeeded.
            attempt++
            delay(BACKOFF_BASE_MS * attempt)
            result = safeApiCall { apiCall() }
        }
        return result
    }

    private fun Throwable.isThrottleOrOverload(): Boolean {
        // Only status codes 429 and 503 trigger a retry; any other error is returned at once.
        val code = errorCode
        return code == HTTP_TOO_MANY_REQUESTS || code == 503
    }
}
