/*
 * Orders driver updates by id, read as a Long, in ascending order. A null id throws.
 */
package com.lanlatix.driver.fragment

import com.lanlatix.driver.data.booking.model.shopping.firebase.DriverUpdatedItem

class ShoppingFragmentDriverUpdateComparator : Comparator<DriverUpdatedItem> {
    override fun compare(a: DriverUpdatedItem, b: DriverUpdatedItem)= compareValues(a.id!!.toLong(), b.id!!.toLong())
}
