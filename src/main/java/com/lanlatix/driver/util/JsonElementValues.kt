package com.lanlatix.driver.util

import kotlinx.serialization.json.JsonElement

/**
 * The extension form of [convertJsonElementToValue], as most settings readers call it: the plain
 * Kotlin value of this JSON element (String, Boolean, Long, Double, Map or List).
 */
fun JsonElement.convertJsonElementToValue(): Any? = convertJsonElementToValue(this)
