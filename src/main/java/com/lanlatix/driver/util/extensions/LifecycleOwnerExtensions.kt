/*
 * Binds LiveData observation to a lifecycle owner. observe passes on only non-null values, while
 * observeAll passes every value, null included. The MutableLiveData overloads behave the same as
 * the LiveData ones.
 */
package com.lanlatix.driver.util.extensions

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

fun <T> LifecycleOwner.observe(liveData: LiveData<T>, observer: (T) -> Unit) {
    liveData.observe(this) {
        if (it != null) observer.invoke(it)
    }
}

fun <T> LifecycleOwner.observeAll(liveData: LiveData<T>, observer: (T) -> Unit) {
    liveData.observe(this) {
        observer.invoke(it)
    }
}

fun <T> LifecycleOwner.observe(liveData: MutableLiveData<T>, observer: (T) -> Unit) {
    liveData.observe(this) {
        if (it != null) observer.invoke(it)
    }
}

fun <T> LifecycleOwner.observeAll(liveData: MutableLiveData<T>, observer: (T) -> Unit) {
    liveData.observe(this) {
        observer.invoke(it)
    }
}
