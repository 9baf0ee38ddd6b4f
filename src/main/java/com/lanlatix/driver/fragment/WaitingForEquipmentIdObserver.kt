/*
 * Wraps a lambda as a LiveData Observer that passes each value to it, with equality and hashing
 * based on that lambda.
 */
package com.lanlatix.driver.fragment

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Adapts a function to a LiveData [Observer] for WaitingForEquipment_ID_Fragment.
 */
internal class WaitingForEquipmentIdObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Two wrappers around the same lambda compare equal and share a hash code.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()

    override fun hashCode() = getFunctionDelegate().hashCode()
}
