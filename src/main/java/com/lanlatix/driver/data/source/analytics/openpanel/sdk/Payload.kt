package com.lanlatix.driver.data.source.analytics.openpanel.sdk

import org.json.JSONObject

/** One request body of the OpenPanel track API: {"type": ..., "payload": {...}}. */
abstract class Payload {
    abstract fun toJson(): JSONObject
}
