package com.lanlatix.driver.activity

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.view.View
import com.lanlatix.driver.adapter.NewAddAttachmentAdapter
import com.lanlatix.driver.base.BaseSelectFileActivity
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.databinding.ActivitySubmitPodBinding
import com.lanlatix.driver.dialog.DriverHotLineDialog
import com.lanlatix.driver.enums.DocumentMineType
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.NotePicture
import com.lanlatix.driver.util.DataStoreHelper
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent

class SubmitPODActivity : BaseSelectFileActivity(), NewAddAttachmentAdapter.AddAttachmentListener, DriverHotLineDialog.ICallBack,
    View.OnClickListener {
    private lateinit var binding: ActivitySubmitPodBinding
    private val settings: SettingsModel? = DataStoreHelper.getCachedObject(SettingsModel::class)
    private var mBookingModel: BookingModel? = null

    // Submit
    private var mAttachmentWillBeSubmittedList: ArrayList<NotePicture>? = null
    private var mAddAttachmentAdapter: NewAddAttachmentAdapter? = null
    @SuppressLint("NotifyDataSetChanged")
    private fun fillDataToUI() {
        if (mBookingModel?.booking_tracking?.photos != null) {
            for (element in mBookingModel?.booking_tracking?.photos!!) {
                val notePicture = NotePicture()
                val documentContentType = DocumentMineType.IMAGE.type
                notePicture.documentContentType = documentContentType
                notePicture.imageUrl = element.imageUrl
                notePicture.id = element.id

                // Keeps at most three photos in the list; later photos are dropped, and nothing is
                // added while the list is null.
                if ((mAttachmentWillBeSubmittedList?.size ?: 0) < 3)
                    mAttachmentWillBeSubmittedList?.add(notePicture)
            }
        }
        mAddAttachmentAdapter?.hideTheDeleteButton = false
        mAddAttachmentAdapter?.disableOnItemClick = false
        mAddAttachmentAdapter?.notifyDataSetChanged()

        binding.tvSelectedCourier.text = mBookingModel?.booking_tracking?.shippingCourier
        binding.edtPODPaperTrackingNumber.setText(mBookingModel?.booking_tracking?.code)
        binding.edtPODPaperTrackingNumber.isFocusableInTouchMode = true
        binding.edtPODPaperTrackingNumber.isFocusable = true
    }

    private fun loadAttachmentToBeSubmitted() {
        // The list must already be set, otherwise this throws.
        mAddAttachmentAdapter = NewAddAttachmentAdapter(this, "Report", mAttachmentWillBeSubmittedList!!, this)
        val layoutManager = FlexboxLayoutManager(this)
        layoutManager.justifyContent = JustifyContent.SPACE_BETWEEN
        layoutManager.flexWrap = FlexWrap.WRAP
        binding.rcvPODPaperPictures.layoutManager = layoutManager
        binding.rcvPODPaperPictures.adapter = mAddAttachmentAdapter
        mAddAttachmentAdapter?.setShowLabel(true)
        mAddAttachmentAdapter?.onShowRounded(true)
    }

    /**
     * A null view is ignored.
     */
    private fun changeViewEnableState(view: View?, isEnable: Boolean) {
        view?.isEnabled = isEnable
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun notifyAttachmentDataChange(data: NotePicture, position: Int) {
        // Replaces the item in place; position must be inside the list.
        mAttachmentWillBeSubmittedList!![position] = data
        mAddAttachmentAdapter!!.notifyDataSetChanged()
        // The layout manager and adapter are set again after each replacement.
        val layoutManager = FlexboxLayoutManager(this)
        layoutManager.justifyContent = JustifyContent.SPACE_BETWEEN
        layoutManager.flexWrap = FlexWrap.WRAP
        binding.rcvPODPaperPictures.layoutManager = layoutManager
        binding.rcvPODPaperPictures.adapter = mAddAttachmentAdapter
    }

    private var loadingTimer: CountDownTimer? = null
    private fun startLoadingTimer() {
        // Cancels any earlier timer so two countdowns never write the same key at once.
        loadingTimer?.cancel()
        val stopTimeKey = "HAWK_POD_LOADING_TIMER_${mBookingModel!!.id}"
        var stopTime = DataStoreHelper.get<Int>(stopTimeKey) ?: 0

        // Resume a stored countdown if one is left, otherwise start from the retry limit in settings
        var totalTime = if (stopTime > 0) {
            val loadingTime = "HAWK_POD_LOADING_TIMER_${mBookingModel!!.id}"
            DataStoreHelper.get<Long>(loadingTime) ?: 0L
        } else {
            settings?.retryTimeLimit?.takeIf { it > 0L } ?: 0L
        }

        // No timer starts when neither a stored nor a configured time is positive.
        if (totalTime <= 0L) return

        // totalTime is in seconds, so 30 gives a 30000 ms countdown ticking once a second.
        loadingTimer = object : CountDownTimer(totalTime * 1000, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                val stopTimeKey = "HAWK_POD_LOADING_TIMER_${mBookingModel!!.id}"
                // Stores the remaining whole seconds on each tick, for example 12500 ms becomes
                // 12, so a later call can pick up from it.
                DataStoreHelper.put(stopTimeKey, millisUntilFinished / 1000)
                showLoading()
            }

            override fun onFinish() {
                val stopTimeKey = "HAWK_POD_LOADING_TIMER_${mBookingModel!!.id}"
                // Clearing the key makes the next start read the limit from settings instead.
                if (DataStoreHelper.containsKey(stopTimeKey))
                    DataStoreHelper.removeKey(stopTimeKey)
                onTimeout()
            }
        }.start()
    }

}
