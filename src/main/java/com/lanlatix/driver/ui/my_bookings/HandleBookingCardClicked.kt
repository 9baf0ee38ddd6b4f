/*
 * Routes a tap on a booking card to the right screen. It fetches the booking's details from the
 * same source emitBookingDetails would pick, patches the returned model, then picks one view event
 * by ownership, status, bidding flag, review and major-change checks, a stored reimbursement timer
 * and the tap target. Events go to `event`, and `_state` ends as Loaded or Error.
 */
package com.lanlatix.driver.ui.my_bookings

import android.content.Context

import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.BookingTrackingModel
import com.lanlatix.driver.networking.ResponseHandler

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal suspend fun BaseBookingListViewModel.handleBookingCardClicked(
    bookingId: String,
    bookingTracking: BookingTrackingModel?,
    bookingCard: BookingModel?,
    isClickOnReimbursementTimer: Boolean,
    context: Context
) {
    try {
        // A null card always uses getBookingDetailsNewV2.
        val response = if (bookingCard != null && bookingCard.isBookingReviewMatching) {
            ltlBookingRepository.getBookingDetailsReviewChange(bookingId)
        } else {
            bookingRepository.getBookingDetailsNewV2(bookingId)
        }
        when (response) {
            is DataResult.Success -> {
                // A success without a booking model returns from the whole function, so neither an
                // event nor the Loaded state is set.
                val bookingModel = response.data.bookingModel ?: return
                bookingModel.run {
                    // Keeps the fetched tracking when present; otherwise takes the caller's
                    // tracking, and a null caller value leaves it null.
                    if (booking_tracking == null) {
                        bookingTracking?.let { booking_tracking = it }
                    }

                    // Bookings not assigned to the current driver are shown as canceled
                    if (driver?.id != this@handleBookingCardClicked.driver.id) {
                        // This check runs before the status routing, so even an in-progress or
                        // bidding booking held by another driver opens plain details marked
                        // canceled.
                        status = "canceled"
                        event.value = BaseBookingListViewEvent.ShowBookingDetails(this)
                        return@run
                    }

                    when {
                        // This case for Bidding job
                        (status == "delivery_in_progress" || status == "driver_accept_booking") && isBidding -> {
                            event.value =
                                BaseBookingListViewEvent.OpenLoadBoardBookingDetails(
                                    bookingId = ltl_booking_ids!!.first()
                                )
                            return@run
                        }

                        // Non-bidding active bookings are checked in this order, and the first
                        // match wins: review match, major change, stored timer, else cache the
                        // booking and open the manage screen.
                        status == "delivery_in_progress" || status == "driver_accept_booking" -> {
                            // Fetched before the dialog checks but only read after both pass; a
                            // non-null value picks the reimbursement-or-details branch below.
                            val bookingIdFromTimer =
                                bookingRepository.getReimbursementTimeoutAt(id.toString())

                            if (isBookingReviewMatching) {
                                event.value =
                                    BaseBookingListViewEvent.ShowBookingHasReviewAddToLoadDialog(
                                        this
                                    )
                                return@run
                            }
                            // The major-change dialog is shown only to drivers whose
                            // fleetPartnerId is null or empty.
                            if (isMajorBooking(this) && this@handleBookingCardClicked.driver.fleetPartnerId.isNullOrEmpty()) {
                                event.value =
                                    BaseBookingListViewEvent.ShowBookingHasMajorChangeDialog(this)
                                return@run
                            }
                            if (bookingIdFromTimer != null) {
                                if (isClickOnReimbursementTimer) {
                                    event.value =
                                        BaseBookingListViewEvent.ShowReimbursementScreen(this)
                                } else {
                                    event.value = BaseBookingListViewEvent.ShowBookingDetails(this)
                                }
                                return@run
                            } else {
                                // Saves the fetched model, then reads it back from the SQLite
                                // cache so the manage screen gets the cached copy, falling back to
                                // the fetched model if either step fails. If the cache read
                                // completes empty, neither callback runs and no event is sent. The
                                // chain runs on the io scheduler and is not awaited, so Loaded
                                // below is usually set before either callback.
                                bookingRepository.saveBookingAtLocal(this)
                                    .flatMapMaybe {
                                        bookingSQLiteHelper.getCachedBookingMaybe(
                                            bookingId
                                        )
                                    }
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({
                                        event.value =
                                            BaseBookingListViewEvent.ShowBookingManageActivity(it)
                                    }, {
                                        event.value =
                                            BaseBookingListViewEvent.ShowBookingManageActivity(this)
                                    })
                                return@run
                            }
                        }

                        // The rest show the booking details or the reimbursement screen
                        else -> {
                            if (isClickOnReimbursementTimer) {
                                // For a timer tap, the card's completed_at, confirmed_at and
                                // reimbursement_status replace the fetched ones; a null card keeps
                                // the fetched values.
                                bookingCard?.let {
                                    completed_at = it.completed_at
                                    confirmed_at = it.confirmed_at
                                    reimbursement_status = it.reimbursement_status
                                }
                                event.value =
                                    BaseBookingListViewEvent.ShowReimbursementScreen(
                                        this,
                                        true
                                    )
                            } else {
                                event.value = BaseBookingListViewEvent.ShowBookingDetails(this)
                            }
                            return@run
                        }
                    }
                }
                // Reached after any return@run, since that leaves only the run block.
                _state.value = BaseBookingListViewState.Loaded
            }

            is DataResult.Error -> {
                // Error results, and any exception thrown before the Rx callbacks run, both become
                // an Error state through ResponseHandler.getError with the given context.
                val error = ResponseHandler.getError(context, response.throwable)
                _state.value = BaseBookingListViewState.Error(error)
            }
            is DataResult.Loading -> {}
        }
    } catch (e: Exception) {
        val error = ResponseHandler.getError(context, e)
        _state.value = BaseBookingListViewState.Error(error)
    }
}
