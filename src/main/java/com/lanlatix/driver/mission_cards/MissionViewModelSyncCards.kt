/*
 * Waits eight seconds, then calls syncCardsCompleteOnce with the shared completed flag, logging a
 * timeout and then invoking syncCompleteListener from inside that call.
 */
package com.lanlatix.driver.mission_cards

import com.lanlatix.driver.util.Dlog
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.delay

internal suspend fun syncCardsTimeout(syncCompleteListener: () -> Unit, completed: AtomicBoolean) {
    delay(8_000)
    MissionViewModel.syncCardsCompleteOnce(completed) {
        Dlog.e("syncCards: MoEngage fetchCards callback timed out; continuing load")
        syncCompleteListener()
    }
}
