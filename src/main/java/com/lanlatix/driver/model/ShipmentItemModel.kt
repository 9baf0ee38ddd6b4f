/*
 * Holds one freight item and works out its name, total weight and total volume, which the
 * top-level helpers in ShipmentItemModelKt turn into localized display strings. Large totals are
 * rounded per unit through roundUp before they are multiplied by unitQuantity, so they can differ
 * from the raw product.
 */
package com.lanlatix.driver.model

import android.content.Context
import com.lanlatix.driver.data.load_board.model.HandlingUnit

data class ShipmentItemModel(
    var additionalServices: List<String>? = null,
    val code: Int? = 0,
    val createdAt: String? = null,
    val description: String? = null,
    val handlingUnitId: String,
    val height: Float = 0f,
    val id: String? = null,
    val length: Float = 0f,
    val otherHandlingUnit: String? = null,
    val shipmentId: String? = null,
    val unitQuantity: Int = 0,
    val updatedAt: String? = null,
    val weight: Float = 0f,
    val width: Float = 0f,
    var iconUrl: String? = null,
) {
    var handlingUnit: HandlingUnit? = null

    fun getName(): String? {
        return if (unitQuantity > 1) handlingUnit?.pluralName else handlingUnit?.name
    }

    /**
     * Below 1000 the raw total is returned; otherwise each unit's weight is rounded to the nearest
     * tenth of 1000. For example, weight 1234 and quantity 2 give 1.2 * 2 * 1000 = 2400 instead of
     * 2468.
     */
    fun getTotalWeight(): Float {
        val total = unitQuantity * weight
        return if (total < 1000) {
            total
        } else {
            roundUp(weight / 1000) * unitQuantity * 1000f
        }
    }

    fun getTotalVolume(): Float {
        val total = width * height * length * unitQuantity
        return if (total < 100_000) {
            total
        } else {
            // Uses the same scheme with a step of 100_000: a single unit of 125000 becomes 1.3 *
            // 100_000 = 130000.
            roundUp((width * height * length )/ 100_000) * unitQuantity * 100_000
        }
    }

    fun getDisplayWeight(context: Context): String {
        return convertWeightToDisplay(getTotalWeight(), context)
    }

    fun getTotalWeightInTons(): Float {
        return unitQuantity * roundUp(weight / 1000)
    }

    fun getTotalVolumeInCubicMeter(): Float {
        return unitQuantity * roundUp((width * height * length) / 1_000_000)
    }

    fun getDisplayVolume(context: Context): String {
        return convertVolumeToDisplay(getTotalVolume(), context)
    }

    fun getDisplayServicesAdditional(): String {
        val sb = StringBuilder()
        additionalServices?.let {
            sb.append(it.joinToString())
        }
        return sb.toString()
    }
}
