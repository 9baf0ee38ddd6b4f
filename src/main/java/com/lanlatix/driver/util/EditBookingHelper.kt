/*
 * Decides whether booking-change popups may be shown for a booking and inspects nested change
 * data. Each popup check uses one rule: show it only when the repository has no earliest booking
 * of that kind, or when that earliest booking is this one. The major and minor checks also require
 * an empty valid assign list. The field helpers walk lists, nested lists and maps recursively and
 * match values by their string form. The repository is injected through Koin.
 */
package com.lanlatix.driver.util

import android.text.TextUtils

import com.lanlatix.driver.data.booking.BookingRepository
import com.lanlatix.driver.model.BookingPushModel
import com.lanlatix.driver.model.EditBookingModel

import java.util.ArrayList

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object EditBookingHelper : KoinComponent {

    private val bookingRepository: BookingRepository by inject()

    /**
     * Needs both checks, so it also fails while any valid assign booking exists.
     */
    fun canShowMinorChangePopup(bookingId: String) =
        canShowMajorChangesPopup(bookingId) && canShowAcknowledgmentPopup(bookingId)

    fun canShowAddToLoadReviewChangesPopup(bookingId: String): Boolean {
        val earliestBookingAddToLoad: BookingPushModel? = bookingRepository.getEarliestBookingAddToLoad()
        return  earliestBookingAddToLoad == null
                || earliestBookingAddToLoad.bookingId == bookingId
    }
    fun canShowMajorChangesPopup(bookingId: String): Boolean {
        val earliestBookingHasChanged: EditBookingModel? = bookingRepository.getEarliestBookingHasChanged()
        return (earliestBookingHasChanged == null
                || earliestBookingHasChanged.bookingId == bookingId)
                && canIgnoreUberizedAndAssignBooking()
    }

    fun canIgnoreUberizedAndAssignBooking(): Boolean = bookingRepository.getValidAssignBookingList().isEmpty()

    fun canShowAcknowledgmentPopup(bookingId: String): Boolean {
        val earliestAcknowledgeBooking: EditBookingModel? = bookingRepository.getEarliestAcknowledgeBooking()
        return earliestAcknowledgeBooking == null
                || earliestAcknowledgeBooking.bookingId == bookingId
    }

    /**
     * A position of -1 or past the end scans the whole list, so position 5 on a two-item list acts
     * like -1. Example: ["", ["x"]] with no field skips the empty string and returns true for the
     * non-empty list, and with position 1 and field "x" it finds "x" inside that list.
     */
    fun isValueChanged(fieldsChanges: ArrayList<*>?, position: Int = -1, field: String?): Boolean {
        if (fieldsChanges.isNullOrEmpty()) {
            return false
        }

        if (position == -1 || fieldsChanges.size <= position) {
            if (field == null) {
                for (value in fieldsChanges) {
                    if (value is ArrayList<*>) {
                        if (value.isNotEmpty()) return true
                    } else
                        if (value is String) {
                            if (!TextUtils.isEmpty(value)) return true
                        } else
                            return true
                }
                return false
            } else {
                return isArrayListContainString(fieldsChanges as ArrayList<Any>, field)
            }
        } else {
            if (field == null) {
                val value = fieldsChanges.get(position)
                if (value is ArrayList<*>)
                    return value.isNotEmpty()
                else if (value is String)
                    return !TextUtils.isEmpty(value)
                else
                    return true
            } else {
                val value = fieldsChanges.get(position)
                return if (value is ArrayList<*>)
                    isArrayListContainString(value as ArrayList<Any>, field)
                else
                    value == field
            }
        }
    }

    /**
     * Searches nested lists to any depth. Example: 5.0 matches "5" through the whole-number
     * branch, while 5.5 is compared as "5.5".
     */
    private fun isArrayListContainString(arrays: ArrayList<Any>, string: String): Boolean {
        if (arrays.isNotEmpty()) {
            for (property in arrays) {
                // Whole-number doubles are compared without their decimal part
                if (property is Double && property.compareTo(property.toLong()) == 0) {
                    if (property.toLong().toString() == string) return true
                } else if (property is ArrayList<*>) {
                    if (isArrayListContainString(property as ArrayList<Any>, string)) return true
                } else {
                    if (property.toString() == string) return true
                }
            }
        }
        return false
    }

    /**
     * Collects the list values stored under fieldName in maps found anywhere in nested lists,
     * returning null instead of an empty list. Example: [{"a":[1,2]},{"b":[{"a":[3]}]}] with "a"
     * gives [1,2,[3]]. The first map's list is flattened in, but the second map lacks the key, so
     * its search result is added as one nested element.
     */
    fun findReferenceField(fieldsChanges: ArrayList<*>?, fieldName: String): ArrayList<Any>? {
        if (fieldsChanges.isNullOrEmpty()) {
            return null
        }
        val result = ArrayList<Any>()
        for (value in fieldsChanges) {
            if (value is Map<*, *>) {
                if ((value as Map<String, Any>).containsKey(fieldName)) {
                    // When the key is present but holds a non-list, the map adds nothing and its
                    // other values are not searched.
                    if (value.get(fieldName) is ArrayList<*>) {
                        result.addAll(value.get(fieldName) as ArrayList<Any>)
                    }
                } else {
                    for (object1 in value.values) {
                        // Non-list values cast to null, and the null input returns null, so they
                        // are skipped.
                        val value = findReferenceField(object1 as? ArrayList<Any>, fieldName)
                        if (!value.isNullOrEmpty()) {
                            result.add(value)
                        }
                    }
                }
            } else if (value is ArrayList<*>) {
                val values = findReferenceField(value as ArrayList<Any>, fieldName)
                if (values != null) {
                    result.addAll(values)
                }
            }
        }
        return if (result.isNotEmpty()) {
            result
        } else {
            null
        }
    }

}
