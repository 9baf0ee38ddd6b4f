/*
 * Adapts a lambda to a LiveData Observer that forwards each value to it. equals and hashCode use
 * the wrapped function, so an observer lookup with an equal wrapper matches the original.
 */
package com.lanlatix.driver.fragment

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

private class ShoppingFragmentObserver(private val function: (Any?) -> Unit) : Observer<Any?>,
    FunctionAdapter {
    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun equals(other: Any?): Boolean {
        if (other is Observer<*>) {
            if (other !is FunctionAdapter) {
                return false
            }
            return functionDelegate == other.functionDelegate
        }
        return false
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

    override fun getFunctionDelegate(): Function<*> =
        function

}
