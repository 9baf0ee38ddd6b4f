/*
 * Implements ServiceAreasDataSource over the AreaService API. Every public lookup makes one
 * AreaService call, reads the body text into a JSONObject, takes one field and maps it into models
 * with Gson. The field is a fixed key such as "data", "object" or "courier", the upper-case
 * country code, or each requested text code. For reasons and couriers, an absent or JSON-null
 * field becomes an empty list. Query parameters are built here for the country lookup and the
 * suspension texts.
 */
package com.lanlatix.driver.data.service_areas

import com.lanlatix.driver.data.service_areas.model.ActionReason
import com.lanlatix.driver.data.service_areas.model.DriverOnboardingAttributesModel
import com.lanlatix.driver.data.service_areas.model.ServiceAreaModel
import com.lanlatix.driver.data.setting.model.DynamicText
import com.lanlatix.driver.networking.retrofit_util.CustomRetrofitMap
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import org.json.JSONObject
import java.util.HashMap

/**
 * The only state is the injected API; each parse builds its own Gson and TypeToken.
 */
class ServiceAreasRemoteDataSource(
    private val serviceAresApi: AreaService
) : ServiceAreasDataSource {

    override fun getServiceArea(): Observable<List<ServiceAreaModel>?> {
        // Reads the area list from the top-level "data" array; the TypeToken keeps the generic
        // List<ServiceAreaModel> type for Gson, which a plain class literal would lose to erasure.
        return serviceAresApi.getServiceArea().flatMap {
            val jsonObject = JSONObject(it.string())
            var listServiceArea: List<ServiceAreaModel>? = null

            if (jsonObject.has("data") && jsonObject.get("data") != null) {
                val jsonArray = jsonObject.getJSONArray("data")
                val listType = object : TypeToken<List<ServiceAreaModel>>() {}.type
                listServiceArea = Gson().fromJson<List<ServiceAreaModel>>(jsonArray.toString(), listType)
                io.reactivex.Observable.just(listServiceArea)
            }

            io.reactivex.Observable.just(listServiceArea)
        }
    }

    /**
     * Only the first area listed under the country is emitted. The Maybe completes empty when the
     * country key is absent or lists no area.
     */
    override fun getServiceArea(countryCode: String, isOnboardingEnabled: Boolean): Maybe<ServiceAreaModel> {
        // The flag is sent as the driver_onboarding_enabled parameter, while the country code only
        // picks the response key: "ab" reads the "AB" array.
        return serviceAresApi.getServiceArea(getParamsForGetServiceArea(isOnboardingEnabled)).flatMapMaybe {
            // The response is keyed by upper-case country code
            val jsonObject = JSONObject(it.string())
            var listServiceArea: List<ServiceAreaModel>? = null

            if (jsonObject.has(countryCode.uppercase()) && jsonObject.get(countryCode.uppercase()) != null) {
                val jsonArray = jsonObject.getJSONArray(countryCode.uppercase())
                val listType = object : TypeToken<List<ServiceAreaModel>>() {}.type
                listServiceArea = Gson().fromJson<List<ServiceAreaModel>>(jsonArray.toString(), listType)
                if (!listServiceArea.isNullOrEmpty()) {
                    return@flatMapMaybe Maybe.just(listServiceArea[0])
                }
            }

            Maybe.empty()
        }
    }

    override fun getDriverOnboardingAttritues(serviceAreaId: String, vehicleTypeId: String): Single<DriverOnboardingAttributesModel> {
        // The attributes sit in the nested "object" field and are parsed as a single
        // DriverOnboardingAttributesModel.
        return serviceAresApi.getDriverOnboardingAttributes(serviceAreaId, vehicleTypeId).flatMap {
            val jsonObject = JSONObject(it.string())
            var onboardingAttributes: DriverOnboardingAttributesModel? = null

            if (jsonObject.has("object")) {
                val jsonObject = jsonObject.getJSONObject("object")
                onboardingAttributes = Gson().fromJson(jsonObject.toString(), DriverOnboardingAttributesModel::class.java)
            }

            Single.just(onboardingAttributes)
        }
    }

    override fun getServiceAreaEnableOnboarding(countryCode: String): Maybe<ServiceAreaModel> {
        return getServiceArea(countryCode, true)
    }

    override fun getActionReasonsOfLocationError(areaId: Int): Single<List<ActionReason>> {
        return serviceAresApi.getActionReasons(areaId, "location_error").flatMap {
            val jsonObject = JSONObject(it.string())
            // isNull is true for a missing key and for a JSON null alike, so either case yields an
            // empty list instead of a parse error.
            if (jsonObject.has("data") && !jsonObject.isNull("data")) {
                val jsonArray = jsonObject.getJSONArray("data")
                val listType = object : TypeToken<List<ActionReason>>() {}.type
                return@flatMap Single.just<List<ActionReason>>(Gson().fromJson<List<ActionReason>>(jsonArray.toString(), listType))
            } else {
                return@flatMap Single.just<List<ActionReason>>(emptyList())
            }
        }
    }

    override fun getActionReasonsOfClawBack(areaId: Int): Single<List<ActionReason>> {
        // Same parsing as the location-error reasons, asking for the clawback_request reason type.
        return serviceAresApi.getActionReasons(areaId, "clawback_request").flatMap {
            val jsonObject = JSONObject(it.string())
            if (jsonObject.has("data") && !jsonObject.isNull("data")) {
                val jsonArray = jsonObject.getJSONArray("data")
                val listType = object : TypeToken<List<ActionReason>>() {}.type
                return@flatMap Single.just<List<ActionReason>>(Gson().fromJson<List<ActionReason>>(jsonArray.toString(), listType))
            } else {
                return@flatMap Single.just<List<ActionReason>>(emptyList())
            }
        }
    }

    /**
     * The reasons a driver picks when the recipient declines the delivery ("delivery_declined").
     */
    override fun getActionReasonsOfDeliveryDeclined(areaId: Int): Single<List<ActionReason>> {
        return serviceAresApi.getActionReasons(areaId, "delivery_declined").flatMap {
            val jsonObject = JSONObject(it.string())
            // Same "data" parsing and empty-list fallback as the other reason lookups.
            if (jsonObject.has("data") && !jsonObject.isNull("data")) {
                val jsonArray = jsonObject.getJSONArray("data")
                val listType = object : TypeToken<List<ActionReason>>() {}.type
                return@flatMap Single.just<List<ActionReason>>(Gson().fromJson<List<ActionReason>>(jsonArray.toString(), listType))
            } else {
                return@flatMap Single.just<List<ActionReason>>(emptyList())
            }
        }
    }

    override fun getCouriers(areaId: Int, scope: String): Single<List<ShippingCourier>> {
        // Couriers are read from a "courier" array rather than "data"; scope is passed through
        // unchanged, and an absent or null field gives an empty list.
        return serviceAresApi.getShippingCouriers(areaId, scope).flatMap {
            val jsonObject = JSONObject(it.string())
            if (jsonObject.has("courier") && !jsonObject.isNull("courier")) {
                val jsonArray = jsonObject.getJSONArray("courier")
                val listType = object : TypeToken<List<ShippingCourier>>() {}.type
                return@flatMap Single.just<List<ShippingCourier>>(Gson().fromJson<List<ShippingCourier>>(jsonArray.toString(), listType))
            } else {
                return@flatMap Single.just<List<ShippingCourier>>(emptyList())
            }
        }
    }

    /**
     * Builds the single query parameter for the country lookup; the Boolean is stored boxed as
     * Any.
     */
    private fun getParamsForGetServiceArea(isOnboardingEnabled: Boolean): HashMap<String, Any> {
        val params = HashMap<String, Any>().apply {
            this["driver_onboarding_enabled"] = isOnboardingEnabled
        }

        return params
    }

    override fun getSuspendDriverMessage(driverId: String, textCode: List<String>): Single<Map<String, DynamicText>> {
        val data = HashMap<String, Any>()

        // A list goes out as one text_codes[] parameter per code (see CustomRetrofitMap).
        data["text_codes[]"] = textCode
        data["driver_id"] = driverId

        return serviceAresApi.getSuspendDriverMessage(CustomRetrofitMap(data)).flatMap {

            val jsonObject = JSONObject(it.string())
            var messages = mutableMapOf<String, DynamicText>()

            // Only requested codes are read, so extra keys in the body are ignored. For codes
            // ["a","b","c"] and a body {"a":{...},"b":{},"c":null}, the map holds just "a". A
            // repeated code is parsed again and overwrites the same entry.
            for (code in textCode) {
                if (jsonObject.has(code) && !jsonObject.isNull(code)) {
                    // An empty object {} is skipped rather than turned into a DynamicText whose
                    // fields are all unset.
                    if (jsonObject.getJSONObject(code).length() != 0) {
                        // The let adds the entry only when Gson returns a non-null model.
                        Gson().fromJson(jsonObject.getJSONObject(code).toString(), DynamicText::class.java)?.let {
                            messages.put(code, it)
                        }
                    }
                }
            }

            Single.just(messages)
        }
    }
}
