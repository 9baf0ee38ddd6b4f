package com.lanlatix.driver.data.devices

import io.reactivex.Completable

class DeviceRemoteDataSource(private val devicesApi: DevicesService) : DeviceDataSource {

    override fun updateDevices(installedApps: List<String>): Completable {
        val body = HashMap<String, Any>()
        body["installed_apps"] = installedApps
        return devicesApi.updateDevices(body)
    }
}
