/*
 * Serializes a profile-to-alias link as JSON: a type field of "alias" plus a nested payload object
 * holding profileId and alias.
 */
package com.lanlatix.driver.data.source.analytics.openpanel.sdk

import org.json.JSONObject

data class AliasPayload(
    val profileId: String,
    val alias: String
) : Payload() {
    override fun toJson(): JSONObject {
        return JSONObject().apply {
            put("type", "alias")
            put("payload", JSONObject().apply {
                put("profileId", profileId)
                put("alias", alias)
            })
        }
    }
}
