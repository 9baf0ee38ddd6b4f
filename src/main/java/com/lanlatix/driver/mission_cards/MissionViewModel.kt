package com.lanlatix.driver.mission_cards

import com.google.gson.Gson
import com.moengage.cards.core.model.Card
import com.moengage.cards.core.model.Widget
import com.moengage.cards.ui.model.ClickData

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
    val text =  "($createdAt,$campaignId,$category,$flowId)"
    return text
}

fun Card.getCardDataFiltered() : CardDataFiltered{
    val meta : Map<String, Any> = this.metaData.metaData as Map<String, Any>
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
    val widgets = cards.get(0).getWidgetList() as List<Widget>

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

    val cardInfo : CardDataFiltered = CardDataFiltered(
        flowId, flowName, campaignId, campaignName, createdAt, category, firstReceived, title, desc, imageUrl,
        duration, reward,
        actionType, showNavigation
    )

    return cardInfo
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
