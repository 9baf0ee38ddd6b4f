// Stand-in for MoEngage cards (com.moengage:cards-core, not served; a marketing service that is not
// rebuilt here): no card campaign runs, so every category is empty. Callbacks come on the main
// looper.
package com.moengage.cards.core

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.moengage.cards.core.model.Card
import com.moengage.cards.core.model.CardData

@Suppress("UNUSED_PARAMETER")
object MoECardHelper {
    private val handler = Handler(Looper.getMainLooper())

    /** The cards of [category]: none here. */
    fun getCardsForCategory(context: Context, category: String): CardData = CardData(category, emptyList())

    /** Fetches all cards; the listener gets an empty set. */
    fun fetchCards(context: Context, listener: (CardData?) -> Unit) {
        handler.post { listener(CardData("", emptyList())) }
    }

    /** Syncs with the server; the listener hears that nothing changed. */
    fun refreshCards(context: Context, listener: (Boolean) -> Unit) {
        handler.post { listener(false) }
    }

    /** The card screen opened; it syncs as refreshCards does. */
    fun onCardSectionLoaded(context: Context, listener: (Boolean) -> Unit) {
        handler.post { listener(false) }
    }

    fun onCardSectionUnloaded(context: Context) {
    }

    fun cardShown(context: Context, card: Card) {
    }

    fun cardClicked(context: Context, card: Card, widgetId: Int) {
    }

    fun deleteCard(context: Context, card: Card) {
    }
}
