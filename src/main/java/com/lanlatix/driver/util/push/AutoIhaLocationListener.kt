package com.lanlatix.driver.util.push

import android.location.Location
import com.lanlatix.driver.util.location.LocationHelper
import com.lanlatix.driver.util.location.LocationTrackingHelper
import org.koin.java.KoinJavaComponent

/**
 * After support staff moved a booking's locations, checks the driver's fresh position against
 * them at once, so arrival ("I have arrived") is recorded automatically where it applies.
 */
class AutoIhaLocationListener : LocationHelper.LocationHelperListener {

    override fun onNewLocation(location: Location?) {
        location ?: return
        val locationTrackingHelper = KoinJavaComponent.get<LocationTrackingHelper>(LocationTrackingHelper::class.java)
        locationTrackingHelper.onNewLocation(location, forceCheck = true)
    }
}
