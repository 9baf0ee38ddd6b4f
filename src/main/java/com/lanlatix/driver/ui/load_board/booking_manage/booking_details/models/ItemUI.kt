package com.lanlatix.driver.ui.load_board.booking_manage.booking_details.models

/**
 * One item of an LTL load as its row shows it: how many units of which handling unit, their
 * weight (kg) and size (cm), and the names of the additional services it asks for.
 */
data class ItemUI(
    val id: String?,
    val unitQuantity: Int,
    val weight: Double,
    val handlingUnitName: String?,
    val length: Double,
    val width: Double,
    val height: Double,
    val additionalServiceNames: List<String>
)
