package com.lanlatix.driver.model

/** One letter of the country picker's index: the letter and the list position it jumps to. */
data class AlphabetLetterModel(
    var alphabet: String? = null,
    var position: Int = 0
)
