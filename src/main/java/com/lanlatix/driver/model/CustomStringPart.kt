package com.lanlatix.driver.model

import com.koushikdutta.async.http.body.StreamPart
import java.io.ByteArrayInputStream
import java.io.InputStream

/**
 * A text field of a multipart request. The value is sent as UTF-8 and its length is counted in
 * UTF-8 bytes, so non-ASCII values keep a correct part length.
 */
class CustomStringPart(name: String, value: String) :
    StreamPart(name, value.toByteArray(Charsets.UTF_8).size.toLong(), null) {

    private val bytes = value.toByteArray(Charsets.UTF_8)

    init {
        setContentType("text/plain; charset=UTF-8")
    }

    override fun getInputStream(): InputStream = ByteArrayInputStream(bytes)
}
