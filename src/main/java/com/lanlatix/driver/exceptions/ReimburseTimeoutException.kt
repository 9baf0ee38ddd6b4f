/*
 * Data-class exception holding an integer code (default -1) and a message string.
 */
package com.lanlatix.driver.exceptions

data class ReimburseTimeoutException(val code: Int = -1, val msg: String = "") : Exception()
