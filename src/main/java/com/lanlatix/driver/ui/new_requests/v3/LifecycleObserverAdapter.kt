/*
 * Wraps a lambda as an Observer whose equality and hash follow the wrapped function, so adapters
 * around equal functions count as the same observer.
 */
package com.lanlatix.driver.ui.new_requests.v3

import androidx.lifecycle.Observer

internal class LifecycleObserverAdapter(
    private val function: (Any?) -> Unit
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        function(value)
    }

    // Adapters wrapping the same function are equal
    override fun equals(other: Any?): Boolean {
        if (other is LifecycleObserverAdapter) {
            return function == other.function
        }
        return false
    }

    override fun hashCode(): Int = function.hashCode()
}
