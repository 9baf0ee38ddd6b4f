package com.lanlatix.driver.ui.load_board.booking_manage.booking_details.models

import com.lanlatix.driver.data.load_board.model.AdditionalService
import com.lanlatix.driver.data.load_board.model.Item

/**
 * Builds an item row from the load's item, the summary of its handling unit and the list of
 * additional services (for their names).
 */
class ItemMapper {
    fun map(item: Item, itemDetail: Item, additionalService: List<AdditionalService>): ItemUI {
        // The item names its services by key; a key missing from the list is shown as it is.
        val serviceNames = item.additionalServices.orEmpty().map { key ->
            additionalService.firstOrNull { it.key == key }?.name ?: key
        }
        return ItemUI(
            id = item.id,
            unitQuantity = item.quantity,
            weight = item.weight,
            // The handling unit's summary carries its description; the unit's key stands in
            // without one.
            handlingUnitName = itemDetail.description ?: item.description ?: item.handlingUnitId,
            length = item.length,
            width = item.width,
            height = item.height,
            additionalServiceNames = serviceNames
        )
    }
}
