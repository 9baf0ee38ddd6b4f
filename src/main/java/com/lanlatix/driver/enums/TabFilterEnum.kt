/*
 * Maps the two tab filters to their string values. fromValue uses an exact, case-sensitive match
 * and returns null when nothing matches.
 */
package com.lanlatix.driver.enums

enum class TabFilterEnum(val value: String) {
    NEW("New"),
    WATCHING("Watching");

    companion object {
        fun fromValue(value: String): TabFilterEnum? {
            return entries.find { it.value == value }
        }
    }
}
