/*
 * Holds the state of a reimbursement screen for one booking and passes persistence calls to three
 * repositories. The booking, settings and full-day flags sit in mutable fields that callers set,
 * and isFullDayOneLocation reads isFullDay together with the booking's locations. Local
 * reimbursements are saved through a one-shot flow and read by turning the repository's RxJava
 * stream into a Kotlin Flow. The timeout and waiting-state methods pass their arguments straight
 * to the booking repository.
 */
package com.lanlatix.driver.viewmodel

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.booking.BookingRepository
import com.lanlatix.driver.data.reimbursement.ReimbursementRepository
import com.lanlatix.driver.data.reimbursement.local.LocalReimbursement
import com.lanlatix.driver.data.setting.SettingRepository
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.features.reimbursement.data.ReimbursementModel
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.util.Dlog
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.rx2.asFlow

class ReimbursementViewModel(
    private val bookingRepository: BookingRepository,
    private val settingRepository: SettingRepository,
    private val reimbursementRepository: ReimbursementRepository,
) : ViewModel() {
    var booking: BookingModel? = null
    /**
     * Read once when the view model is built, and nothing here reloads it, so later settings
     * changes do not show up through this field.
     */
    var localSettings: SettingsModel? = settingRepository.getLocalSettings()
    var freeReimbursementsCapFullDay = 0.0
    var isFullDay = false
    /**
     * Created on first access; as a Compose snapshot list, adding or removing items triggers
     * recomposition of anything reading it.
     */
    val reimbursementList by lazy { SnapshotStateList<ReimbursementModel>() }

    /**
     * True only for a full day with exactly two locations at equal coordinates, e.g. (1.5, 2.5)
     * twice; a null booking, or three identical locations, gives false.
     */
    fun isFullDayOneLocation() = isFullDay && booking?.locations?.size == 2
            && booking?.locations?.get(0)?.latitude == booking?.locations?.get(1)?.latitude
            && booking?.locations?.get(0)?.longitude == booking?.locations?.get(1)?.longitude

    /**
     * Cold flow: the repository save runs again on each collection and emits its Long result once.
     */
    fun saveReimbursementOnLocal(localReimbursement: LocalReimbursement): Flow<Long> =
        flow { emit(reimbursementRepository.saveReimbursementOnLocal(localReimbursement)) }

    fun getReimbursementsOfBooking(bookingId: String): Flow<List<LocalReimbursement>> {
        // Subscribes on the IO scheduler; doOnError only logs, so the error still reaches and ends
        // the resulting flow.
        val flow = reimbursementRepository.getReimbursementsOfBooking(bookingId)
            .subscribeOn(Schedulers.io())
            .toObservable()
            .doOnError { error ->
                Dlog.e(error.message)
            }.asFlow()
        // Shares lazily in viewModelScope, starting only on a subscriber; the cold flow itself is returned
        flow.stateIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            initialValue = DataResult.Loading
        )
        // Each collection of the returned flow subscribes to the repository again, separately from
        // the lazily shared state above.
        return flow
    }

    fun getReimbursementTimeoutAt(bookingId: String) =
        bookingRepository.getReimbursementTimeoutAt(bookingId)

    /**
     * timeoutAt is passed on unchanged, including null; the other timeout setters below follow the
     * same pattern.
     */
    fun setReimbursementTimeoutAt(bookingId: String, timeoutAt: Long?) =
        bookingRepository.setReimbursementTimeoutAt(bookingId, timeoutAt)

    fun getReportReimburseTimeoutAt(bookingId: String) =
        bookingRepository.getReportReimburseTimeoutAt(bookingId)

    fun setReportReimburseTimeoutAt(bookingId: String, timeoutAt: Long?) =
        bookingRepository.setReportReimburseTimeoutAt(bookingId, timeoutAt)

    fun getConfirmPopupReimburseTimeoutAt(bookingId: String) =
        bookingRepository.getConfirmPopupReimburseTimeoutAt(bookingId)

    fun setConfirmPopupReimburseTimeoutAt(bookingId: String, timeoutAt: Long?) =
        bookingRepository.setConfirmPopupReimburseTimeoutAt(bookingId, timeoutAt)

    fun setBookingWaitReimbursements(bookingId: String, isWaiting: Boolean) =
        bookingRepository.setBookingWaitReimbursements(bookingId, isWaiting)

    fun deleteLocalBooking(bookingId: String) = bookingRepository.deleteLocalBooking(bookingId)
}
