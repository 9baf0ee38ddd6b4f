package com.lanlatix.driver.util.geofire

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Runs callbacks one after another on a background thread, where no Android main thread exists.
 */
class ThreadEventRaiser : EventRaiser {

    private val executorService: ExecutorService = Executors.newSingleThreadExecutor()

    override fun raiseEvent(r: Runnable) {
        executorService.submit(r)
    }
}
