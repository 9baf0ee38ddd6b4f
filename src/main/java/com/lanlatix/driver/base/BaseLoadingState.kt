/*
 * Four loading states, of which only Error carries data (a message).
 */
package com.lanlatix.driver.base

sealed class BaseLoadingState {

    object Idle : BaseLoadingState()

    object Loading : BaseLoadingState()

    object Success : BaseLoadingState()

    data class Error(val message: String) : BaseLoadingState()
}
