/*
 * Turns each Firebase snapshot of bookings into BookingModel objects and feeds them to the view
 * model. onDataChange parses every child through Gson and keeps only locating bookings. It then
 * lets checkSmartBookingValid filter them. Its callback adds the remaining bookings to the
 * new-request list and starts their tracking.
 */
package com.lanlatix.driver.ui.new_requests.v3

import androidx.lifecycle.viewModelScope
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.FirebaseAnalyticsHelper
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import kotlinx.coroutines.launch
import org.json.JSONObject

class SmartBookingValueListener(
    private val viewModel: BookingNewRequestsV3ViewModel,
    private val driverId: Int,
) : ValueEventListener {

    override fun onDataChange(snapshot: DataSnapshot) {
        val lstBooking = mutableListOf<BookingModel>()
        for (d in snapshot.children) {
            try {
                // Children that are not maps are skipped.
                val value = (d.value as? Map<*, *>) ?: continue
                val bookingModel: BookingModel =
                    Gson().fromJson(JSONObject(value).toString(), BookingModel::class.java)
                // An invalid time type is only reported, and the booking still stays if it is
                // locating.
                if (!bookingModel.isValidTimeType) {
                    FirebaseAnalyticsHelper.trackSmartBookingError(
                        bookingModel.id,
                        driverId.toString(),
                    )
                }
                if (bookingModel.isLocatingBooking) {
                    lstBooking.add(bookingModel)
                }
            } catch (ex: JsonSyntaxException) {
                // A malformed child is logged and skipped, so the other children still parse.
                Dlog.e(ex.message.toString())
            }
        }

        // Bookings are added first; their tracking runs afterwards in viewModelScope, so it stops
        // when the view model is cleared.
        viewModel.checkSmartBookingValid(lstBooking) { listValidBooking ->
            viewModel.addNewRequestBooking(ArrayList(listValidBooking))
            viewModel.viewModelScope.launch {
                viewModel.trackValidSmartBookings(listValidBooking)
            }
        }
    }

    override fun onCancelled(error: DatabaseError) {
        // A cancellation is only logged.
        Dlog.e(error.message)
    }
}
