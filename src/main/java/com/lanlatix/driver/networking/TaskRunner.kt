/*
 * Runs work off the main thread and delivers results on it. Each TaskRunner owns one single-thread
 * executor, so its tasks run one at a time in the order they were submitted. A main-looper Handler
 * then posts every result back to the main thread.
 */
package com.lanlatix.driver.networking

import android.os.Handler
import android.os.Looper
import com.lanlatix.driver.interfaces.GoogleApiCallBack
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class TaskRunner {
    private val executor: Executor = Executors.newSingleThreadExecutor()
    private val handler = Handler(Looper.getMainLooper())

    interface Callback<R> {
        fun onComplete(result: R)
    }

    /**
     * If call() throws, that task ends on the executor thread and callback is never posted.
     */
    fun <R> executeAsync(callable: Callable<R>, callback: Callback<R>) {
        executor.execute {
            val result = callable.call()
            handler.post {
                callback.onComplete(result)
            }
        }
    }

    /**
     * onCompleted always comes first. It is followed by onFailure(null) for an empty result, or by
     * onSuccess with the result otherwise.
     */
    fun executeAsync(urlString: String, callback: GoogleApiCallBack) {
        executor.execute {
            val result = LongRunningTask(urlString).call()
            handler.post {
                callback.onCompleted()
                if (result.isEmpty()) {
                    callback.onFailure(null)
                } else {
                    callback.onSuccess(result)
                }
            }
        }
    }
}
