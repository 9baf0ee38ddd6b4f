package com.lanlatix.driver.mission_cards

import com.moengage.cards.core.model.Card

/**
 * What the mission lists show of a MoEngage card: its flow and campaign, when it was created and
 * first received, its category and the texts, photo, duration, reward and call to action read from
 * its widgets. Built by Card.getCardDataFiltered(), which uses "" and 0 for missing values.
 */
data class CardDataFiltered(
    val flowId: String,
    val flowName: String,
    val campaignId: String,
    val campaignName: String,
    val createdAt: Long,
    val category: String,
    val firstReceived: Long,
    val cardTitle: String,
    val cardContent: String,
    val cardPhoto: String,
    val cardDuration: String,
    val cardReward: String,
    /** The card's action type (its widget 3), "" when it has none. */
    val cta: String,
    val hasCardButton: Boolean,
)

/** Same as card.getCardDataFiltered(), for callers that pass the card as an argument. */
@JvmName("cardDataFilteredOf")
fun getCardDataFiltered(card: Card): CardDataFiltered = card.getCardDataFiltered()

/** Property form of card.getCardDataFiltered(). */
val Card.cardDataFiltered: CardDataFiltered
    get() = getCardDataFiltered()
