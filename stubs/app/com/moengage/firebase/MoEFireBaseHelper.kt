// Stand-in for MoEngage's firebase module (com.moengage:moe-android-sdk, not served): push tokens
// and payloads are accepted; MoEngage shows no notifications here.
package com.moengage.firebase

import android.content.Context

@Suppress("UNUSED_PARAMETER")
class MoEFireBaseHelper private constructor() {
    fun passPushPayload(context: Context, payload: Map<String, String>) {
    }

    fun passPushToken(context: Context, token: String) {
    }

    companion object {
        private val instance = MoEFireBaseHelper()

        @JvmStatic
        fun getInstance(): MoEFireBaseHelper = instance
    }
}
