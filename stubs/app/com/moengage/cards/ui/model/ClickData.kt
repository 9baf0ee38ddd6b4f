// Stand-in for MoEngage cards-ui's ClickData (com.moengage:cards-ui, not served): what a card
// click carries.
package com.moengage.cards.ui.model

import com.moengage.cards.core.model.Card
import com.moengage.cards.core.model.action.NavigationAction

class ClickData(val card: Card, val navigationAction: NavigationAction)
