// Stand-in for MoEngage cards' model (com.moengage:cards-core, not served): a card and the parts
// of it the app reads.
package com.moengage.cards.core.model

import org.json.JSONObject

class Card(
    val cardId: String,
    val category: String,
    private val template: Template,
    val metaData: MetaData
) {
    fun getTemplate(): Template = template
}

class MetaData(
    /** The campaign's key-value pairs. */
    val metaData: Map<String, Any>,
    val campaignState: CampaignState,
    /** The whole campaign as sent. */
    val campaignPayload: JSONObject
)

class CampaignState(
    /** When the card first arrived, in milliseconds. */
    val firstReceived: Long
)

class Template(private val containers: List<Container>) {
    fun getContainers(): List<Container> = containers
}

class Container(private val widgetList: List<Widget>) {
    fun getWidgetList(): List<Widget> = widgetList
}

class Widget(private val id: Int, private val content: String?) {
    fun getId(): Int = id

    fun getContent(): String? = content
}

/** The cards of one category. */
data class CardData(val category: String, val cards: List<Card>)
