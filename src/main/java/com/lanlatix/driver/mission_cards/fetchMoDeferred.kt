package com.lanlatix.driver.mission_cards

import com.moengage.cards.core.model.Card

/**
 * Fetches MoEngage cards for [categoryName] via [fetchMoEngageCardsOrNull].
 */
internal fun MissionViewModel.fetchMoDeferred(categoryName: String): List<Card>? =
    fetchMoEngageCardsOrNull(categoryName)
