package com.lanlatix.driver.activity

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.lanlatix.driver.adapter.NewAddAttachmentAdapter
import com.lanlatix.driver.base.BaseSelectFileActivity
import com.lanlatix.driver.databinding.ActivitySubmitPodBinding
import com.lanlatix.driver.dialog.DriverHotLineDialog
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.ui.util.visible
import com.lanlatix.driver.util.extensions.StringUtils
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.android.schedulers.AndroidSchedulers
import io.sellmair.disposer.disposeBy
import io.sellmair.disposer.onDestroy
import java.util.concurrent.TimeUnit

class SubmitPODActivity : BaseSelectFileActivity(),
    DriverHotLineDialog.ICallBack, NewAddAttachmentAdapter.AddAttachmentListener,
    View.OnClickListener {

    private lateinit var binding: ActivitySubmitPodBinding

    private var mBookingModel: BookingModel? = null

    /**
     * Shows the document return address card when the booking tracking has any recipient or
     * address details, and wires each copy button to the clipboard with a short "copied" hint.
     */
    private fun initUIComponentsPOPPager() {
        // Hidden only when all five fields are empty. recipientPhone and notes alone do not make
        // the card show.
        if (!(!TextUtils.isEmpty(mBookingModel!!.booking_tracking?.recipientName) || !TextUtils.isEmpty(
                mBookingModel!!.booking_tracking?.address1
            ) || !TextUtils.isEmpty(
                mBookingModel!!.booking_tracking?.city
            ) || !TextUtils.isEmpty(mBookingModel!!.booking_tracking?.state) || !TextUtils.isEmpty(
                mBookingModel!!.booking_tracking?.postalCode
            ))
        ) {
            binding.lnPODPaperAddressView.visibility = View.GONE
        } else {
            binding.lnPODPaperAddressView.visibility = View.VISIBLE
            // The clipboard lambda captures this string, so the copied address stays as built here
            // even if the booking changes later.
            var documentLocationAddress = ""
            documentLocationAddress += mBookingModel!!.booking_tracking?.address1 + ", "
            // The `!!` holds because this branch needs at least one field to be non-empty, so
            // booking_tracking is non-null.
            documentLocationAddress += mBookingModel!!.booking_tracking!!.city + ", "
            documentLocationAddress += mBookingModel!!.booking_tracking!!.state + ", "
            documentLocationAddress += mBookingModel!!.booking_tracking!!.postalCode
            binding.tvPODPaperAddressContent.text = documentLocationAddress
            binding.tvName.text = mBookingModel!!.booking_tracking?.recipientName
            binding.tvPhone.text = mBookingModel!!.booking_tracking?.recipientPhone
            // The note row is only ever shown here and never hidden, so the layout's default
            // visibility applies when there is no note.
            if (!mBookingModel!!.booking_tracking?.notes.isNullOrEmpty()) {
                binding.flowNote.visibility = View.VISIBLE
                binding.tvNote.text =
                    mBookingModel!!.booking_tracking?.notes
            }
            // The hint shows and the copy runs on every click. debounce hides the hint 2 seconds
            // after the last click, so rapid clicks keep it up.
            binding.ivCopyAddress.clicks().doOnNext {
                binding.addressCopiedLayout.visible = true
                StringUtils.toClipboard(
                    documentLocationAddress,
                    this@SubmitPODActivity,
                    "document address"
                )
            }.debounce(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    binding.addressCopiedLayout.visible = false
                }.disposeBy(onDestroy)
            binding.ivCopyName.clicks().doOnNext {
                binding.nameCopiedLayout.visible = true
                // The hint still shows when the name is null, even though nothing is copied.
                mBookingModel!!.booking_tracking?.recipientName?.let {
                    StringUtils.toClipboard(
                        it,
                        this@SubmitPODActivity, "document return name"
                    )
                }
            }.debounce(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    binding.nameCopiedLayout.visible = false
                }.disposeBy(onDestroy)
            binding.ivCopyPhone.clicks().doOnNext {
                binding.phoneCopiedLayout.visible = true
                mBookingModel!!.booking_tracking?.recipientPhone?.let {
                    StringUtils.toClipboard(
                        it,
                        this@SubmitPODActivity, "document return phone"
                    )
                }
            }.debounce(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    binding.phoneCopiedLayout.visible = false
                }.disposeBy(onDestroy)
            binding.ivCopyNote.clicks().doOnNext {
                binding.noteCopiedLayout.visible = true
                mBookingModel!!.booking_tracking?.notes?.let {
                    StringUtils.toClipboard(
                        it,
                        this@SubmitPODActivity,
                        "document return note"
                    )
                }
            }.debounce(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    binding.noteCopiedLayout.visible = false
                }.disposeBy(onDestroy)
        }
        // Attached whether or not the card is shown, so the Next button state follows every
        // tracking-number edit.
        binding.edtPODPaperTrackingNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                checkButtonNextStatus()
            }

            override fun afterTextChanged(p0: Editable?) {
            }
        })
    }
}
