/*
 * Lists the three date buckets a request filter can take: today, tomorrow and later.
 */
package com.lanlatix.driver.ui.new_requests.v3.filter

enum class DateFilter {
    TODAY,
    TOMORROW,
    LATER
}
