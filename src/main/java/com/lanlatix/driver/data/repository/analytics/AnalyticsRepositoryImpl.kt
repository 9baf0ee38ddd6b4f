/*
 * Implements AnalyticsRepository by forwarding each call to one or more injected tracking data
 * sources, so that one call can reach several backends. MoEngage attributes, OpenPanel interaction
 * events and Sentry image-processing errors each go to a single backend. Booking acceptance
 * reaches AppsFlyer and Firebase, and also OpenPanel when a global key list enables it. Twillo
 * errors go to both Firebase and Sentry. The class keeps no state of its own, and
 * LanlatixGlobal.openPanelTrackingKeys is the only shared state it reads.
 */
package com.lanlatix.driver.data.repository.analytics

import android.content.Context
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.data.source.analytics.appsflyer.AppsFlyerDataSource
import com.lanlatix.driver.data.source.analytics.firebase.FirebaseDataSource
import com.lanlatix.driver.data.source.analytics.moengage.MoEngageDataSource
import com.lanlatix.driver.data.source.analytics.openpanel.OpenPanelDataSource
import com.lanlatix.driver.data.source.analytics.sentry.SentryDataSource
import com.lanlatix.driver.model.BookingModel
import com.moengage.cards.core.model.CardData
import java.util.ArrayList
import javax.inject.Inject

class AnalyticsRepositoryImpl @Inject constructor(
    private val moEngageDataSource: MoEngageDataSource,
    private val firebaseDataSource: FirebaseDataSource,
    private val appsFlyerDataSource: AppsFlyerDataSource,
    private val openPanelDataSource: OpenPanelDataSource,
    private val sentryDataSource: SentryDataSource
) : AnalyticsRepository {

    override fun trackBasicCustomDriverAttributesToMoEngage(context: Context) {
        moEngageDataSource.trackBasicCustomDriverAttributes(context)
    }

    override fun trackTurnOnSoundNotificationAttributeToMoEngage(context: Context) {
        moEngageDataSource.trackTurnOnSoundNotification(context)
    }

    override fun trackMoEngageFetchingCards(
        context: Context,
        trackFrom: String,
        cardData: CardData?,
        cardDataAsString: String
    ) {
        // Despite the method name, the card-fetch event goes only to the OpenPanel data source and
        // not to MoEngage.
        openPanelDataSource.trackMoEngageFetchingCards(context, trackFrom, cardData, cardDataAsString)
    }

    override fun trackBookingAcceptanceData(
        bookingId: String?,
        driverId: String?,
        status: String,
        sbVarieties: ArrayList<String>,
        errorMessage: String?,
        errorCode: Int?
    ) {
        // Named arguments keep the six values matched to the data source's parameters. When
        // callers omit errorMessage and errorCode, the null defaults from the interface apply.
        firebaseDataSource.trackBookingAcceptanceData(
            bookingId = bookingId,
            driverId = driverId,
            status = status,
            sbVarieties = sbVarieties,
            errorMessage = errorMessage,
            errorCode = errorCode
        )
    }

    override fun trackDriverAcceptBooking(
        context: Context,
        booking: BookingModel,
        bookingOrder: Int?,
        bookingListSize: Int?,
        fromView: String?
    ) {
        // AppsFlyer receives only the context and booking; bookingOrder, bookingListSize and
        // fromView are not passed to it.
        appsFlyerDataSource.trackDriverAcceptBooking(context, booking)
        firebaseDataSource.trackDriverAcceptBooking(context, booking, bookingOrder, bookingListSize)
        // The OpenPanel copy is sent only when "Driver_Accept_Booking" is present in
        // LanlatixGlobal.openPanelTrackingKeys. If the key is absent, AppsFlyer and Firebase still
        // record the event.
        if (LanlatixGlobal.openPanelTrackingKeys.contains("Driver_Accept_Booking")) {
            openPanelDataSource.trackDriverAcceptBooking(context, booking, bookingOrder, bookingListSize, fromView)
        }
    }

    override fun trackingTwilloErrorEvent(
        isShowPopup: Boolean,
        error: String,
        description: String?,
        bookingId: String
    ) {
        // Firebase is called before Sentry with no exception handling between them, so if the
        // first call throws, the second is not reached.
        firebaseDataSource.trackingTwilloErrorEvent(isShowPopup, error, description, bookingId)
        sentryDataSource.trackingTwilloErrorEvent(isShowPopup, error, description, bookingId)
    }

    override fun trackErrorTokenTwilloExpired(tokenTime: String) {
        // Same order as above: Firebase first, then Sentry, each with the unchanged tokenTime.
        firebaseDataSource.trackErrorTokenTwilloExpired(tokenTime)
        sentryDataSource.trackErrorTokenTwilloExpired(tokenTime)
    }

    override fun trackImageProcessingError(bookingId: String, error: String) {
        // Image-processing errors are reported to Sentry only.
        sentryDataSource.trackImageProcessingError(bookingId, error)
    }

    override fun trackNewRequestViewOpened(fromView: String, toView: String) {
        openPanelDataSource.trackNewRequestViewOpened(fromView, toView)
    }

    override fun trackPressFilterChip(chipValue: String, actionType: String, currentFilterSelection: String) {
        openPanelDataSource.trackPressFilterChip(chipValue, actionType, currentFilterSelection)
    }

    override fun trackAcceptMission(missionId: String, campaignName: String?) {
        openPanelDataSource.trackAcceptMission(missionId, campaignName)
    }

}
