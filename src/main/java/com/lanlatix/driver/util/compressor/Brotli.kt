/*
 * Turns a Base64 string of Brotli-compressed bytes back into UTF-8 text, reading the stream in
 * 8192-char chunks. If an IOException occurs, it is logged and null is returned.
 */
package com.lanlatix.driver.util.compressor

import android.util.Base64
import com.lanlatix.driver.util.Dlog
import org.brotli.dec.BrotliInputStream
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets

object Brotli {
    /**
     * Decompresses Base64-encoded Brotli data.
     *
     */
    fun decompress(data: String): String? {
        try {
            val compressed = Base64.decode(data, Base64.DEFAULT)
            val bis = ByteArrayInputStream(compressed)
            val brotliInputStream = BrotliInputStream(bis)

            val decompressedData = StringBuilder()
            // The decoded bytes are read as UTF-8, and the loop ends when read returns -1 at end
            // of stream.
            val reader = BufferedReader(InputStreamReader(brotliInputStream, StandardCharsets.UTF_8))
            val buffer = CharArray(8192)
            var count: Int
            while (reader.read(buffer).also { count = it } != -1) {
                decompressedData.append(buffer, 0, count)
            }

            return decompressedData.toString()
        } catch (e: IOException) {
            Dlog.d(e.message)
            // Callers receive null rather than an exception when the stream is corrupt or
            // truncated.
            return null
        }
    }
}
