/*
 * Orders Ints ascending by Int.compareTo; a null argument throws NullPointerException.
 */
package com.lanlatix.driver.model

class BookingModelIsMatchWatchSetBookingSortBy<T> : Comparator<Int> {
    override fun compare(
        o1: Int?,
        o2: Int?
    ): Int = o1!!.compareTo(o2!!)
}
