package com.lanlatix.driver.mission_cards

import com.google.gson.Gson
import com.moengage.cards.core.model.Card
import com.moengage.cards.ui.model.ClickData
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.mission.MissionAcceptResultModel
import com.lanlatix.driver.data.mission.MissionItem
import com.lanlatix.driver.data.mission.MissionListResult
import com.lanlatix.driver.data.mission.MissionRepository
import com.lanlatix.driver.data.mission.MissionSource
import com.lanlatix.driver.data.mission.deepLinkTagAndTab
import com.lanlatix.driver.data.mission.deepLinkTargetTab
import com.lanlatix.driver.data.mission.mergeMissionItems
import com.lanlatix.driver.data.mission.toMissionItem
import com.lanlatix.driver.data.repository.analytics.AnalyticsRepository
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.MISSIONS_TAG
import com.lanlatix.driver.util.MoEngageInAppContextManager
import com.lanlatix.driver.util.extensions.missionCtrlError
import com.moengage.cards.core.MoECardHelper
import java.util.Collections
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Named
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Strips anything between angle brackets, matching non-greedily, so "<b>Hi</b> there" becomes "Hi
 * there". Text without tags is returned as is.
 */
fun removeRegexHtml(originalText: String): String {
    val regex = "<.*?>".toRegex()
    return if (originalText.contains(regex)) originalText.replace(regex, "") else originalText
}

/**
 * Produces "(createdAt,campaignId,category,flowId)". Missing values appear as 0 or empty because
 * getCardDataFiltered defaults them.
 */
fun Card.getCardDataForTracking() : String{
    val campaignData : CardDataFiltered  = this.getCardDataFiltered()
    val createdAt : String = campaignData.createdAt.toString()
    val campaignId : String = campaignData.campaignId
    val category : String = campaignData.category
    val flowId : String = campaignData.flowId
    return "($createdAt,$campaignId,$category,$flowId)"
}

fun Card.getCardDataFiltered() : CardDataFiltered{
    val meta : Map<String, Any> = this.metaData.metaData
    var flowId = meta["moe_f_pid"]?.toString() ?: ""
    // Falls back to flow_version_id when moe_f_pid is absent, empty or the literal "None".
    if (flowId.isEmpty() || flowId == "None") { //check moe_f_pid empty
        flowId = meta["flow_version_id"]?.toString() ?: ""
    }

    val flowName = meta["moe_f_pname"]?.toString() ?: ""
    val campaignId = meta["moe_campaign_id"]?.toString() ?: ""
    val campaignName = meta["moe_campaign_name"]?.toString() ?: ""
    val firstReceived = this.metaData.campaignState.firstReceived

    val json = this.metaData.campaignPayload
    val jsonData = json.toString()
    val gson = Gson()
    // The payload is re-serialised and parsed into the filtered model, so only the fields that
    // model declares are read. Absent ones come back null and are defaulted below.
    val data = gson.fromJson(jsonData, CampaignPayloadFiltered::class.java)

    val createdAt : Long = data.createdAt ?: 0
    val category : String = data.category ?: ""
    var duration = ""
    var reward = ""
    // Duration and reward are taken only from the first action of the first container.
    data.templateData?.containers?.let {
        if (it.size > 0) {
            val actions = it?.get(0)?.actions
            actions?.let {
                if (it.size > 0) {
                    duration = it.get(0)?.kvPairs?.duration ?: ""
                    reward = it.get(0)?.kvPairs?.reward ?: ""
                }
            }
        }
    }

    var title = ""
    var desc = ""
    var imageUrl = ""
    var actionType = ""
    var showNavigation = false

    val cards = this.getTemplate().getContainers()
    val widgets = cards.get(0).getWidgetList()

    // Widgets are matched by id: 0 is the title, 1 the description, 2 the image URL and 3 the
    // action type. Only the first match for each id is used. Tags are stripped from every value
    // except the title.
    if (widgets.isNotEmpty()) {
        val title_list = widgets.filter { w -> w.getId() == 0 }
        title = if (title_list.isNotEmpty()) title_list.get(0).getContent() ?: "" else ""

        val desc_list = widgets.filter { w -> w.getId() == 1 }
        desc = if (desc_list.isNotEmpty()) desc_list.get(0).getContent()?.let { removeRegexHtml(it) } ?: "" else ""

        val images = widgets.filter { w -> w.getId() == 3 }
        actionType = if (images.isNotEmpty()) images.get(0).getContent()?.let { removeRegexHtml(it) } ?: "" else ""

        val image_url = widgets.filter { w -> w.getId() == 2 }
        imageUrl = if (image_url.isNotEmpty()) image_url.get(0).getContent()?.let { removeRegexHtml(it) } ?: "" else ""

        // showNavigation is true whenever a widget with id 3 exists, which is the same widget that
        // supplies actionType.
        val navigation = widgets.filter { w -> w.getId() == 3 }
        showNavigation = navigation.isNotEmpty()
    }

    return CardDataFiltered(
        flowId, flowName, campaignId, campaignName, createdAt, category, firstReceived, title, desc, imageUrl,
        duration, reward,
        actionType, showNavigation
    )
}

/**
 * Returns the first action with a non-empty actionType, searching "button" widgets of the first
 * container in widget order, then action order. Returns null when no action has one.
 */
fun Card.getCardClickActionInfo() : CardActionInfo? {
    var action : WidgetActionFiltered? = null

    val json = this.metaData.campaignPayload
    val jsonData = json.toString()
    val gson = Gson()
    val data = gson.fromJson(jsonData, CampaignPayloadFiltered::class.java)

    val t : List<ContainerFiltered>? = data.templateData?.containers
    if (t != null && t.size > 0) {
        val widget_list = t.get(0)?.widgets
        if(widget_list != null) {
            val click_widget = widget_list.filter { w -> w.type == "button" }
            for(it in click_widget) {
                if(it.actions != null && it.actions.isNotEmpty()) {
                    for(act in it.actions) {
                        if(!act.kvPairs?.actionType.isNullOrEmpty()) {
                            action = act
                            break
                        }
                    }
                    // Stops the widget loop once an action is found, because the inner break only
                    // leaves the action loop.
                    if (action != null) break
                }
            }
        }
    }

    val actionType = action?.kvPairs?.actionType ?: ""
    val popupTitle = action?.kvPairs?.popupTitle ?: ""
    val popupContent = action?.kvPairs?.popupContent ?: ""
    val buttonTitle = action?.kvPairs?.popupButtonTitle ?: ""

    if(actionType.isNotEmpty()) return CardActionInfo(actionType, popupTitle, popupContent, buttonTitle)
    return null
}

fun ClickData.getClickActionInfo() : CardActionInfo {
    val navigationAction = this.navigationAction
    val actionMap = navigationAction.kvPair

    // A missing key becomes the text "null" through toString, not an empty string.
    return CardActionInfo(
        actionType=actionMap["action_type"].toString(),
        popupTitle=actionMap["popup_title"].toString(),
        popupContent=actionMap["popup_content"].toString(),
        popupButtonTitle=actionMap["popup_button_title"].toString()
    )
}

@HiltViewModel
class MissionViewModel @Inject constructor(
    application: Application,
    private val analyticsRepository: AnalyticsRepository,
    internal val missionRepository: MissionRepository,
    private val ioCoroutinesDispatcher: CoroutineDispatcher,
    @Named("main") private val mainCoroutineDispatcher: CoroutineDispatcher,
) : AndroidViewModel(application) {

    private val context: Application get() = getApplication()

    var justAcceptMission = false

    internal val _cardsListAvailable = MutableLiveData<List<MissionItem>>()
    val cardsListAvailable: LiveData<List<MissionItem>> get() = _cardsListAvailable

    internal val _cardsListActive = MutableLiveData<List<MissionItem>>()
    val cardsListActive: LiveData<List<MissionItem>> get() = _cardsListActive

    internal val _cardsListCompleted = MutableLiveData<List<MissionItem>>()
    val cardsListCompleted: LiveData<List<MissionItem>> get() = _cardsListCompleted

    val event = MutableLiveData<MissionClickEvent>()
    val state = MutableLiveData<MissionState>()
    val loadMoreState = MutableLiveData<MissionLoadMoreState>()

    // Per-mission accept attempt uuid, scoped to the in-flight request only.
    // Cleared on terminal result so a future fresh tap mints a new key.
    private val acceptInFlightMissionIds = Collections.synchronizedMap(mutableMapOf<String, String>())

    fun setInAppContext() {
        viewModelScope.launch(ioCoroutinesDispatcher) {
            MoEngageInAppContextManager.setContext(context, MISSIONS_TAG)
        }
    }

    fun resetInAppContext() {
        viewModelScope.launch(ioCoroutinesDispatcher) {
            MoEngageInAppContextManager.resetContext()
        }
    }

    /**
     * Per-tab pagination bookkeeping.
     *
     * `moEngageCards` keeps the full original MoEngage `List<Card>`, which is
     * `null` when the MoEngage fetch failed and `emptyList()` when it
     * succeeded without cards.
     */
    internal class PaginationState(
        var page: Int = 1,
        var totalPages: Int = 1,
        var isLoadingMore: Boolean = false,
        var moEngageCards: List<Card>? = null,
        val serverItems: MutableList<MissionItem> = mutableListOf(),
    )

    private val paginationStates = Collections.synchronizedMap(mutableMapOf<MissionTab, PaginationState>())
    /**
     * In-flight `getCardsForCategory` Jobs per tab. Cancelling the previous
     * Job ensures only the latest request commits.
     */
    private val reloadJobs = mutableMapOf<MissionTab, Job>()
    /**
     * Wall-clock ms at which each tab's most recent `getCardsForCategory`
     * finished. The `syncSilently=false` reload path consults this to debounce
     * repeated reloads of the same tab.
     */
    private val lastLoadedAtMs = Collections.synchronizedMap(mutableMapOf<MissionTab, Long>())

    /**
     * Tabs whose datasource was just mutated and therefore must bypass the
     * debounce on the next reload. An accept of an AVAILABLE mission moves it
     * into ACTIVE; without this flag the debounce window would drop the next
     * ACTIVE reload and leave the list stale. Consumed by
     * `syncAndGetCardsForCategory` when it first schedules the tab.
     */
    private val tabsNeedingForceReload = Collections.synchronizedSet(mutableSetOf<MissionTab>())

    /**
     * Unified async loader. MoEngage and the first server page are fetched
     * concurrently on background threads. The MoEngage phase is published
     * first, then the server phase is merged against it. Page-1 items are
     * cached by source so a later phase can re-merge against the existing
     * state without re-running the other.
     */
    fun getCardsForCategory(
        categoryName: String,
        onCountingAvailableMissionCard: ((Int) -> Unit)
    ) {
        val tab = categoryName.toMissionTabOrNull() ?: return
        synchronized(reloadJobs) {
        reloadJobs[tab]?.cancel()
        reloadJobs[tab] = viewModelScope.launch(ioCoroutinesDispatcher) {
            try {
                val paging = PaginationState()
                // Each reload starts from a fresh PaginationState, so page and totalPages reset to
                // 1 until the server answers.
                paginationStates[tab] = paging
                // Phase 1 (MoEngage) and Phase 2 (first server page) are
                // independent — kick both off concurrently.
                val moDeferred = async { fetchMoEngageCardsOrNull(categoryName) }
                val serverDeferred = async { missionRepository.getMissions(tab, 1) }
                // Await MoEngage first so its phase is published before the server merge. The
                // server request keeps running in the meantime.
                val moCards = moDeferred.await()
                paging.moEngageCards = moCards
                publishMoEngagePhase(categoryName, moCards, onCountingAvailableMissionCard)
                val serverResult = serverDeferred.await()
                if (serverResult is DataResult.Success) {
                    paging.page = serverResult.data.page
                    paging.totalPages = serverResult.data.totalPages
                    paging.serverItems.clear()
                    paging.serverItems.addAll(serverResult.data.items)
                }
                val serverItems: List<MissionItem>? = extractServerItems(serverResult)
                // Server badge = total available count across MoEngage + server.
                // When the server call fails the server part is 0, so the badge
                // mirrors the MoEngage count.
                val moSize = moCards?.size ?: 0
                // Worked example: 3 MoEngage cards and a server totalCount of 12 give a badge of
                // 15. If the server fails the badge is 3. If MoEngage fails only the server's 12
                // counts.
                val availableCount = moSize + ((serverResult as? DataResult.Success)?.data?.totalCount ?: 0)
                // Merge on the load dispatcher to stay off the main thread.
                postMerged(categoryName, mergeMissionItems(moCards, serverItems), availableCount, onCountingAvailableMissionCard)
                // The second post replaces the first list with the same badge count, only with
                // resolved icons. The cached serverItems are swapped too, so later pages merge
                // against the loaded icons.
                if (!serverItems.isNullOrEmpty()) {
                    // The merged list was published with server-provided icons;
                    // swap in loaded icons once they finish loading.
                    val loadedItems = missionRepository.resolveIcons(serverItems)
                    paging.serverItems.clear()
                    paging.serverItems.addAll(loadedItems)
                    postMerged(categoryName, mergeMissionItems(moCards, loadedItems), availableCount, onCountingAvailableMissionCard)
                }
            } catch (e: RuntimeException) {
                Dlog.e("getCardsForCategory: load failed: ${e.message}")
            } finally {
                state.postValue(MissionState.Loaded)
                // The stamp is taken when the load ends, success or failure, so the debounce
                // window counts from completion.
                lastLoadedAtMs[tab] = System.currentTimeMillis()
            }
        }
        }
    }

    fun loadNextPage(categoryName: String) {
        val tab = categoryName.toMissionTabOrNull() ?: return
        val paging = paginationStates[tab] ?: return
        // isLoadingMore is set before launching, so a second call made before the coroutine starts
        // is rejected. Once page reaches totalPages, no further requests are made.
        if (paging.isLoadingMore || paging.page >= paging.totalPages) return

        paging.isLoadingMore = true
        loadMoreState.postValue(MissionLoadMoreState(tab, isLoadingMore = true))

        viewModelScope.launch(ioCoroutinesDispatcher) {
            try {
                val result = missionRepository.getMissions(tab, paging.page + 1)
                if (result is DataResult.Success) {
                    paging.page = result.data.page
                    paging.totalPages = result.data.totalPages
                    // Pages are appended and then re-merged with the cached MoEngage cards,
                    // without refetching MoEngage. On failure page is unchanged, so the next call
                    // retries the same page.
                    paging.serverItems.addAll(result.data.items)
                    postMergedListOnly(
                        categoryName,
                        mergeMissionItems(paging.moEngageCards, paging.serverItems.toList())
                    )
                }
            } finally {
                paging.isLoadingMore = false
                loadMoreState.postValue(MissionLoadMoreState(tab, isLoadingMore = false))
            }
        }
    }

    fun hasMorePages(categoryName: String): Boolean {
        val tab = categoryName.toMissionTabOrNull() ?: return false
        val paging = paginationStates[tab] ?: return false
        return paging.page < paging.totalPages
    }

    internal suspend fun postMergedListOnly(categoryName: String, merged: List<MissionItem>) {
        withContext(mainCoroutineDispatcher) {
            // A category outside the three known values posts nothing.
            when (categoryName) {
                MissionCategory.AVAILABLE.value -> _cardsListAvailable.value = merged
                MissionCategory.ACTIVE.value -> _cardsListActive.value = merged
                MissionCategory.COMPLETED.value -> _cardsListCompleted.value = merged
            }
        }
    }

    /**
     * Unknown category names map to null. Public entry points then return early or do nothing.
     */
    private fun String.toMissionTabOrNull(): MissionTab? = when (this) {
        MissionCategory.AVAILABLE.value -> MissionTab.AVAILABLE
        MissionCategory.ACTIVE.value -> MissionTab.ACTIVE
        MissionCategory.COMPLETED.value -> MissionTab.COMPLETED
        else -> null
    }

    /**
     * Fetches MoEngage cards, or returns `null` when the fetch throws.
     */
    internal fun fetchMoEngageCardsOrNull(categoryName: String): List<Card>? {
        return try {
            fetchMoEngageCardsForCategory(categoryName)
        } catch (e: RuntimeException) {
            Dlog.e("getCardsForCategory: MoEngage fetch failed: ${e.message}")
            null
        }
    }

    /**
     * ACTIVE is filtered to exclude completed cards: if a flowId is in
     * completed, drop its twin in ACTIVE so the two tabs never show the same
     * mission. Other categories are returned as-is.
     */
    private fun fetchMoEngageCardsForCategory(categoryName: String): List<Card>? {
        val cards = MoECardHelper.getCardsForCategory(context, categoryName)?.cards
        return if (categoryName == MissionCategory.ACTIVE.value) {
            filterActiveNotCompleted(cards)
        } else {
            cards
        }
    }

    private fun filterActiveNotCompleted(activeCards: List<Card>?): List<Card>? {
        val completedFlowIds = MoECardHelper.getCardsForCategory(
            context, MissionCategory.COMPLETED.value
        )?.cards?.map { it.cardDataFiltered.flowId }.orEmpty()
        // A null active list stays null. If the completed fetch returns null, orEmpty means
        // nothing is filtered out.
        return activeCards?.filter { it.cardDataFiltered.flowId !in completedFlowIds }
    }

    private suspend fun publishMoEngagePhase(
        categoryName: String,
        moCards: List<Card>?,
        onCountingAvailableMissionCard: ((Int) -> Unit),
    ) {
        // Cards that toMissionItem cannot convert are dropped, so moItems can be shorter than
        // moCards.
        val moItems = moCards?.mapNotNull { it.toMissionItem() }
        withContext(mainCoroutineDispatcher) {
            when (categoryName) {
                MissionCategory.AVAILABLE.value -> {
                    // When the MoEngage fetch failed (null), the previously shown list is kept
                    // rather than cleared.
                    _cardsListAvailable.value = moItems ?: _cardsListAvailable.value
                    // The badge is 0 when MoEngage failed. postMerged later corrects it with the
                    // server count.
                    onCountingAvailableMissionCard(moItems?.size ?: 0)
                }
                MissionCategory.ACTIVE.value -> _cardsListActive.value = moItems ?: _cardsListActive.value
                MissionCategory.COMPLETED.value -> _cardsListCompleted.value = moItems ?: _cardsListCompleted.value
            }
        }
        // Hold `state = Loaded` for a short beat after publishing the MoEngage phase.
        delay(MISSION_LOADED_DELAY_MS)
        state.postValue(MissionState.Loaded)
    }

    /** Extracts the server items from a paged result, or null on failure. */
    private fun extractServerItems(result: DataResult<MissionListResult>): List<MissionItem>? {
        return ((result as? DataResult.Success)?.data)?.items
    }

    /**
     * Single post path for the merged list. Mutates `_cardsListX` and fires
     * the AVAILABLE badge callback on the main dispatcher so LiveData
     * observers see consistent state.
     */
    private suspend fun postMerged(
        categoryName: String,
        merged: List<MissionItem>?,
        availableBadgeCount: Int,
        onCountingAvailableMissionCard: ((Int) -> Unit),
    ) {
        withContext(mainCoroutineDispatcher) {
            when (categoryName) {
                MissionCategory.AVAILABLE.value -> {
                    _cardsListAvailable.value = merged
                    onCountingAvailableMissionCard(availableBadgeCount)
                }
                MissionCategory.ACTIVE.value -> _cardsListActive.value = merged
                MissionCategory.COMPLETED.value -> _cardsListCompleted.value = merged
            }
        }
    }

    fun syncAndGetCardsForCategory(
        categoryName: String,
        isSyncSilently: Boolean? = false,
        force: Boolean = false,
        onCountingAvailableMissionCard: ((Int) -> Unit)
    ) {
        val tab = categoryName.toMissionTabOrNull()
        // A mutating accept flips the datasource, so the very next attached/visible
        // reload must bypass the debounce regardless of how recently the tab loaded.
        val forceConsumed = synchronized(tabsNeedingForceReload) {
            val consumed = tab != null && tab in tabsNeedingForceReload
            // The force flag is one-shot. It is removed on the first call for the tab, even if that
            // call would not have been debounced anyway.
            if (tab != null) tabsNeedingForceReload.remove(tab)
            consumed
        }

        // Only a call with isSyncSilently exactly false is debounced or shows Loading. A null
        // value is not equal to false, so it behaves like a silent sync.
        if (isSyncSilently == false && !force && !forceConsumed &&
            tab != null
        ) {
            val last = lastLoadedAtMs[tab]
            // With the 30 s window, a tab that last finished at 10_000 ms and is asked again at
            // 35_000 ms is skipped, because 25_000 < 30_000.
            if (last != null && System.currentTimeMillis() - last < RELOAD_DEBOUNCE_MS) {
                return
            }
        }
        if (isSyncSilently == false) {
            state.postValue(MissionState.Loading)
        }
        // Load at once from MoEngage's local cards. Load again once the sync finishes or times
        // out. The second call cancels the first if it is still running.
        getCardsForCategory(categoryName, onCountingAvailableMissionCard)

        syncCards(true) {
            getCardsForCategory(categoryName, onCountingAvailableMissionCard)
        }
    }

    fun getCardsForAllCategory(): Triple<List<Card>?, List<Card>?, List<Card>?> {
        val availableCards =
            MoECardHelper.getCardsForCategory(context, MissionCategory.AVAILABLE.value)?.cards
        val activeCards =
            MoECardHelper.getCardsForCategory(context, MissionCategory.ACTIVE.value)?.cards
        val completedCards =
            MoECardHelper.getCardsForCategory(context, MissionCategory.COMPLETED.value)?.cards

        return Triple(availableCards, activeCards, completedCards)
    }

    fun syncCards(isSyncSilently: Boolean? = false, syncCompleteListener: () -> Unit) {
        if (isSyncSilently == false) {
            state.postValue(MissionState.Loading)
        }
        // The listener must run exactly once, whether MoEngage's callback or the timeout fires
        // first. The two can arrive on different threads, hence compareAndSet.
        val callbackFired = AtomicBoolean(false)
        fun completeOnce() {
            if (callbackFired.compareAndSet(false, true)) syncCompleteListener()
        }

        // Bound how long syncCompleteListener can be held up. If MoEngage's
        // fetchCards callback never fires the mission tab would otherwise stay
        // in Loading forever — make sure we always return to the user after a
        // bounded wait.

        viewModelScope.launch(ioCoroutinesDispatcher) {
            // This timer is never cancelled. When the callback has already fired, completeOnce
            // simply does nothing.
            delay(MOENGAGE_FETCH_TIMEOUT_MS)
            completeOnce()
        }

        MoECardHelper.fetchCards(context) { data ->
            analyticsRepository.trackMoEngageFetchingCards(
                context,
                "from_mission",
                data,
                data.toString()
            )
            completeOnce()
        }
    }

    fun init() {
        event.value = MissionClickEvent.None
        // postValue is asynchronous, so Idle can arrive after a state posted from another thread
        // in the meantime.
        state.postValue(MissionState.Idle)

    }

    suspend fun deleteCardsInsideOneFlow(cards: List<Card>?) {
        val cardIdsNeedDelete = withContext(ioCoroutinesDispatcher) {
            findCardsNeedDelete(cards)
        }
        // Refresh only after at least one deletion.
        if (cardIdsNeedDelete.isNotEmpty()) {
            cardIdsNeedDelete.forEach {
                MoECardHelper.deleteCard(context, it)
            }
            MoECardHelper.refreshCards(context) { }
        }
    }

    /**
     * Keeps the newest card per flowId and returns the older duplicates that
     * should be deleted.
     */
    private fun findCardsNeedDelete(cards: List<Card>?): List<Card> {
        val pilgrimageCards = mutableListOf<Card>()
        val continuousCards = mutableListOf<Card>()
        cards?.forEach { card ->
            if (pilgrimageCards.isEmpty()) {
                pilgrimageCards.add(card)
            } else {
                val existingCard =
                    pilgrimageCards.firstOrNull { it.cardDataFiltered.flowId == card.cardDataFiltered.flowId }
                if (existingCard != null) {
                    // The comparison is strict, so on equal createdAt the card seen first is kept.
                    // Example for one flowId with createdAt 100, 200, 150: keep 200, delete 100
                    // and 150.
                    if (existingCard.cardDataFiltered.createdAt < card.cardDataFiltered.createdAt) {
                        pilgrimageCards.remove(existingCard)
                        pilgrimageCards.add(card)
                        continuousCards.add(existingCard)
                    } else {
                        continuousCards.add(card)
                    }
                } else {
                    pilgrimageCards.add(card)
                }
            }
        }

        return continuousCards
    }

    fun onCardItemButtonClicked(item: MissionItem) {
        when (item.source) {
            // event.value is set directly, so this must be called on the main thread.
            MissionSource.MOENGAGE -> event.value =
                MissionClickEvent.ShowMissionClickedAction(item)

            MissionSource.SERVER -> {
                val targetTab = item.deepLinkTargetTab()
                val deepLinkPair = item.deepLinkTagAndTab()
                when {
                    // Server says the mission can be accepted: accept it and,
                    // on success, switch to the target tab.
                    // Outputs: NavigateToTab(targetTab) or MissionAcceptFailed.
                    targetTab != null && item.canAccept -> acceptServerMission(item, navigateTo = targetTab)
                    // Row without an accept action. Just route to the tab.
                    // Outputs: NavigateToTab.
                    targetTab != null -> event.value = MissionClickEvent.NavigateToTab(targetTab)
                    // Server-pushed deep link. Outputs: NavigateToDeepLink.
                    deepLinkPair != null -> event.value =
                        MissionClickEvent.NavigateToDeepLink(deepLinkPair.first, deepLinkPair.second)
                    // Acceptable but without a target tab — accept in place.
                    // Outputs: MissionAcceptFailed on failure.
                    item.canAccept -> acceptServerMission(item)
                    // Fallback: load the mission detail.
                    // Outputs: MissionDetailLoaded or MissionDetailFailed via fetchMissionDetail.
                    else -> fetchMissionDetail(item)
                }
            }
        }
    }

    private fun acceptServerMission(
        item: MissionItem,
        navigateTo: MissionTab? = null,
    ) {
        val missionId = item.id
        // Early-return if a call for this mission id is already in flight.
        // Between the click and `cardsListAvailable` updating after success there is a
        // window where a second tap would otherwise slip through and issue
        // a parallel accept; blocking it here prevents double-accept without
        // needing per-item UI button tracking.
        if (missionId in acceptInFlightMissionIds) return

        // Stable for the entire in-flight request — see [acceptInFlightMissionIds].
        val idempotencyKey = acceptInFlightMissionIds.getOrPut(missionId) {
            UUID.randomUUID().toString()
        }

        viewModelScope.launch(ioCoroutinesDispatcher) {
            try {
                val result = missionRepository.acceptMission(missionId, idempotencyKey)
                handleAcceptResult(item, missionId, navigateTo, result)
            } finally {
                // Always clear so a future fresh tap mints a new key.
                acceptInFlightMissionIds.remove(missionId)
            }
        }
    }

    private suspend fun handleAcceptResult(
        item: MissionItem,
        missionId: String,
        navigateTo: MissionTab?,
        result: DataResult<MissionAcceptResultModel>,
    ) {
        when (result) {
            is DataResult.Success -> {
                analyticsRepository.trackAcceptMission(item.id, item.campaignName)
                removeAcceptedFromAvailable(missionId)
                if (navigateTo != null) {
                    event.postValue(MissionClickEvent.NavigateToTab(navigateTo))
                }
            }

            is DataResult.Error -> handleAcceptError(item, missionId, navigateTo, result.throwable)

            // Loading is not a terminal result and is ignored; the in-flight entry is still
            // cleared in finally.
            DataResult.Loading -> Unit
        }
    }

    private suspend fun handleAcceptError(
        item: MissionItem,
        missionId: String,
        navigateTo: MissionTab?,
        throwable: Throwable,
    ) {
        val error = throwable.missionCtrlError
        // A mission that is already accepted is treated as a successful accept.
        if (TREAT_ALREADY_ACCEPTED_AS_SUCCESS && error?.code == MISSION_ALREADY_ACCEPTED) {
            analyticsRepository.trackAcceptMission(item.id, item.campaignName)
            removeAcceptedFromAvailable(missionId)
            if (navigateTo != null) {
                event.postValue(MissionClickEvent.NavigateToTab(navigateTo))
            }
        } else {
            event.postValue(
                MissionClickEvent.MissionAcceptFailed(
                    item,
                    error?.message?.takeIf { m -> m.isNotBlank() },
                )
            )
        }
    }

    /**
     * Optimistically remove [missionId] from the AVAILABLE list on the main
     * dispatcher so the accepted row disappears immediately without waiting
     * for a page refresh, then force the next ACTIVE and AVAILABLE reloads so
     * the accepted mission shows up where it now lives.
     */
    private suspend fun removeAcceptedFromAvailable(missionId: String) {
        // Only the SERVER row with this id is removed; a MoEngage row with the same id stays. A
        // null list stays null.
        val filtered = _cardsListAvailable.value?.filterNot {
            it.source == MissionSource.SERVER && it.id == missionId
        }
        withContext(mainCoroutineDispatcher) {
            _cardsListAvailable.value = filtered
        }
        // Both tabs bypass the debounce next time, since the accept changed both datasources.
        tabsNeedingForceReload.add(MissionTab.ACTIVE)
        tabsNeedingForceReload.add(MissionTab.AVAILABLE)
    }


    /**
     * Fetch full mission detail on tap. Emits `MissionDetailLoaded` on
     * success or `MissionDetailFailed` on error.
     */
    fun fetchMissionDetail(item: MissionItem) {
        // MoEngage items have no server detail, so they are ignored.
        if (item.source != MissionSource.SERVER) return
        val missionId = item.id
        viewModelScope.launch(ioCoroutinesDispatcher) {
            when (val result = missionRepository.getMissionDetail(missionId)) {
                is DataResult.Success -> event.postValue(
                    MissionClickEvent.MissionDetailLoaded(item, result.data)
                )

                is DataResult.Error -> event.postValue(
                    MissionClickEvent.MissionDetailFailed(item)
                )

                DataResult.Loading -> Unit
            }
        }
    }

    companion object {
        // Delay before reporting Loaded after the MoEngage phase is published.
        private const val MISSION_LOADED_DELAY_MS = 500L

        // Upper bound on waiting for MoEngage's fetchCards callback.
        private const val MOENGAGE_FETCH_TIMEOUT_MS = 8_000L

        // Error code the server returns when the mission was already accepted.
        // Treated as success — the user is in the desired end state.
        const val MISSION_ALREADY_ACCEPTED = "MISSION_ALREADY_ACCEPTED"
        /**
         * When false, MISSION_ALREADY_ACCEPTED is reported as MissionAcceptFailed like any other
         * error.
         */
        const val TREAT_ALREADY_ACCEPTED_AS_SUCCESS = true

        // Minimum gap between non-silent reloads of a single tab.
        private const val RELOAD_DEBOUNCE_MS = 30_000L
    }

}
