// Stand-in for MoEngage cards' navigation action (com.moengage:cards-core, not served).
package com.moengage.cards.core.model.action

class NavigationAction(
    val navigationType: String,
    val value: String,
    val kvPair: Map<String, Any>
)
