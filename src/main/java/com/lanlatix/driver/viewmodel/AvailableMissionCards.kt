/*
 * Reads the MoEngage card data for the available-mission category through a suspending extension
 * on BookingActivityViewModel.
 */
package com.lanlatix.driver.viewmodel

import android.content.Context
import com.lanlatix.driver.mission_cards.MissionCategory
import com.moengage.cards.core.MoECardHelper
import com.moengage.cards.core.model.CardData

internal suspend fun BookingActivityViewModel.getAvailableMissionCards(context: Context): CardData {
    return MoECardHelper.getCardsForCategory(
        context,
        MissionCategory.AVAILABLE.value
    )
}
