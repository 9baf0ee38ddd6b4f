/*
 * Fetches load-board configuration from LoadBoardConfigurationService and reshapes it into RxJava
 * Singles of maps, lists or a DriverSettings object. Handling units, driver settings and
 * additional services send their errors through retryWhen to
 * AuthenticationFun.getCargoTokenIfNeeded, whose emissions decide whether the request is
 * subscribed again. Transport types and location services have no such retry. Driver settings come
 * back as raw body text and are parsed by hand from a "data" array of key/value entries. The
 * no-argument getAdditionalServices keeps its result in a field and returns it on later calls.
 */
package com.lanlatix.driver.data.load_board.configuration

import android.content.Context
import com.lanlatix.driver.data.authentication.AuthenticationDataSource
import com.lanlatix.driver.data.authentication.AuthenticationFun
import com.lanlatix.driver.data.load_board.model.AdditionalService
import com.lanlatix.driver.data.load_board.model.DriverSettings
import com.lanlatix.driver.data.load_board.model.HandlingUnit
import com.lanlatix.driver.data.load_board.model.LocationService
import com.lanlatix.driver.data.load_board.model.TransportType
import com.lanlatix.driver.util.extensions.getCulture
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import io.reactivex.Single

class LoadBoardConfigurationRepositoryImpl(
    private val context: Context,
    private val configurationService: LoadBoardConfigurationService,
    private val authenticationDataSource: AuthenticationDataSource
) : LoadBoardConfigurationRepository {

    /**
     * Cache that only the no-argument getAdditionalServices fills; nothing here clears it, so once
     * it is non-empty it is returned as is, whatever the current culture.
     */
    private var additionalServices: HashMap<String, AdditionalService> = hashMapOf()

    override fun getHandlingUnits(): Single<HashMap<String, HandlingUnit>> {
        // Uses the culture from the context, keys each unit by its key, and lets a later duplicate
        // key overwrite an earlier one.
        return configurationService.getHandlingUnits(context.getCulture())
            .retryWhen { t -> AuthenticationFun.getCargoTokenIfNeeded(authenticationDataSource, t, context) }
            .map { response ->
                hashMapOf<String, HandlingUnit>().apply {
                    response.data.forEach {
                        put(it.key, it)
                    }
                }
            }
    }

    override fun getDriverSettings(countryCode: String): Single<DriverSettings> {
        return configurationService.getDriverSettings(countryCode)
            .retryWhen { t -> AuthenticationFun.getCargoTokenIfNeeded(authenticationDataSource, t, context) }
            .flatMap {
                // The body is read as text because parseDriverSettings pulls out values entry by
                // entry instead of mapping the body to a class.
                val json = it.string()
                val driverSetting = parseDriverSettings(json)
                // A null result only means the JSON had no "data" field; single settings inside a
                // present array may still be null.
                if (driverSetting != null)
                    Single.just(driverSetting)
                else
                    Single.error(java.lang.NullPointerException("Data should not be null"))
            }
    }

    override fun getTransportTypes(culture: String): Single<List<TransportType>> {
        // Has no token retry, so every service error reaches the subscriber directly.
        return configurationService.getTransportTypes(culture).map { response ->
            response.data
        }
    }

    override fun getAdditionalServices(culture: String): Single<List<AdditionalService>>  {
        return configurationService.getAdditionalServices(culture)
            .retryWhen { t -> AuthenticationFun.getCargoTokenIfNeeded(authenticationDataSource, t, context) }
            .map { response ->
                response.data
            }
    }

    override fun getAdditionalServices(): Single<HashMap<String, AdditionalService>> {
        // Cache hit returns the same map instance, with no network call.
        if (additionalServices.isNotEmpty()) {
            return Single.just(additionalServices)
        } else {
            return configurationService.getAdditionalServices(context.getCulture())
                .retryWhen { t -> AuthenticationFun.getCargoTokenIfNeeded(authenticationDataSource, t, context) }
                .map { response ->
                    response.data.forEach {
                        // Writes into the shared field, so the emitted map is the cache itself;
                        // duplicate keys keep the last item.
                        additionalServices.put(it.key, it)
                    }
                    additionalServices
                }
        }
    }

    override fun getLocationServices(culture: String): Single<List<LocationService>> {
        return configurationService.getLocationServices(culture).map { it.data }
    }

    private fun parseDriverSettings(jsonStr: String): DriverSettings? {
        // asJsonObject throws if the root is not an object; inside flatMap this ends the Single
        // with an error.
        val jsonObject = JsonParser.parseString(jsonStr).asJsonObject
        if (jsonObject.has("data")) {
            val jsonArr = jsonObject.getAsJsonArray("data")
            // A missing key gives null; e.g. a data array holding only
            // {"key":"MinRadius","value":5} yields minRadius 5 and null for the others.
            val expireTime = getSetting("ExpireTime", jsonArr, Int::class.java)
            val minRadius = getSetting("MinRadius", jsonArr, Int::class.java)
            val maxRadius = getSetting("MaxRadius", jsonArr, Int::class.java)
            val cancellationPolicyUrl = getSetting("CancellationPolicyURL", jsonArr, String::class.java)
            val termConditionsUrl = getSetting("TermConditionsURL", jsonArr, String::class.java)
            return DriverSettings(expireTime, minRadius, maxRadius, termConditionsUrl, cancellationPolicyUrl)
        }
        return null
    }

    // Looks up the entry whose "key" equals name and converts its "value" to the given type
    private fun <T> getSetting(name: String, jsonArr: JsonArray, clazz: Class<T>): T? {
        // Linear scan in which the first matching entry wins.
        for (i in 0 until jsonArr.size()) {
            val jsonObject = jsonArr[i].asJsonObject
            // Entries without "key" or "value" are skipped; an element that is not an object
            // throws.
            if (jsonObject.has("key") && jsonObject.has("value") && jsonObject.get("key").asString == name) {
                return Gson().fromJson(jsonObject.get("value"), clazz)
            }
        }
        return null
    }

}
