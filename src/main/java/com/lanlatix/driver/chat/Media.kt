package com.lanlatix.driver.chat

import java.io.InputStream

/** A file to attach to a chat message: its file name, mime type and content. */
class Media(
    val name: String,
    val type: String,
    val stream: InputStream?,
)
