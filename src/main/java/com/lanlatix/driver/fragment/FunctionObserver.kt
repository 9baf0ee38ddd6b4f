/*
 * Wraps a plain lambda as a LiveData Observer. Equality and hash follow the wrapped function, so
 * two wrappers around the same lambda compare equal.
 */
package com.lanlatix.driver.fragment

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

private class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?>,
    FunctionAdapter {
    override fun onChanged(value: Any?) = function.invoke(value)
    override fun getFunctionDelegate(): Function<*> = function
    /**
     * This matches any Observer that also exposes a function delegate, not only this class.
     */
    override fun equals(other: Any?) =
        other is Observer<*> && other is FunctionAdapter && function == other.functionDelegate

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
