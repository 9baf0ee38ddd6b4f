/*
 * Adapts SubmitPODActivity to ShippingCourierCallback by passing each selected courier, unchanged,
 * to the activity's onCourierSelected.
 */
package com.lanlatix.driver.activity

import com.lanlatix.driver.adapter.ShippingCourierCallback
import com.lanlatix.driver.data.service_areas.ShippingCourier

class CourierSelectionCallback(private val activity: SubmitPODActivity) : ShippingCourierCallback {
    override fun onItemSelected(courier: ShippingCourier) {
        activity.onCourierSelected(courier)
    }
}
