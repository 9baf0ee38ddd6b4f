/*
 * Exposes the driver onboarding endpoints as repository calls. Each suspend method passes its
 * arguments unchanged to the matching DriverOnboardingServices call and wraps that call in
 * safeApiCall from BaseRepository. Callers therefore receive a DataResult rather than the raw
 * service response.
 */
package com.lanlatix.driver.driver_onboarding

import com.lanlatix.driver.data.BaseRepository
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.driver_onboarding.model.QuickStartCheckListResponse
import com.google.gson.JsonObject
import okhttp3.ResponseBody

class DriverOnboardingRepositoryImp(private val driverOnboardingServices: DriverOnboardingServices) : BaseRepository(),
    DriverOnboardingRepository {

    override suspend fun getAvailableQuickStartCheckList(
        driverId: String
    ): DataResult<List<QuickStartCheckListResponse>> {
        return safeApiCall {
            driverOnboardingServices.getAvailableQuickStartCheckList(driverId)
        }
    }

    override suspend fun trackingDeviceDO(
        driverObId: String,
        data: JsonObject
    ): DataResult<ResponseBody> {
        return safeApiCall {
            // The ID and JSON body are forwarded exactly as given, with no validation at this
            // layer.
            driverOnboardingServices.trackingDeviceDO(
                driverObId,
                data
            )
        }
    }
}
