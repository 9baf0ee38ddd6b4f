// Stand-in for MoEngage core's Properties (moe-android-sdk is not served): the attributes of one
// tracked event.
package com.moengage.core

class Properties {
    private val attributes = LinkedHashMap<String, Any?>()

    /** The attributes added, in order. */
    val payload: Map<String, Any?> get() = attributes.toMap()

    fun addAttribute(attributeName: String, attributeValue: Any?): Properties {
        attributes[attributeName] = attributeValue
        return this
    }

    override fun toString(): String = "Properties$attributes"
}
