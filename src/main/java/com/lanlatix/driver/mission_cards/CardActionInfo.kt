package com.lanlatix.driver.mission_cards

import com.moengage.cards.core.model.Card

/**
 * What tapping a mission card does: the action type and, for actions that first ask the driver,
 * the popup's title, text and button title.
 */
data class CardActionInfo(
    val actionType: String,
    val popupTitle: String,
    val popupContent: String,
    val popupButtonTitle: String,
)

/** Same as card.getCardClickActionInfo(), for callers that pass the card as an argument. */
fun getCardClickActionInfo(card: Card): CardActionInfo? = card.getCardClickActionInfo()
