package com.lanlatix.driver.driver_onboarding

import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.driver_onboarding.model.QuickStartCheckListResponse
import com.google.gson.JsonObject
import okhttp3.ResponseBody

/** Calls to the driver-onboarding gateway. */
interface DriverOnboardingRepository {

    /** The quick-start checklist items that apply to the driver. */
    suspend fun getAvailableQuickStartCheckList(driverId: String): DataResult<List<QuickStartCheckListResponse>>

    /** Reports the driver's device details (data is sent as the request body). */
    suspend fun trackingDeviceDO(driverObId: String, data: JsonObject): DataResult<ResponseBody>
}
