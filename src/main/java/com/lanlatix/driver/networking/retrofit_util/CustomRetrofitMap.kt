package com.lanlatix.driver.networking.retrofit_util

import java.net.URLEncoder

/**
 * Query map for Retrofit's @QueryMap(encoded = true). A value that is a list (or an array) is sent
 * as one parameter per element under the same name, e.g. "include[]" -> [a, b] gives
 * include[]=a&include[]=b; null names and values are left out. Values are URL-encoded here, names
 * are sent as given so that bracket paths such as only[][locations][] stay readable.
 */
class CustomRetrofitMap(queryMap: Map<*, *>) : AbstractMap<String, String>() {

    private val pairs: Set<Map.Entry<String, String>> = LinkedHashSet<Map.Entry<String, String>>().apply {
        queryMap.forEach { (key, value) ->
            if (key == null || value == null) return@forEach
            val values: List<Any?> = when (value) {
                is Collection<*> -> value.toList()
                is Array<*> -> value.toList()
                else -> listOf(value)
            }
            values.filterNotNull().forEach { add(Entry(key.toString(), encode(it.toString()))) }
        }
    }

    // Entries compare by identity, so a name may appear once per element.
    override val entries: Set<Map.Entry<String, String>>
        get() = pairs

    private class Entry(override val key: String, override val value: String) : Map.Entry<String, String>

    private fun encode(value: String): String = URLEncoder.encode(value, "UTF-8").replace("+", "%20")
}
