/*
 * Declares the analytics calls made against Firebase: a MoEngage card fetch, the outcome of a
 * booking acceptance, a driver accepting a booking, and Twillo errors including an expired token.
 */
package com.lanlatix.driver.data.source.analytics.firebase

import android.content.Context

import com.lanlatix.driver.model.BookingModel
import com.moengage.cards.core.model.CardData

/**
 * The default arguments are declared only here; overriding functions inherit them and may not
 * restate them, so calls through an implementation get the same defaults.
 */
interface FirebaseDataSource {

    fun trackMoEngageFetchingCard(
        context: Context,
        event: String,
        trackFrom: String? = null,
        displayingTab: String? = null,
        cardData: CardData?
    )

    fun trackBookingAcceptanceData(
        bookingId: String?,
        driverId: String?,
        status: String,
        sbVarieties: ArrayList<String>,
        errorMessage: String? = null,
        errorCode: Int? = null
    )

    fun trackDriverAcceptBooking(
        context: Context,
        booking: BookingModel,
        bookingOrder: Int?,
        bookingListSize: Int?,
    )

    fun trackingTwilloErrorEvent(
        isShowPopup: Boolean = false,
        error: String,
        description: String? = null,
        bookingId: String
    )

    fun trackErrorTokenTwilloExpired(tokenTime: String)
}
