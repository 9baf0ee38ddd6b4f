/*
 * Kinds of location photo, each with a lowercase string value.
 */
package com.lanlatix.driver.data.locations.local

enum class PhotoType(val value: String) {
    GOODS("goods"),
    POD("pod"),
    COD("cod")
}
