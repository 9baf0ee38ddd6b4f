package com.lanlatix.driver.ui.load_board.filter.model

/**
 * One option of a horizontal filter list (a handling unit or a location type) with the number of
 * loads it matches. isSelected is var so a tap can tick it in place.
 */
data class FilterHorizontalItem(
    val id: String,
    val name: String,
    val totalShipment: Int,
    var isSelected: Boolean
)
