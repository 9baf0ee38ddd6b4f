package com.lanlatix.driver.util.koktlin

/**
 * Five values kept together, e.g. the results of five requests zipped into one.
 */
data class Tuple5<out A, out B, out C, out D, out E>(
    val first: A,
    val second: B,
    val third: C,
    val fourth: D,
    val fifth: E
)
