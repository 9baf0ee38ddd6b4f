package com.lanlatix.driver.data.mission

import android.net.Uri
import com.lanlatix.driver.mission_cards.MissionTab
import com.lanlatix.driver.mission_cards.getCardDataFiltered
import com.lanlatix.driver.util.Dlog
import com.moengage.cards.core.model.Card
import java.util.Locale

/**
 * Parses [deepLink] and returns the target tab when the URL targets `?tag=mission&tab=xxx`.
 * Matching is case-insensitive on the tag; the tab value is matched against [MissionTab.value].
 * Returns null when any part of the contract is not met.
 */
fun MissionItem.deepLinkTargetTab(): MissionTab? {
    val (tag, tabValue) = deepLinkTagAndTab() ?: return null
    if (!tag.equals("mission", ignoreCase = true)) return null
    // A missing tab yields null, and " Upcoming " normalizes to "upcoming" before matching.
    val normalized = tabValue?.trim()?.lowercase(Locale.ROOT) ?: return null
    return MissionTab.entries.firstOrNull { it.value == normalized }
}

/**
 * Extracts raw `tag` and `tab` query values from [MissionItem.deepLink]. Returns null when the
 * deepLink is blank, not hierarchical, or has no `tag` query. Both components are
 * case-sensitive here — callers decide how to match against their enums.
 */
fun MissionItem.deepLinkTagAndTab(): Pair<String, String?>? {
    val raw = deepLink?.takeIf { it.isNotBlank() } ?: return null
    val uri = runCatching { Uri.parse(raw) }.getOrNull() ?: return null
    // Opaque URIs such as "mailto:a" throw on getQueryParameter, so they are rejected here.
    if (!uri.isHierarchical) return null
    val tag = runCatching { uri.getQueryParameter("tag") }.getOrNull()?.takeIf { it.isNotBlank() }
        ?: return null
    val tab = runCatching { uri.getQueryParameter("tab") }.getOrNull()
    return tag to tab
}

fun Card.toMissionItem(): MissionItem? {
    // Only RuntimeException is caught. A failed card maps to null, and mergeMissionItems skips it.
    return try {
        val data = getCardDataFiltered(this)
        // The flowId becomes the item id, so cards without one are skipped.
        if (data.flowId.isBlank()) return null

        MissionItem(
            source = MissionSource.MOENGAGE,
            // MoEngage entries use flowId as their id; occurrenceId stays null since MoEngage
            // items don't have server-side occurrences.
            id = data.flowId,
            flowId = data.flowId,
            campaignId = data.campaignId,
            campaignName = data.campaignName,
            title = data.cardTitle,
            content = data.cardContent,
            photoUrl = data.cardPhoto,
            duration = data.cardDuration,
            reward = data.cardReward,
            cta = data.cta,
            hasActionButton = data.hasCardButton,
            createdAt = data.createdAt,
            moEngageCard = this,
            canAccept = true
        )
    } catch (e: RuntimeException) {
        Dlog.e("Card.toMissionItem: failed to map MoEngage card: ${e.message}")
        null
    }
}

// region Server mission mappers

private fun buildServerMissionItem(
    missionId: String,
    name: String,
    card: MissionCardModel?,
    campaignName: String?,
    canAccept: Boolean,
    tasks: List<MissionTaskModel> = emptyList(),
    occurrenceId: String? = null
): MissionItem? {
    val title = card?.header?.takeIf { it.isNotBlank() } ?: name
    // A blank header falls back to name; if both are blank, the mission is dropped.
    if (title.isBlank()) return null

    val cta = card?.cta.orEmpty()
    // createdAt is always 0 for server items. hasActionButton is true only when cta is non-blank.
    return MissionItem(
        source = MissionSource.SERVER,
        id = missionId,
        occurrenceId = occurrenceId,
        campaignName = campaignName,
        title = title,
        content = card?.body.orEmpty(),
        photoUrl = card?.icon.orEmpty(),
        duration = card?.duration.orEmpty(),
        reward = card?.rewardSummary.orEmpty(),
        cta = cta,
        hasActionButton = cta.isNotBlank(),
        createdAt = 0L,
        canAccept = canAccept,
        tasks = tasks,
        deepLink = card?.deepLink
    )
}

fun AvailableMissionModel.toMissionItem(): MissionItem? {
    return buildServerMissionItem(missionId, name, card, campaignName, canAccept = true)
}

fun ActiveMissionModel.toMissionItem(): MissionItem? {
    return buildServerMissionItem(
        missionId = missionId,
        name = name,
        card = card,
        campaignName = null,
        canAccept = false,
        tasks = tasks,
        occurrenceId = occurrenceId
    )
}

fun CompletedMissionModel.toMissionItem(): MissionItem? {
    return buildServerMissionItem(
        missionId = missionId,
        name = name,
        card = card,
        campaignName = null,
        canAccept = false,
        occurrenceId = occurrenceId
    )
}

fun MissionDetailModel.toMissionItem(): MissionItem? {
    return buildServerMissionItem(
        missionId = missionId,
        name = name,
        card = card,
        campaignName = campaignName,
        canAccept = false,
        tasks = tasks
    )
}

// endregion

/**
 * Merges MoEngage cards and server mission items into a single list.
 *
 * MoEngage cards that cannot be mapped to a [MissionItem] are skipped.
 *
 * @param correlated caller-provided predicate that decides whether two items should
 *   be collapsed into a single row. Defaults to `false`, so no items are collapsed.
 *   Passing a predicate that is too loose will silently drop distinct missions from
 *   the union.
 */
fun mergeMissionItems(
    moEngageCards: List<Card>?,
    serverMissionItems: List<MissionItem>?,
    correlated: (a: MissionItem, b: MissionItem) -> Boolean = { _, _ -> false }
): List<MissionItem> {
    // Null cards return the server list untouched, so no collapsing happens; if both lists are
    // null the result is an empty list.
    val moEngageItems = moEngageCards?.mapNotNull { it.toMissionItem() } ?: return serverMissionItems
        ?: emptyList()
    // MoEngage-only results also skip collapsing, so the predicate is never applied to them.
    if (serverMissionItems == null) return moEngageItems

    val all = moEngageItems + serverMissionItems
    return collapseCorrelated(all, correlated)
}

private fun collapseCorrelated(
    items: List<MissionItem>,
    correlated: (a: MissionItem, b: MissionItem) -> Boolean
): List<MissionItem> {
    val result = mutableListOf<MissionItem>()
    for (item in items) {
        // First match wins. MoEngage items come before server items, so a MoEngage row is kept and
        // any later correlated server row is dropped. Cost grows quadratically with list size.
        if (result.none { kept -> correlated(kept, item) }) {
            result.add(item)
        }
    }
    return result
}
