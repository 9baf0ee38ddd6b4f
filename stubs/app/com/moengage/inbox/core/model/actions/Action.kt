// Stand-in for MoEngage inbox's message actions (com.moengage:inbox-core, not served).
package com.moengage.inbox.core.model.actions

import com.moengage.inbox.core.model.enums.NavigationType

/** What tapping a message does. */
open class Action

/** Opens a screen, deep link or rich landing page given by [value]. */
class NavigationAction(
    val navigationType: NavigationType,
    val value: String,
    val kvPair: Map<String, Any>
) : Action()
