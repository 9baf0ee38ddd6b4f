// Stand-in for MoEngage inbox's model (com.moengage:inbox-core, not served): a message in the
// MoEngage inbox and the parts of it the app reads.
package com.moengage.inbox.core.model

import com.moengage.inbox.core.model.actions.Action

class InboxMessage(
    val campaignId: String,
    val textContent: TextContent,
    val mediaContent: MediaContent?,
    val action: List<Action>,
    val isClicked: Boolean
)

class TextContent(val title: String, val message: String)

class MediaContent(val url: String)

/** The messages of the inbox. */
class InboxData(val inboxMessages: List<InboxMessage>)
