/*
 * Adds the MoEngage card count to the server count, reading each in turn on the IO dispatcher, and
 * stores the total. A null response or card list counts as 0, so null plus 4 stores 4.
 */
package com.lanlatix.driver.viewmodel

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun BookingActivityViewModel.getThenUpdateTotalAvailableMissionCardFromLocal(context: Context) {
        val moEngageCard = withContext(Dispatchers.IO) {
            getTheLastCardsRespFromMoEngageCards(context)
        }
        val moEngageCardCount = moEngageCard?.let {
            it.cards?.size
        } ?: 0
        val serverCardCount = withContext(Dispatchers.IO) {
            getTheLastCardsRespFromServer()
        }
        updateTotalAvailableMissionCardFromLocal( moEngageCardCount + serverCardCount)
    }
