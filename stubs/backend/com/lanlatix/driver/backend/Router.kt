// Part of the stand-in for the app's backend servers: the table of paths it serves.
package com.lanlatix.driver.backend

/**
 * Routes by method and path pattern ("/api/v3/bookings/{id}/accept"); a "{name}" segment matches
 * any one segment. A trailing "/" of the request path is ignored. Routes are tried in the order
 * they were added, so a fixed path ("missions/available") is added before the pattern that would
 * also match it ("missions/{id}").
 */
class Router {
    private class Route(val method: String, val segments: List<String>, val handler: (HttpRequest) -> HttpResponse)

    private val routes = mutableListOf<Route>()

    fun add(method: String, pattern: String, handler: (HttpRequest) -> HttpResponse) {
        routes.add(Route(method, split(pattern), handler))
    }

    fun get(pattern: String, handler: (HttpRequest) -> HttpResponse) = add("GET", pattern, handler)
    fun post(pattern: String, handler: (HttpRequest) -> HttpResponse) = add("POST", pattern, handler)
    fun put(pattern: String, handler: (HttpRequest) -> HttpResponse) = add("PUT", pattern, handler)
    fun delete(pattern: String, handler: (HttpRequest) -> HttpResponse) = add("DELETE", pattern, handler)

    /** The answer of the first matching route, or null when no route has the path. */
    fun dispatch(request: HttpRequest): HttpResponse? {
        val segments = split(request.path)
        var pathKnown = false
        for (route in routes) {
            val params = match(route.segments, segments) ?: continue
            pathKnown = true
            if (route.method != request.method) continue
            request.pathParams = params
            return route.handler(request)
        }
        return if (pathKnown) HttpResponse(405, jsonOf("error" to "Method not allowed").toString()) else null
    }

    private fun match(pattern: List<String>, segments: List<String>): Map<String, String>? {
        if (pattern.size != segments.size) return null
        val params = HashMap<String, String>()
        for (i in pattern.indices) {
            val p = pattern[i]
            if (p.startsWith("{") && p.endsWith("}")) params[p.substring(1, p.length - 1)] = segments[i]
            else if (p != segments[i]) return null
        }
        return params
    }

    private fun split(path: String) = path.split('/').filter { it.isNotEmpty() }
}
