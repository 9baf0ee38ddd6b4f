// Stand-in for MoEngage's push module (not served). No MoEngage campaign runs here, so no push
// comes from it.
package com.moengage.pushbase

class MoEPushHelper private constructor() {
    /** Always false: MoEngage sends no pushes to this app here. */
    @Suppress("UNUSED_PARAMETER")
    fun isFromMoEngagePlatform(pushPayload: Map<String, String>): Boolean = false

    companion object {
        private val instance = MoEPushHelper()

        @JvmStatic
        fun getInstance(): MoEPushHelper = instance
    }
}
