/*
 * Names the two tab values, SMART and FILTER; Kotlin allows the trailing comma.
 */
package com.lanlatix.driver.ui.new_requests.v3.filter

enum class NewRequestTab {
    SMART,
    FILTER,
}
