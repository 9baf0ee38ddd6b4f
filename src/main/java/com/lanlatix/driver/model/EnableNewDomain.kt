/*
 * Wraps a single flag saying whether the new domain is enabled; it defaults to off.
 */
package com.lanlatix.driver.model

data class EnableNewDomain(val enabled: Boolean = false)
