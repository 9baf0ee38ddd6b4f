package com.lanlatix.driver.mission_cards

import com.lanlatix.driver.util.MoEngageInAppContextManager

/**
 * Resets the MoEngage in-app context via [MoEngageInAppContextManager.resetContext].
 */
internal fun resetInAppContextAction() {
    // Holds no state here; it only calls resetContext.
    MoEngageInAppContextManager.resetContext()
}
