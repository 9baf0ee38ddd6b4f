package com.lanlatix.driver.activity

import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanlatix.driver.R
import com.lanlatix.driver.adapter.NewAddAttachmentAdapter
import com.lanlatix.driver.adapter.ShippingCourierCallback
import com.lanlatix.driver.adapter.ShippingCouriersAdapter
import com.lanlatix.driver.base.BaseSelectFileActivity
import com.lanlatix.driver.data.service_areas.ShippingCourier
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.databinding.ActivitySubmitPodBinding
import com.lanlatix.driver.dialog.DriverHotLineDialog
import com.lanlatix.driver.enums.PODVerificationStatus
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.NotePicture
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.util.DataStoreHelper
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.sellmair.disposer.disposeBy
import io.sellmair.disposer.onDestroy
import java.util.concurrent.TimeUnit

class SubmitPODActivity : BaseSelectFileActivity(), NewAddAttachmentAdapter.AddAttachmentListener,
    DriverHotLineDialog.ICallBack, View.OnClickListener {
    private lateinit var binding: ActivitySubmitPodBinding
    private var mBookingModel: BookingModel? = null
    private var mFromBookingType = 0
    private var mAttachmentWillBeSubmittedList: ArrayList<NotePicture>? = null
    private var selectedCourier: ShippingCourier? = null

    private val settings: SettingsModel? = DataStoreHelper.get<SettingsModel>("HAWK_SETTINGS")

    /*
     * Restores the saved settings and POD timers, picks the UI for the booking's
     * time type, and wires the click handlers and the courier list.
     */
    private fun initUIComponents() {
        // The list is recreated before loading, so attachments from an earlier call are not
        // carried over.
        mAttachmentWillBeSubmittedList = ArrayList()
        loadAttachmentToBeSubmitted()

        // This is a fresh read from the store, separate from the settings field that was read when
        // the activity was constructed.
        val settingsModel = DataStoreHelper.get<SettingsModel>("HAWK_SETTINGS")
        // Unknown or null time types skip the type-specific setup but still get the pager and
        // buttons below.
        when (mBookingModel?.time_type) {
            "now" -> {
                initUIComponentsForNowScheduleFullDay(settingsModel)
            }
            "schedule" -> {
                initUIComponentsForNowScheduleFullDay(settingsModel)
            }
            "long_haul" -> {
                initUIComponentsForLongHaul(settingsModel)
            }
            "full_day" -> {
                initUIComponentsForNowScheduleFullDay(settingsModel)
            }
            else -> {
            }
        }
        initUIComponentsPOPPager()

        // Each missing piece of tracking data (no tracking, empty status, empty code, no photos)
        // falls back to checkButtonNextStatus. Only a pending booking with a code and photos
        // restores the verification state.
        if (mBookingModel!!.booking_tracking == null) {
            checkButtonNextStatus()
        } else {
            if (TextUtils.isEmpty(mBookingModel!!.booking_tracking?.status)) {
                checkButtonNextStatus()
            } else {
                // The match is case-sensitive, so "Pending" or "PENDING" is treated as not
                // pending.
                if (mBookingModel!!.booking_tracking?.status.equals(
                        "pending",
                        ignoreCase = false
                    )
                ) {
                    if (TextUtils.isEmpty(mBookingModel!!.booking_tracking?.code)) {
                        checkButtonNextStatus()
                    } else {
                        if (mBookingModel!!.booking_tracking?.photos == null
                            || mBookingModel!!.booking_tracking?.photos!!.isEmpty()
                        ) {
                            checkButtonNextStatus()
                        } else {
                            // The count is stored per booking id and reads as 0 when nothing is
                            // stored.
                            val mVerifyFail: Int = DataStoreHelper.get<Int>(
                                "HAWK_VERIFY_FAILED_COUNT_" + mBookingModel!!.id
                            ) ?: 0

                            /*
                             Check if exceed verify fail count
                             */
                            if (mVerifyFail >= (settings?.maxFailTime ?: 0)) {
                                fillDataToUI()
                                showCSLayout()
                            } else {
                                /*
                             Continue the loading timer
                             */
                                val loadingTimer: Int? = DataStoreHelper.get<Int>(
                                    "HAWK_POD_LOADING_TIMER_" + mBookingModel!!.id
                                )

                                // The loading timer is checked first. The waiting timer is only
                                // resumed once the loading timer has run out or was never stored.
                                if ((loadingTimer ?: 0) > 0) {
                                    updateButtonNextStatus(PODVerificationStatus.VERIFYING)
                                    startLoadingTimer()
                                } else {
                                    val waitingTimer: Int? = DataStoreHelper.get<Int>(
                                        "HAWK_POD_TIMEOUT_TIMER_" + mBookingModel!!.id
                                    )

                                    if ((waitingTimer ?: 0) > 0) { // if <= 0 then waiting for backend response.
                                        updateButtonNextStatus(PODVerificationStatus.VERIFYING)
                                        startWaitingTimer()
                                    } else {
                                        updateButtonNextStatus(PODVerificationStatus.VERIFYING)
                                    }
                                }
                            }
                        }
                    }
                } else {
                    checkButtonNextStatus()
                }
            }
        }

        // Only the first tap in each 1500 ms window triggers verification, so rapid taps do not
        // send duplicate submissions.
        binding.btnPODPaperVerify.clicks().throttleFirst(1500L, TimeUnit.MILLISECONDS)
            .subscribe { onPODPaperVerifyClicked() }
            .disposeBy(onDestroy)

        binding.btnPODPaperBack.setOnClickListener(this)

        mBookingModel?.area_id?.let {
            getServiceAreasRemoteDataSource()
                .getCouriers(
                    it,
                    arrayOf("upcoming_driver", "driver_completed", "canceled", "driver_self_cancel")[mFromBookingType]
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list ->
                    val adapter = ShippingCouriersAdapter(list)
                    adapter.setCallback(object : ShippingCourierCallback {
                        override fun onChosen(item: ShippingCourier) {
                            binding.tvSelectedCourier.text = item.carrierName
                            // The container is hidden when the 200 ms animation starts, not when
                            // it ends, so the list disappears at once.
                            binding.courierContainer.animate().rotation(0f).withStartAction {
                                binding.courierContainer.visibility = View.GONE
                                binding.rlSpinner.isSelected = false
                            }.setDuration(200)
                            selectedCourier = item
                        }
                    })
                    val dividerItemDecoration =
                        DividerItemDecoration(this@SubmitPODActivity, DividerItemDecoration.VERTICAL)
                    ContextCompat.getDrawable(this@SubmitPODActivity, R.drawable.courier_divider)
                        ?.let { dividerItemDecoration.setDrawable(it) }
                    binding.rcvCourier.addItemDecoration(dividerItemDecoration)
                    binding.rcvCourier.adapter = adapter
                    binding.rcvCourier.layoutManager = LinearLayoutManager(this@SubmitPODActivity)

                    // This preselects the courier saved on the tracking record. If no listed
                    // courier has that reference, the label is cleared and selectedCourier becomes
                    // null.
                    mBookingModel?.booking_tracking?.shippingCourier?.let { carrierReference ->
                        val courier = list.firstOrNull { it.carrierReference == carrierReference }
                        binding.tvSelectedCourier.text = courier?.carrierName
                        selectedCourier = courier
                    }
                }, { e ->
                    ResponseHandler.handleErrorAndShowDialog(this, e, supportFragmentManager)
                }).disposeBy(onDestroy)
        }

        // This toggles the courier list. The arrow turns 180° when the list opens and back to 0°
        // when it closes. Taps within 300 ms of the last handled one are ignored.
        binding.rlSpinner.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            if (binding.courierContainer.visibility == View.VISIBLE) {
                binding.ivSpinner.animate().rotation(0f).withStartAction {
                    binding.courierContainer.visibility = View.GONE
                    binding.rlSpinner.isSelected = false
                }.setDuration(200)
            } else {
                binding.ivSpinner.animate().rotation(180f).withStartAction {
                    binding.courierContainer.visibility = View.VISIBLE
                    binding.rlSpinner.isSelected = true
                }.setDuration(200)
            }
        }
        binding.tvContactCS.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            onChatClick()
        }

        addDefaultAttachment()
    }
}
