/*
 * Declares the analytics operations the app calls to record driver attributes, card fetches,
 * booking acceptance, Twillo errors, image-processing errors and screen or filter-chip
 * interactions, so callers do not depend on any particular tracking backend.
 */
package com.lanlatix.driver.data.repository.analytics

import android.content.Context
import com.lanlatix.driver.model.BookingModel
import com.moengage.cards.core.model.CardData
import java.util.ArrayList

interface AnalyticsRepository {
    fun trackBasicCustomDriverAttributesToMoEngage(context: Context)
    fun trackTurnOnSoundNotificationAttributeToMoEngage(context: Context)
    fun trackMoEngageFetchingCards(context: Context, trackFrom: String, cardData: CardData?, cardDataAsString: String)
    /**
     * errorMessage and errorCode default to null, so callers may pass only the ids, status and
     * sbVarieties.
     */
    fun trackBookingAcceptanceData(
        bookingId: String?,
        driverId: String?,
        status: String,
        sbVarieties: ArrayList<String>,
        errorMessage: String? = null,
        errorCode: Int? = null
    )
    fun trackDriverAcceptBooking(context: Context, booking: BookingModel, bookingOrder: Int?, bookingListSize: Int?, fromView: String? = null)
    /**
     * isShowPopup defaults to false and description to null, so only error and bookingId are
     * required.
     */
    fun trackingTwilloErrorEvent(isShowPopup: Boolean = false, error: String, description: String? = null, bookingId: String)
    fun trackErrorTokenTwilloExpired(tokenTime: String)
    fun trackImageProcessingError(bookingId: String, error: String)
    fun trackNewRequestViewOpened(fromView: String, toView: String)
    fun trackPressFilterChip(chipValue: String, actionType: String, currentFilterSelection: String)
    fun trackAcceptMission(missionId: String, campaignName: String?)
}
