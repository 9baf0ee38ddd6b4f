/*
 * Drives the message screen from a stream of booking fetch results for one ltlBookingId. Loading
 * shows the progress bar. Success hides it, logs into chat with the returned booking model and
 * marks the booking for notifications. Error hides the bar, disables the footer and offers a
 * dialog whose button restarts the same fetch.
 */
package com.lanlatix.driver.chat

import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.model.apiresult.BookingResponse
import com.lanlatix.driver.util.extensions.hide
import com.lanlatix.driver.util.extensions.show
import kotlinx.coroutines.flow.FlowCollector

internal class HandleForBookingInComboCollector(
    private val activity: MessageActivity,
    private val ltlBookingId: String
) : FlowCollector<DataResult<BookingResponse>> {
    override suspend fun emit(value: DataResult<BookingResponse>) {
        when (value) {
            is DataResult.Loading -> {
                activity.binding.progressbar.show()
            }

            is DataResult.Success -> {
                activity.binding.progressbar.hide()
                // saveBookingIdToShowNotification still runs when bookingModel is null; only the
                // chat login is skipped.
                value.data.bookingModel?.let { bookingModel ->
                    activity.loginTwillio(ltlBookingId, bookingModel)
                }
                activity.saveBookingIdToShowNotification(isShow = true)
            }

            is DataResult.Error -> {
                activity.binding.progressbar.hide()
                activity.disableFooterView(true)
                activity.showErrorDialog("LTL: ${value.throwable.message}", onBtnCallBack = {
                    activity.handleForBookingInCombo(ltlBookingId)
                })
            }
        }
    }
}
