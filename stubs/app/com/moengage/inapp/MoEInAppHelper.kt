// Stand-in for MoEngage's in-app module (not served). No in-app campaigns exist here, so nothing
// is shown; the context set is kept.
package com.moengage.inapp

import android.content.Context

class MoEInAppHelper private constructor() {
    @Volatile
    private var contexts: Set<String> = emptySet()

    /** The in-app contexts last set (empty after a reset). */
    val currentContexts: Set<String> get() = contexts

    fun setInAppContext(contexts: Set<String>) {
        this.contexts = contexts.toSet()
    }

    fun resetInAppContext() {
        contexts = emptySet()
    }

    /** Shows the campaign for the current context; there are none here. */
    @Suppress("UNUSED_PARAMETER")
    fun showInApp(context: Context) {
    }

    companion object {
        private val instance = MoEInAppHelper()

        @JvmStatic
        fun getInstance(): MoEInAppHelper = instance
    }
}
