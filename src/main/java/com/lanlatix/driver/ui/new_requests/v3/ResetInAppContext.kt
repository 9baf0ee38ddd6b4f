/*
 * Resets the in-app messaging context held by MoEngageInAppContextManager.
 */
package com.lanlatix.driver.ui.new_requests.v3

import com.lanlatix.driver.util.MoEngageInAppContextManager

internal fun resetInAppContextBody() {
    MoEngageInAppContextManager.resetContext()
}
