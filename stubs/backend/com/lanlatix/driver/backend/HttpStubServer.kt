// Part of the stand-in for the app's backend servers (the REST servers in networking/Urls.java and
// di/NetworkModule.kt can't be reached): a small HTTP/1.1 server on 127.0.0.1.
package com.lanlatix.driver.backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketException
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * One request as the server received it. The path is the original path of the app's request:
 * CustomInterceptor and ApiClient only swap scheme, host and port, so the base-URL path
 * ("/api/v3/", "/v1/mission-ctrl/", ...) is still at its front. Query, form and multipart names
 * keep their brackets ("include[]"), and a name may repeat.
 */
class HttpRequest internal constructor(
    val method: String,
    val path: String,
    val query: Map<String, List<String>>,
    /** Header names in lower case. */
    val headers: Map<String, String>,
    val body: ByteArray
) {
    /** The {name} parts of the matched route's pattern. */
    var pathParams: Map<String, String> = emptyMap()
        internal set

    fun header(name: String): String? = headers[name.lowercase()]

    val contentType: String get() = header("content-type").orEmpty()

    val bodyText: String get() = String(body, Charsets.UTF_8)

    fun pathParam(name: String): String = pathParams.getValue(name)

    /** The body as JSON, or null when it is not JSON. */
    val json: JsonElement? by lazy {
        if (body.isEmpty()) null
        else try {
            JsonParser.parseString(bodyText)
        } catch (e: Exception) {
            null
        }
    }

    val jsonObject: JsonObject get() = json as? JsonObject ?: JsonObject()

    val jsonArray: JsonArray get() = json as? JsonArray ?: JsonArray()

    /** Form fields of a url-encoded or multipart body (the text parts). */
    val form: Map<String, List<String>> by lazy {
        when {
            contentType.startsWith("application/x-www-form-urlencoded") -> parseQuery(bodyText)
            contentType.startsWith("multipart/") -> multipart.filter { it.fileName == null }
                .groupBy({ it.name }, { String(it.data, Charsets.UTF_8) })
            else -> emptyMap()
        }
    }

    /** The parts of a multipart body, files and text alike. */
    val multipart: List<Part> by lazy { parseMultipart(contentType, body) }

    /**
     * A field from the query, the form or a JSON object body, in that order; JSON values other
     * than strings give their JSON text.
     */
    fun param(name: String): String? {
        query[name]?.firstOrNull()?.let { return it }
        form[name]?.firstOrNull()?.let { return it }
        val element = (json as? JsonObject)?.get(name) ?: return null
        if (element.isJsonNull) return null
        return if (element.isJsonPrimitive) element.asString else element.toString()
    }

    /** All values of a repeated field ("ids[]"), from the query, the form or a JSON array. */
    fun params(name: String): List<String> {
        query[name]?.let { return it }
        form[name]?.let { return it }
        val element = (json as? JsonObject)?.get(name.removeSuffix("[]")) ?: return emptyList()
        return if (element.isJsonArray) element.asJsonArray.map { if (it.isJsonPrimitive) it.asString else it.toString() }
        else if (element.isJsonNull) emptyList() else listOf(element.asString)
    }

    class Part(val name: String, val fileName: String?, val contentType: String?, val data: ByteArray)
}

/** An answer: a status and a body (JSON text unless said otherwise). The reason phrase is left empty, see HttpStubServer. */
class HttpResponse(val status: Int, val bytes: ByteArray, val contentType: String) {
    constructor(status: Int, body: String) : this(status, body.toByteArray(Charsets.UTF_8), "application/json; charset=utf-8")
}

/**
 * Serves [handle] on 127.0.0.1 at a free port, one thread per connection, keeping connections
 * open between requests. Every status line goes out with an empty reason phrase ("HTTP/1.1 422 "),
 * as the app's servers answer over HTTP/2: the app's error readers (ResponseHandler,
 * ThrowableExt.errorMessage) take a non-empty HTTP message before the body's "error", so only an
 * empty one lets them read the body. Every answer carries an X-Request-Id header, which LanlatixAPI
 * requires of a real server answer.
 */
class HttpStubServer(private val handle: (HttpRequest) -> HttpResponse) {
    private var serverSocket: ServerSocket? = null
    private var executor: ExecutorService? = null
    private val sockets = java.util.Collections.synchronizedSet(HashSet<Socket>())

    val port: Int get() = serverSocket?.localPort ?: throw IllegalStateException("not started")

    fun start() {
        val socket = ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))
        val pool = Executors.newCachedThreadPool { r -> Thread(r, "backend-stand-in").apply { isDaemon = true } }
        serverSocket = socket
        executor = pool
        pool.execute {
            while (!socket.isClosed) {
                val client = try {
                    socket.accept()
                } catch (e: IOException) {
                    break
                }
                sockets.add(client)
                pool.execute { serve(client) }
            }
        }
    }

    fun stop() {
        serverSocket?.close()
        synchronized(sockets) { sockets.forEach { runCatching { it.close() } } }
        executor?.shutdownNow()
        serverSocket = null
        executor = null
    }

    private fun serve(socket: Socket) {
        try {
            socket.use {
                val input = BufferedInputStream(it.getInputStream())
                val output = it.getOutputStream()
                while (true) {
                    val request = readRequest(input) ?: break
                    val response = try {
                        handle(request)
                    } catch (e: Exception) {
                        HttpResponse(500, jsonOf("error" to (e.message ?: e.toString())).toString())
                    }
                    write(output, response)
                    if (request.header("connection").equals("close", ignoreCase = true)) break
                }
            }
        } catch (e: SocketException) {
            // the client went away
        } catch (e: IOException) {
            // the client went away
        } finally {
            sockets.remove(socket)
        }
    }

    private fun readRequest(input: InputStream): HttpRequest? {
        val requestLine = readLine(input) ?: return null
        if (requestLine.isEmpty()) return readRequest(input)
        val parts = requestLine.split(" ")
        if (parts.size < 2) return null
        val headers = LinkedHashMap<String, String>()
        while (true) {
            val line = readLine(input) ?: return null
            if (line.isEmpty()) break
            val colon = line.indexOf(':')
            if (colon > 0) headers[line.substring(0, colon).trim().lowercase()] = line.substring(colon + 1).trim()
        }
        val body = when {
            headers["transfer-encoding"]?.contains("chunked", ignoreCase = true) == true -> readChunked(input)
            headers["content-length"] != null -> readFully(input, headers.getValue("content-length").toInt())
            else -> ByteArray(0)
        }
        val target = parts[1]
        val questionMark = target.indexOf('?')
        val rawPath = if (questionMark >= 0) target.substring(0, questionMark) else target
        val query = if (questionMark >= 0) parseQuery(target.substring(questionMark + 1)) else emptyMap()
        val path = URLDecoder.decode(rawPath.replace("+", "%2B"), "UTF-8")
        return HttpRequest(parts[0].uppercase(), path, query, headers, body)
    }

    private fun write(output: OutputStream, response: HttpResponse) {
        val bytes = response.bytes
        val head = StringBuilder()
            .append("HTTP/1.1 ").append(response.status).append(" \r\n")
            .append("Content-Type: ").append(response.contentType).append("\r\n")
            .append("Content-Length: ").append(bytes.size).append("\r\n")
            .append("X-Request-Id: ").append(UUID.randomUUID()).append("\r\n")
            .append("\r\n")
        output.write(head.toString().toByteArray(Charsets.ISO_8859_1))
        output.write(bytes)
        output.flush()
    }

    private fun readLine(input: InputStream): String? {
        val buffer = ByteArrayOutputStream()
        while (true) {
            val b = input.read()
            if (b < 0) return if (buffer.size() == 0) null else buffer.toString("ISO-8859-1")
            if (b == '\n'.code) break
            if (b != '\r'.code) buffer.write(b)
        }
        return buffer.toString("ISO-8859-1")
    }

    private fun readFully(input: InputStream, length: Int): ByteArray {
        val data = ByteArray(length)
        var read = 0
        while (read < length) {
            val n = input.read(data, read, length - read)
            if (n < 0) throw IOException("body cut short")
            read += n
        }
        return data
    }

    private fun readChunked(input: InputStream): ByteArray {
        val out = ByteArrayOutputStream()
        while (true) {
            val sizeLine = readLine(input) ?: break
            val size = sizeLine.substringBefore(';').trim().toInt(16)
            if (size == 0) {
                while (true) {
                    val trailer = readLine(input) ?: break
                    if (trailer.isEmpty()) break
                }
                break
            }
            out.write(readFully(input, size))
            readLine(input)
        }
        return out.toByteArray()
    }
}

/** "a=1&b[]=2&b[]=3" as names to values, decoded. */
internal fun parseQuery(text: String): Map<String, List<String>> {
    val result = LinkedHashMap<String, MutableList<String>>()
    for (pair in text.split('&')) {
        if (pair.isEmpty()) continue
        val eq = pair.indexOf('=')
        val name = URLDecoder.decode(if (eq >= 0) pair.substring(0, eq) else pair, "UTF-8")
        val value = if (eq >= 0) URLDecoder.decode(pair.substring(eq + 1), "UTF-8") else ""
        result.getOrPut(name) { mutableListOf() }.add(value)
    }
    return result
}

private fun parseMultipart(contentType: String, body: ByteArray): List<HttpRequest.Part> {
    val boundary = contentType.split(';').map { it.trim() }
        .firstOrNull { it.startsWith("boundary=") }?.substringAfter("boundary=")?.trim('"') ?: return emptyList()
    val text = String(body, Charsets.ISO_8859_1)
    val delimiter = "--$boundary"
    val parts = mutableListOf<HttpRequest.Part>()
    var start = text.indexOf(delimiter)
    while (start >= 0) {
        val partStart = start + delimiter.length
        if (text.startsWith("--", partStart)) break
        val next = text.indexOf(delimiter, partStart)
        if (next < 0) break
        val section = text.substring(partStart, next).removePrefix("\r\n").removeSuffix("\r\n")
        val headerEnd = section.indexOf("\r\n\r\n")
        if (headerEnd >= 0) {
            val headerLines = section.substring(0, headerEnd).split("\r\n")
            val data = section.substring(headerEnd + 4).toByteArray(Charsets.ISO_8859_1)
            var name = ""
            var fileName: String? = null
            var partType: String? = null
            for (line in headerLines) {
                val lower = line.lowercase()
                if (lower.startsWith("content-disposition:")) {
                    Regex("(?<![A-Za-z-])name=\"([^\"]*)\"").find(line)?.let { name = it.groupValues[1] }
                    Regex("filename=\"([^\"]*)\"").find(line)?.let { fileName = it.groupValues[1] }
                } else if (lower.startsWith("content-type:")) {
                    partType = line.substringAfter(':').trim()
                }
            }
            parts.add(HttpRequest.Part(name, fileName, partType, data))
        }
        start = next
    }
    return parts
}
