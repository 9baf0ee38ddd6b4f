package com.lanlatix.driver.adapter

import com.lanlatix.driver.data.service_areas.ShippingCourier

/**
 * Told which courier the driver picked from the list.
 */
interface ShippingCourierCallback {
    fun onItemSelected(courier: ShippingCourier)
}
