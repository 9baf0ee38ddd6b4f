// Stand-in for MoEngage inbox's NavigationType (com.moengage:inbox-core, not served).
package com.moengage.inbox.core.model.enums

enum class NavigationType {
    SCREEN_NAME,
    DEEP_LINK,
    RICH_LANDING
}
