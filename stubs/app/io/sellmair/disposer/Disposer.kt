// Stand-in for io.sellmair:disposer (not served by any registry): Disposer, disposeBy and the
// LifecycleOwner.onStop / onDestroy disposers, written from the project's callers.
package io.sellmair.disposer

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import java.util.WeakHashMap

/**
 * Collects disposables and disposes them all at once. Anything added after dispose() is disposed
 * at once, as CompositeDisposable does.
 */
class Disposer : Disposable {
    private val disposables = CompositeDisposable()

    fun add(disposable: Disposable) {
        disposables.add(disposable)
    }

    override fun dispose() {
        disposables.dispose()
    }

    override fun isDisposed(): Boolean = disposables.isDisposed
}

/** Hands this disposable to [disposer]; it is disposed when the disposer is. */
fun Disposable.disposeBy(disposer: Disposer): Disposable {
    disposer.add(this)
    return this
}

/* The stream forms tie each subscription made later to [disposer]. */

fun <T> Observable<T>.disposeBy(disposer: Disposer): Observable<T> =
    doOnSubscribe { it.disposeBy(disposer) }

fun <T> Flowable<T>.disposeBy(disposer: Disposer): Flowable<T> =
    doOnSubscribe { subscription -> Disposables.fromAction { subscription.cancel() }.disposeBy(disposer) }

fun <T> Single<T>.disposeBy(disposer: Disposer): Single<T> =
    doOnSubscribe { it.disposeBy(disposer) }

fun <T> Maybe<T>.disposeBy(disposer: Disposer): Maybe<T> =
    doOnSubscribe { it.disposeBy(disposer) }

fun Completable.disposeBy(disposer: Disposer): Completable =
    doOnSubscribe { it.disposeBy(disposer) }

/** Disposed when this owner reaches ON_STOP; a later use gets a fresh one for the next stop. */
val LifecycleOwner.onStop: Disposer
    get() = LifecycleDisposers.get(this, Lifecycle.Event.ON_STOP)

/** Disposed when this owner reaches ON_DESTROY. */
val LifecycleOwner.onDestroy: Disposer
    get() = LifecycleDisposers.get(this, Lifecycle.Event.ON_DESTROY)

/**
 * One disposer per owner and event, kept until that event comes. Must be used on the main thread,
 * since it registers a lifecycle observer.
 */
private object LifecycleDisposers {
    private val disposers = WeakHashMap<LifecycleOwner, MutableMap<Lifecycle.Event, Disposer>>()

    @Synchronized
    fun get(owner: LifecycleOwner, event: Lifecycle.Event): Disposer {
        // An owner that is already destroyed gets a disposed disposer, so whatever is added to it
        // is disposed at once.
        if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return Disposer().also { it.dispose() }
        }
        val forOwner = disposers.getOrPut(owner) {
            owner.lifecycle.addObserver(LifecycleEventObserver { source, happened -> onEvent(source, happened) })
            mutableMapOf()
        }
        return forOwner.getOrPut(event) { Disposer() }
    }

    @Synchronized
    private fun onEvent(owner: LifecycleOwner, event: Lifecycle.Event) {
        val forOwner = disposers[owner] ?: return
        when (event) {
            Lifecycle.Event.ON_STOP -> forOwner.remove(Lifecycle.Event.ON_STOP)?.dispose()
            Lifecycle.Event.ON_DESTROY -> {
                disposers.remove(owner)
                forOwner.values.forEach { it.dispose() }
            }
            else -> Unit
        }
    }
}
