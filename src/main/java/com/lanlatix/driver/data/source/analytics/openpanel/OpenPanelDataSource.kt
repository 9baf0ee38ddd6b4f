/*
 * Declares the OpenPanel analytics events the driver app can send: mission and booking acceptance,
 * new-request screen events and view switches, filter chip presses and MoEngage card fetches. The
 * optional fromView defaults to null here, so implementations receive null when a caller leaves it
 * out.
 */
package com.lanlatix.driver.data.source.analytics.openpanel

import android.content.Context
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.tracking.data.entity.NewRequestTrackingEntity
import com.moengage.cards.core.model.CardData

interface OpenPanelDataSource {
    fun trackAcceptMission(missionId: String, campaignName: String?)
    fun trackNewRequestScreenEvent(
        newBookingTrackingEntity: NewRequestTrackingEntity,
        fromView: String? = null
    )
    fun trackNewRequestViewOpened(fromView: String, toView: String)
    fun trackPressFilterChip(chipValue: String, actionType: String,currentFilterSelection: String)
    fun trackMoEngageFetchingCards(
        context: Context,
        trackFrom: String,
        cardData: CardData?,
        cardDataAsString: String
    )
    fun trackDriverAcceptBooking(context: Context, booking: BookingModel, bookingOrder: Int?, bookingListSize: Int?, fromView: String? = null)
}
