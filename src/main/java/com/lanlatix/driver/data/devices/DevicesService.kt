package com.lanlatix.driver.data.devices

import io.reactivex.Completable
import retrofit2.http.Body
import retrofit2.http.PUT

interface DevicesService {

    /** The body holds installed_apps, the package names of the apps on the driver's device. */
    @PUT("drivers/me/devices")
    fun updateDevices(@Body body: HashMap<String, Any>): Completable
}
