// Stand-in for com.google.firebase.database.DataSnapshot (firebase-database is not served): the
// value at a location at one moment.
package com.google.firebase.database

import com.google.gson.Gson
import com.google.gson.JsonElement

class DataSnapshot internal constructor(
    private val ref: DatabaseReference,
    private val node: Any?
) {
    /** The last key of the location, null at the root. */
    val key: String? get() = ref.key

    /**
     * The value as plain Java objects: String, Boolean, Long (whole numbers), Double, HashMap for
     * an object, ArrayList for array-like children; null when nothing is there.
     */
    val value: Any? get() = Nodes.toPlain(node)

    /** The direct children in key order. */
    val children: Iterable<DataSnapshot>
        get() = Nodes.children(node).map { (childKey, child) -> DataSnapshot(ref.child(childKey), child) }

    fun exists(): Boolean = node != null

    fun child(path: String): DataSnapshot {
        val relative = Paths.parse(path)
        return DataSnapshot(ref.child(path), Nodes.getAt(node, relative))
    }

    /**
     * The value as [valueType]: a primitive, String, or a class whose fields take the children of
     * the same name (converted the way Gson maps JSON onto it).
     */
    fun <T> getValue(valueType: Class<T>): T? {
        val plain = value ?: return null
        return Json.gson.fromJson(Json.gson.toJsonTree(plain), valueType)
    }

    override fun toString(): String = "DataSnapshot { key = $key, value = $value }"
}

/** JSON conversions for values that are objects of the app's classes. */
internal object Json {
    val gson = Gson()

    /** JSON tree to Map/List/String/Boolean/Long/Double. */
    fun toPlain(element: JsonElement?): Any? = when {
        element == null || element.isJsonNull -> null
        element.isJsonObject -> element.asJsonObject.entrySet().associate { it.key to toPlain(it.value) }
        element.isJsonArray -> element.asJsonArray.map { toPlain(it) }
        element.asJsonPrimitive.isBoolean -> element.asBoolean
        element.asJsonPrimitive.isNumber -> element.asString.toLongOrNull() ?: element.asDouble
        else -> element.asString
    }
}
