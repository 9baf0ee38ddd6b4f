/*
 * Keeps at most one set of MoEngage in-app contexts active. setContext waits up to five 500 ms
 * steps for an earlier context to be reset. If one is still set after that, it resets it. It then
 * stores and applies the new contexts and asks MoEngage to show in-app messages. resetContext
 * clears both the SDK context and the stored set.
 */
package com.lanlatix.driver.util

import android.content.Context
import com.moengage.inapp.MoEInAppHelper
import kotlinx.coroutines.delay

object MoEngageInAppContextManager {

    private var currentContext = EMPTY_TAG

    suspend fun setContext(appContext: Context, inAppContexts: Set<String>) {
        // The check comes after each delay, so every call waits at least 500 ms. The longest wait
        // is 5 × 500 = 2500 ms.
        for (i in 1..5) {
            Dlog.d(MoEngageInAppContextManager::class.java.simpleName, "delay $i")
            delay(500)
            if (currentContext.isEmpty()) {
                Dlog.d(MoEngageInAppContextManager::class.java.simpleName, "stop delay")
                break
            }
        }

        if (!currentContext.isEmpty()) {
            Dlog.d(MoEngageInAppContextManager::class.java.simpleName, "force reset context")
            resetContext()
        }
        currentContext = inAppContexts
        Dlog.d(MoEngageInAppContextManager::class.java.simpleName, "set context: $currentContext")
        MoEInAppHelper.getInstance().setInAppContext(inAppContexts)
        MoEInAppHelper.getInstance().showInApp(appContext)
    }

    fun resetContext() {
        Dlog.d(MoEngageInAppContextManager::class.java.simpleName, "reset context")
        MoEInAppHelper.getInstance().resetInAppContext()
        currentContext = EMPTY_TAG
    }
}
