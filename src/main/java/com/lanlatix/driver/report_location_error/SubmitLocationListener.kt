package com.lanlatix.driver.report_location_error

import android.location.Location
import com.lanlatix.driver.util.TimestampUtils
import com.lanlatix.driver.util.location.LocationHelper

/**
 * Sends the location report with the driver's last known position. Without a position, or once
 * the fragment has left its screen, nothing is sent.
 */
class SubmitLocationListener(
    private val fragment: ReportLocationErrorFragment
) : LocationHelper.LocationHelperListener {

    override fun onNewLocation(location: Location?) {
        location ?: return
        val context = fragment.context ?: return
        val arrivedTime = TimestampUtils.getCurrentISO8601Time(context) ?: return
        fragment.viewModel.pushDataToServer(context, location, arrivedTime)
    }

    override fun onRequestPermission() {}
}
