/*
 * Attaches disposables to a container and builds a retryWhen-style handler stream. Each incoming
 * error is zipped with an attempt counter. It then becomes either a delay timer that triggers
 * another subscription attempt or an error that ends the sequence.
 */
package com.lanlatix.driver.util.extensions

import android.util.Log
import com.lanlatix.driver.rx.AutoDisposable
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.io.Serializable
import java.util.concurrent.TimeUnit

fun Disposable.addTo(autoDisposable: AutoDisposable) {
    autoDisposable.add(this)
}

fun Disposable.addTo(compositeDisposable: CompositeDisposable) {
    compositeDisposable.add(this)
}

fun Flowable<Throwable>.getErrorRetryHandler(
    numberRetries: Int = 3,
    delay: Long = 1L,
    unit: TimeUnit = TimeUnit.SECONDS,
    vararg errorTypes: Class<out Throwable>
): Flowable<out Serializable> {
    // The range gives numberRetries + 1 slots. With the default 3, errors one to three get counts
    // 1 to 3, and the fourth hits the cap and becomes the sentinel.
    return this.zipWith(Flowable.range(1, numberRetries + 1)) { e, i ->
        if (i == numberRetries + 1) {
            return@zipWith Pair(e, UNCHECKED_ERROR_TYPE_CODE)
        }
        // With no listed types every error is retried. Otherwise only instances of a listed class
        // are retried, and any other error fails at once.
        if (errorTypes.isNullOrEmpty()) {
            return@zipWith Pair(e, i)
        } else {
            for (errorType in errorTypes) {
                if (errorType.isInstance(e)) {
                    return@zipWith Pair(e, i)
                }
            }
            return@zipWith Pair(e, UNCHECKED_ERROR_TYPE_CODE)
        }
    }.flatMap { errorNumberPair ->
            Log.d("error_retry", errorNumberPair.second.toString())
            // The sentinel rethrows the original error and stops retrying. Any other count waits
            // delay in unit before the upstream is resubscribed.
            if (errorNumberPair.second == UNCHECKED_ERROR_TYPE_CODE) {
                Flowable.error(
                    errorNumberPair.first
                )
            } else {
                Flowable.timer(delay, unit)
            }
    }

}

/**
 * Negative, so it can never equal an attempt count, which starts at 1.
 */
private const val UNCHECKED_ERROR_TYPE_CODE = -100
