package com.lanlatix.driver.util.extensions

import com.lanlatix.driver.rx.AutoDisposable
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import java.io.Serializable

/**
 * The helpers of DisposableUtils.kt in the static form (DisposableUtils.x(value, ...)) that some
 * callers use; each forwards to the extension of the same name.
 */
object DisposableUtils {

    fun addTo(disposable: Disposable, autoDisposable: AutoDisposable) = disposable.addTo(autoDisposable)

    fun getErrorRetryHandler(errors: Flowable<Throwable>): Flowable<out Serializable> =
        errors.getErrorRetryHandler()
}
