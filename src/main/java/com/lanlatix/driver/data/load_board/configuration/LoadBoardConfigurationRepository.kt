package com.lanlatix.driver.data.load_board.configuration

import com.lanlatix.driver.data.load_board.model.AdditionalService
import com.lanlatix.driver.data.load_board.model.DriverSettings
import com.lanlatix.driver.data.load_board.model.HandlingUnit
import com.lanlatix.driver.data.load_board.model.LocationService
import com.lanlatix.driver.data.load_board.model.TransportType
import io.reactivex.Single

/** The cargo API's lists of handling units, transport types and services, and its settings. */
interface LoadBoardConfigurationRepository {

    /** The handling units keyed by their key. */
    fun getHandlingUnits(): Single<HashMap<String, HandlingUnit>>

    fun getDriverSettings(countryCode: String): Single<DriverSettings>

    fun getTransportTypes(culture: String): Single<List<TransportType>>

    fun getAdditionalServices(culture: String): Single<List<AdditionalService>>

    /** The additional services keyed by their key, loaded once and then kept. */
    fun getAdditionalServices(): Single<HashMap<String, AdditionalService>>

    fun getLocationServices(culture: String): Single<List<LocationService>>
}
