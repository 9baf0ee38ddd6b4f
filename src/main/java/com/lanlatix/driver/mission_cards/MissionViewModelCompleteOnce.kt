package com.lanlatix.driver.mission_cards

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Runs onComplete only for the first caller that ends a card sync: the MoEngage fetch callback or
 * the timeout, whichever comes first, possibly on different threads.
 */
internal inline fun MissionViewModel.Companion.syncCardsCompleteOnce(
    completed: AtomicBoolean,
    onComplete: () -> Unit
) {
    if (completed.compareAndSet(false, true)) onComplete()
}
