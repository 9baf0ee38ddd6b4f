/*
 * Declares the reactive contract for reading service areas and related lookups. It covers the area
 * list, one area per country code, onboarding attributes for an area and vehicle type, per-area
 * action reasons for three situations, couriers by area and scope, and suspension texts keyed by
 * code.
 */
package com.lanlatix.driver.data.service_areas

import com.lanlatix.driver.data.service_areas.model.ActionReason
import com.lanlatix.driver.data.service_areas.model.DriverOnboardingAttributesModel
import com.lanlatix.driver.data.service_areas.model.ServiceAreaModel
import com.lanlatix.driver.data.setting.model.DynamicText
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

interface ServiceAreasDataSource {

    fun getServiceArea(): Observable<List<ServiceAreaModel>?>

    /**
     * Shorthand for the country lookup limited to onboarding-enabled areas; the remote
     * implementation passes true to the two-argument overload.
     */
    fun getServiceAreaEnableOnboarding(countryCode: String): Maybe<ServiceAreaModel>

    fun getServiceArea(countryCode: String, isOnboardingEnabled: Boolean): Maybe<ServiceAreaModel>

    fun getDriverOnboardingAttritues(serviceAreaId: String, vehicleTypeId: String): Single<DriverOnboardingAttributesModel>

    fun getActionReasonsOfLocationError(areaId: Int): Single<List<ActionReason>>

    fun getActionReasonsOfClawBack(areaId: Int): Single<List<ActionReason>>

    fun getActionReasonsOfDeliveryDeclined(areaId: Int): Single<List<ActionReason>>

    fun getCouriers(areaId: Int, scope: String): Single<List<ShippingCourier>>

    fun getSuspendDriverMessage(driverId: String, textCode: List<String>): Single<Map<String, DynamicText>>
}
