/*
 * Wraps a lambda as a LiveData Observer that passes each changed value straight to it.
 */
package com.lanlatix.driver.mission_cards

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

private class MissionFragmentObserver(private val function: (Any?) -> Unit): Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> {
        return function
    }
    /**
     * Equal to any Observer that is also a FunctionAdapter with an equal delegate, so two wrappers
     * of the same lambda match.
     */
    override fun equals(other: Any?): Boolean {
        return (other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate())
    }
    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
    override fun onChanged(value: Any?) {
        function(value)
    }
}
