package com.lanlatix.driver.data.devices

import io.reactivex.Completable

interface DeviceDataSource {
    /** Sends the package names of the apps installed on the device. */
    fun updateDevices(installedApps: List<String>): Completable
}
