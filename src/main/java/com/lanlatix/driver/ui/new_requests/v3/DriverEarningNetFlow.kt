/*
 * Builds a one-shot flow that fetches a booking's net driver earning from the repository and emits
 * it, or null on any non-success result.
 */
package com.lanlatix.driver.ui.new_requests.v3

import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.model.BookingModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun BookingNewRequestsV3ViewModel.driverEarningNetFlow(bookingModel: BookingModel): Flow<Double?> =
    flow {
        // A booking without an id ends the flow without emitting anything.
        val id = bookingModel.id ?: return@flow
        val result = bookingNewRequestRepository.getDriverEarningNet(
            id,
            bookingModel.smartBookingVarieties,
            bookingModel.sbUsecase,
            bookingModel.listWatchSetIds
        )
        val response = (result as? DataResult.Success)?.data
        val netValue = response?.data?.driverEarningNet
        emit(netValue)
    }
