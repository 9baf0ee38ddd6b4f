// Part of the stand-in for the app's backend servers: building the JSON answers.
package com.lanlatix.driver.backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

/** A JSON object of the given members; values go through [toJson]. */
fun jsonOf(vararg members: Pair<String, Any?>): JsonObject = JsonObject().apply {
    for ((key, value) in members) add(key, toJson(value))
}

fun jsonArrayOf(items: Iterable<Any?>): JsonArray = JsonArray().apply { items.forEach { add(toJson(it)) } }

/** Strings, numbers, booleans, maps, lists and JSON elements as JSON; null as JSON null. */
fun toJson(value: Any?): JsonElement = when (value) {
    null -> JsonNull.INSTANCE
    is JsonElement -> value
    is String -> JsonPrimitive(value)
    is Number -> JsonPrimitive(value)
    is Boolean -> JsonPrimitive(value)
    is Char -> JsonPrimitive(value.toString())
    is Enum<*> -> JsonPrimitive(value.name.lowercase())
    is Map<*, *> -> JsonObject().apply { value.forEach { (k, v) -> add(k.toString(), toJson(v)) } }
    is Iterable<*> -> jsonArrayOf(value)
    is Array<*> -> jsonArrayOf(value.asList())
    else -> throw IllegalArgumentException("no JSON form for ${value.javaClass}")
}

/** The member [name] of a JSON object as text, or null when absent or JSON null. */
fun JsonObject.text(name: String): String? {
    val element = get(name) ?: return null
    if (element.isJsonNull) return null
    return if (element.isJsonPrimitive) element.asString else element.toString()
}

fun JsonObject.double(name: String): Double? = text(name)?.toDoubleOrNull()

fun JsonObject.bool(name: String): Boolean? = text(name)?.toBooleanStrictOrNull()

fun JsonObject.array(name: String): JsonArray = get(name)?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()

fun JsonObject.obj(name: String): JsonObject? = get(name)?.takeIf { it.isJsonObject }?.asJsonObject

/** A copy of this object with [other]'s members put over it. */
fun JsonObject.merged(other: JsonObject): JsonObject = deepCopy().apply { other.entrySet().forEach { add(it.key, it.value) } }
