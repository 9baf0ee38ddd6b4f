/*
 * Debounces a job: each refresh cancels the pending timer, so the job runs only after timeout
 * milliseconds pass with no further refresh.
 */
package com.lanlatix.driver.util

import java.util.Timer
import java.util.TimerTask

class TimerWatchDog (private val timeout : Long) {

    private var timer : Timer? = null

    fun refresh(job: () -> Unit){
        timer?.cancel()
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                job()
            }
        }, timeout)
    }

    fun cancel() = timer?.cancel()
}
