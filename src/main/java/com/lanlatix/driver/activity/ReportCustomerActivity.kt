/*
 * Shows a form where a driver reports on the customer of one booking, which is read from the
 * "BUNDLE_BOOKING" intent extra. If that booking has no driver feedback yet, the screen is
 * editable: a comment box and a fixed set of attachment slots (NotePicture) filled through the
 * base class's file picker. Otherwise the stored review and attachments are shown read-only.
 * Submit validates the text, sends a DriverFeedbackModel through BookingApi and, after a thank-you
 * dialog closes, returns the updated booking as RESULT_OK. EventBus is registered in onStart and
 * unregistered in onStop, the network and GPS receivers are registered in onResume and
 * unregistered in onPause, and the pending request is disposed on stop.
 */
package com.lanlatix.driver.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.RecyclerView

import com.lanlatix.driver.R
import com.lanlatix.driver.adapter.AttachmentAdapter
import com.lanlatix.driver.adapter.NewAddAttachmentAdapter
import com.lanlatix.driver.base.BaseSelectFileActivity
import com.lanlatix.driver.dialog.CommonDialog
import com.lanlatix.driver.dialog.LanlatixCustomDialogV2
import com.lanlatix.driver.enums.DocumentMineType
import com.lanlatix.driver.model.BookingAttachmentModel
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.BookingPushModel
import com.lanlatix.driver.model.DriverFeedbackModel
import com.lanlatix.driver.model.NotePicture
import com.lanlatix.driver.networking.NetworkingUtil
import com.lanlatix.driver.networking.api_wapper.BookingApi
import com.lanlatix.driver.receiver.GPSLocationReceiver
import com.lanlatix.driver.receiver.NetworkStateReceiver
import com.lanlatix.driver.ui.util.DialogUtil
import com.lanlatix.driver.util.LocationUtils
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.gson.Gson

import io.sellmair.disposer.disposeBy
import io.sellmair.disposer.onStop

import java.io.File

import org.greenrobot.eventbus.EventBus

import pub.devrel.easypermissions.EasyPermissions

/**
 * The base class provides file selection and download; because addAttachment is overridden, the
 * base delivers picked files through it, and the adapters, permission rationale and both receivers
 * call back into this activity.
 */
class ReportCustomerActivity : BaseSelectFileActivity(), View.OnClickListener,
    AttachmentAdapter.AttachmentListener, NewAddAttachmentAdapter.AddAttachmentListener,
    EasyPermissions.RationaleCallbacks, NetworkStateReceiver.NetworkStateReceiverListener,
    GPSLocationReceiver.LocationStateReceiverListener {

    /**
     * Both receivers are created once per activity instance and reused on every resume and pause;
     * their callbacks are set again in each onResume before registering.
     */
    private val networkStateReceiver = NetworkStateReceiver()
    private val locationStateReceiver = GPSLocationReceiver()

    private var btnSubmit: Button? = null
    private var mEditText: EditText? = null
    private var mAttachmentLayoutContainer: RecyclerView? = null
    private var mProgressBar: ProgressBar? = null
    /**
     * A fixed-length slot list padded with blank NotePicture objects, so a position always means a
     * slot index for the adapter, the remove button and the request-code offsets; a blank slot has
     * an empty documentContentType, which is how onSubmit skips it.
     */
    private var mAttachmentWillBeSubmittedList: ArrayList<NotePicture>? = null
    /**
     * A copy of the booking's stored attachments, used only in read-only mode, where it is padded
     * with blank models.
     */
    private var mAttachments: MutableList<BookingAttachmentModel>? = null
    private var mBooking: BookingModel? = null
    private var mAddAttachmentAdapter: NewAddAttachmentAdapter? = null

    /**
     * Set when validation fails, so the text watcher restores the normal colours only on the first
     * edit after an error instead of on every keystroke.
     */
    private var errorEditText = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(
            R.anim.slide_in_right,
            R.anim.slide_out_left
        )
        setContentView(R.layout.activity_report_customer)
        // Callers must supply this extra: the code below dereferences mBooking with !!, starting
        // in initUIComponents.
        mBooking = intent.getParcelableExtra("BUNDLE_BOOKING")
        mAttachments = ArrayList()
        // Only a booking that already has feedback contributes attachments here; otherwise the
        // list stays empty.
        mBooking?.driver_feedback?.attachments?.let { mAttachments?.addAll(it) }
        mAttachmentWillBeSubmittedList = ArrayList()

        initUIComponents()
        savedInstanceState?.clear()

    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable("BUNDLE_BOOKING", mBooking)
        super.onSaveInstanceState(outState)
        outState.clear()
    }


    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
        // onSubmit disables the button, and a request still pending at onStop is disposed without
        // any callback, so this is what makes the button usable again when the screen returns.
        btnSubmit?.isEnabled = true
    }

    override fun onResume() {
        super.onResume()
        locationStateReceiver.setLocationReceiverCallBack(this)
        LocationUtils.registerGPSReceiver(this, locationStateReceiver)

        networkStateReceiver.setStateReceiverCallBack(this)
        NetworkingUtil.registerNetworkState(this, networkStateReceiver)
        // Checks the GPS state on every resume as well as relying on the receiver's broadcasts.
        LocationUtils.checkGPSStatus(this, true, supportFragmentManager)
    }

    override fun onPause() {
        super.onPause()
        // Unregisters exactly the two receivers that onResume registered, keeping each
        // registration paired with one unregistration.
        LocationUtils.unRegisterGPSReceiver(this, locationStateReceiver)
        NetworkingUtil.unRegisterNetworkState(this, networkStateReceiver)
    }

    private fun initUIComponents() {
        val txtTitle = findViewById<TextView>(R.id.activity_booking_title_textview)
        val bookingId = findViewById<TextView>(R.id.tvBookingId)

        mAttachmentLayoutContainer =
            findViewById(R.id.layoutAttachmentContainer)
        btnSubmit = findViewById(R.id.report_customer_btn_submit)
        mEditText =
            findViewById(R.id.report_customer_user_comment)
        mProgressBar =
            findViewById(R.id.report_customer_progress_bar)
        errorEditText = false
        // SRC_ATOP tints the underline drawable with the main colour while keeping its shape;
        // validationView applies the same filter in red, and the text watcher switches it back.
        mEditText?.background?.setColorFilter(
            ActivityCompat.getColor(this, R.color.app_main_color),
            PorterDuff.Mode.SRC_ATOP
        )

        mEditText?.setHintTextColor(HINT_TEXT_COLOR)

        // Shows the booking id after a localised title; mBooking must be non-null here.
        bookingId.text = "${getString(R.string.booking_txt_title)} ${mBooking!!.id}"


        // Read-only mode: the stored review is shown, the field cannot take focus, and the submit
        // button is hidden and never given a click listener.
        if (!canEdit()) {
            txtTitle.setText(R.string.report_lbl_view_report_customer)
            val driverFeedback = mBooking!!.driver_feedback
            // canEdit() returned false, so driver_feedback is non-null at this point.
            mEditText?.setText(driverFeedback!!.review)
            mEditText?.isFocusable = false
            mEditText?.isFocusableInTouchMode = false
            mEditText?.setBackgroundColor(Color.TRANSPARENT)
            btnSubmit?.visibility = View.GONE
        } else {
            txtTitle.setText(R.string.report_lbl_report_customer)
            btnSubmit?.setOnClickListener(this)
            mEditText?.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    if (errorEditText) {
                        errorEditText = false
                        mEditText?.background?.setColorFilter(
                            ActivityCompat.getColor(this@ReportCustomerActivity, R.color.app_main_color),
                            PorterDuff.Mode.SRC_ATOP
                        )

                        mEditText?.setHintTextColor(HINT_TEXT_COLOR)
                    }
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun afterTextChanged(s: Editable) {}
            })

        }
        // The back button is wired in both modes; submit is wired only in editable mode.
        findViewById<View>(R.id.report_customer_nav_btn_back).setOnClickListener(this)
        onLoadAttachments()

    }

    /**
     * Only an empty string fails, because TextUtils.isEmpty checks length: a comment of three
     * spaces passes and is sent as the review. On failure the hint and underline turn red and
     * errorEditText is set for the watcher.
     */
    private fun validationView(): Boolean {
        if (TextUtils.isEmpty(mEditText!!.text.toString())) {
            mEditText!!.setHintTextColor(ActivityCompat.getColor(this, R.color.red_default))
            mEditText!!.background.setColorFilter(
                ActivityCompat.getColor(this, R.color.red_default),
                PorterDuff.Mode.SRC_ATOP
            )
            errorEditText = true
            return false
        }

        return true
    }

    /**
     * The screen is editable exactly when the booking has no driver feedback; a successful submit
     * sets one on the booking it returns.
     */
    private fun canEdit(): Boolean {
        return mBooking!!.driver_feedback == null
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }




    /**
     * The submit button is disabled before the request starts so a second tap cannot send the
     * feedback twice; the error callback or onStart enables it again.
     */
    override fun onClick(v: View) {
        when (v.getId()) {
            R.id.report_customer_btn_submit -> {
                if (validationView()) {
                    btnSubmit?.isEnabled = false
                    onSubmit()
                }
            }
            R.id.report_customer_nav_btn_back -> {
                onBackPressed()
            }
        }
    }

    /**
     * Picks the adapter by mode: editable slots backed by NotePicture, or stored
     * BookingAttachmentModel items for viewing.
     */
    private fun onLoadAttachments() {
        if (canEdit()) {
            loadAttachmentToBeSubmitted()
        } else {
            loadAlreadyAttachment()
        }
    }

    private fun loadAlreadyAttachment() {

        // Pads the stored list up to MAX_ATTACHMENT_FILE with blank models; for example, with a
        // limit of 3 and one stored attachment, two blanks are added. A longer list is left as it
        // is.
        while (mAttachments!!.size < MAX_ATTACHMENT_FILE) {
            mAttachments?.add(BookingAttachmentModel())
        }

        val adapter =
            AttachmentAdapter(
                this,
                "Report",
                mAttachments!!,
                this
            )
        // The flexbox manager wraps the slots onto several rows and spreads each row across the
        // full width.
        val flexboxLayoutManager = FlexboxLayoutManager(this)
        flexboxLayoutManager.apply {
            justifyContent =
                JustifyContent.SPACE_BETWEEN
            flexWrap = FlexWrap.WRAP
        }
        mAttachmentLayoutContainer!!.apply {
            layoutManager = flexboxLayoutManager
            this.adapter = adapter
        }
    }

    private fun loadAttachmentToBeSubmitted() {

        // Fills the slot list with blanks up to MAX_ATTACHMENT_FILE so every slot index used later
        // already exists.
        while (mAttachmentWillBeSubmittedList!!.size < MAX_ATTACHMENT_FILE) {
            mAttachmentWillBeSubmittedList!!.add(NotePicture())
        }

        mAddAttachmentAdapter =
            NewAddAttachmentAdapter(
                this,
                "Report",
                mAttachmentWillBeSubmittedList!!,
                this
            )
        val flexboxLayoutManager = FlexboxLayoutManager(this)
        flexboxLayoutManager.apply {
            justifyContent =
                JustifyContent.SPACE_BETWEEN
            flexWrap = FlexWrap.WRAP
        }
        mAttachmentLayoutContainer!!.apply {
            layoutManager = flexboxLayoutManager
            adapter = mAddAttachmentAdapter
        }
    }

    /**
     * Stores the URL and name in base-class fields and maps the URL to this item's progress view,
     * so the base class's downloadFile can find the spinner for that item; progressViewMap must
     * already be set by the base.
     */
    override fun onDownloadFileBtnClicked(url: String, fileName: String, progressbar: View) {
        downloadFileUrl = url
        downloadFileName = fileName
        progressViewMap!![url] = progressbar
        downloadFile()
    }

    override fun onAddAttachmentBtnClicked(position: Int) {
        showSelectAttachmentDialog(position)
    }

    /**
     * Removing replaces the slot with a blank NotePicture instead of shrinking the list, which
     * keeps the other slots at their indices and makes onSubmit skip this one.
     */
    override fun onRemoveAttachmentBtnClicked(position: Int) {
        notifyAttachmentDataChange(
            NotePicture(),
            position
        )
    }

    /**
     * A file is stored as a PDF and a bitmap as an image; if both are given, the file wins, and if
     * both are null the call throws IllegalArgumentException.
     */
    override fun addAttachment(file: File?, bitmap: Bitmap?, requestCode: Int) {
        if (file == null && bitmap == null) {
            throw IllegalArgumentException("File or bitmap should not be null")
        }
        var notePicture = NotePicture()

        if (file != null) {
            notePicture.documentContentType = DocumentMineType.PDF.type
            notePicture.file = file
        } else {
            notePicture.documentContentType = DocumentMineType.IMAGE.type
            notePicture.bitmap = bitmap
        }

        // The request code carries the attachment slot as an offset from 10001 or 20001
        if (10001 <= requestCode
            && requestCode - 10001 <= MAX_ATTACHMENT_FILE
        ) {
            // For example, request code 10003 writes into slot 2.
            notifyAttachmentDataChange(
                notePicture,
                requestCode - 10001
            )
            return
        }


        // Reached only when the first range did not match; a code outside both ranges is ignored
        // without changing any slot.
        if (20001 <= requestCode
            && requestCode - 20001 <= MAX_ATTACHMENT_FILE
        ) {
            notifyAttachmentDataChange(
                notePicture,
                requestCode - 20001
            )
        }
    }

    /**
     * Both rationale callbacks only log; a choice made in the rationale dialog starts no other
     * action here.
     */
    override fun onRationaleAccepted(requestCode: Int) {
        Log.d(TAG, "onRationaleAccepted:$requestCode")
    }

    override fun onRationaleDenied(requestCode: Int) {
        Log.d(TAG, "onRationaleAccepted:\$requestCode")
    }


    /**
     * Overwrites one slot, notifies the adapter of a full change, then attaches a fresh flexbox
     * manager so the wrapped rows are laid out again; position must be below the list size or the
     * set throws IndexOutOfBoundsException.
     */
    private fun notifyAttachmentDataChange(data: NotePicture, position: Int) {
        mAttachmentWillBeSubmittedList!![position] = data
        mAddAttachmentAdapter!!.notifyDataSetChanged()

        val flexboxLayoutManager = FlexboxLayoutManager(this)
        flexboxLayoutManager.apply {
            justifyContent =
                JustifyContent.SPACE_BETWEEN
            flexWrap = FlexWrap.WRAP
        }
        mAttachmentLayoutContainer!!.apply {
            layoutManager = flexboxLayoutManager
            adapter = mAddAttachmentAdapter
        }
    }

    private fun onSubmit() {
        mProgressBar!!.visibility = View.VISIBLE

        val listAttachment: MutableList<BookingAttachmentModel> = ArrayList()
        // Only filled slots reach the request. The destructuring reads NotePicture's component4,
        // component5 and component7 by position, so reordering NotePicture's constructor
        // properties would change which values are copied.
        mAttachmentWillBeSubmittedList!!.filter { notePicture: NotePicture -> !TextUtils.isEmpty(notePicture.documentContentType) }
            .forEach { (_, _, _, documentContentType, file, _, bitmap): NotePicture ->
                listAttachment.add(
                    BookingAttachmentModel().apply {
                      this.documentContentType = documentContentType
                      this.file = file
                      this.bitmap = bitmap
                   }
                )
            }

        val driverFeedbackModel = DriverFeedbackModel().apply {
            // The rating is always sent as "5"; this form never asks the user for one.
            rating = "5"
            review = mEditText!!.text.toString()
            // Sends a read-only copy of the collected list.
            attachments = listAttachment.toList()


        }

        BookingApi
            .sendDriverFeedback(
                this@ReportCustomerActivity,
                mBooking!!.id!!,
                driverFeedbackModel,
                { response ->
                    mProgressBar!!.visibility = View.GONE
                    // If the response has an "object" member, it is parsed into the saved feedback
                    // and put on the returned booking; otherwise null is passed and the booking is
                    // returned unchanged.
                    if (response!= null && response.has("object")) {
                        showThankYouDialog(Gson().fromJson(response["object"], DriverFeedbackModel::class.java))
                    } else {
                        showThankYouDialog(null)
                    }

                },
                { error -> if (isFinishing) {
                    return@sendDriverFeedback
                }
                    mProgressBar!!.visibility = View.GONE
                    btnSubmit?.isEnabled = true
                    when(error.statusCode) {
                        4004, 0 -> {
                            NetworkingUtil.showNetworkDialogFragment(supportFragmentManager)
                        }

                        503 -> {
                            CommonDialog.showInfoDialog(
                                this,
                                R.drawable.ic_sv_maintenance, getString(R.string.message_title_server_mantenance),
                                getString(R.string.message_content_server_mantenance)
                            )
                        }

                        else -> {
                            error.let {
                                NetworkingUtil.ShowCommonDialog(
                                    this,
                                    null,
                                    it
                                )
                            }
                        }
                    }

                })
            .disposeBy(onStop)
    }

    /**
     * The dialog closes by itself after DELAY_TIME_FOR_THANK_DIALOG, and the isShowing check skips
     * a dialog the user already closed. Either way of closing runs the dismiss listener, which
     * sets the result and leaves the screen.
     */
    private fun showThankYouDialog(pDriverFeedback: DriverFeedbackModel?) {
        val dialog =
            CommonDialog.showInfoDialog(this,  getString(R.string.report_thank_you))

        Handler(Looper.getMainLooper()).postDelayed({ if (dialog.isShowing) dialog.dismiss() },
            DELAY_TIME_FOR_THANK_DIALOG)

        dialog.setOnDismissListener {
            val intent = Intent()
            // The booking is updated only when the server returned feedback, so the caller
            // receives it in the result.
            pDriverFeedback?.let { mBooking!!.driver_feedback = it }
            intent.putExtra("BUNDLE_BOOKING", mBooking)
            setResult(RESULT_OK, intent)
            onBackPressed()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Plays the reverse of the slide used in onCreate every time the screen is left, including
        // after a successful submit.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
    }

    /**
     * Skips the network dialog while the activity is finishing, since the fragment manager is
     * about to go away.
     */
    override fun networkUnavailable() {
        if (isFinishing) {
            return
        }
        NetworkingUtil.showNetworkDialogFragment(supportFragmentManager)
    }

    override fun networkAvailable() {
        NetworkingUtil.hideNetworkDialogFragment(supportFragmentManager, this, true)
    }

    override fun showLocationDialog() {
        LocationUtils.showGPSDialog(supportFragmentManager)
    }

    override fun hideLocationDialog() {
        LocationUtils.hideGPSDialog(supportFragmentManager)
    }


    /**
     * After the base class handles the event, push events with a known name open the matching
     * popup; a null model, a null event or an unknown name does nothing more.
     */
    override fun onBookingEvent(bookingPushModel: BookingPushModel?) {
        super.onBookingEvent(bookingPushModel)

        if (bookingPushModel == null || bookingPushModel.event == null) {
            return
        }

        when (bookingPushModel.event) {
            "pod_submit_auto_verify", "pod_tracking_verified" -> {
                val fragment: LanlatixCustomDialogV2 =
                    DialogUtil.buildGoodJobPopup(this, bookingPushModel.id.toString())
                fragment.show(supportFragmentManager, "good_job")
            }

            "booking_minor_changes" -> {
                showBookingHasMinorPopup(bookingPushModel)
            }

            "booking_major_changes" -> {
                showBookingHasMajorPopup(bookingPushModel)
            }

            "booking_acknowledge" -> {
                showAcknowledgePopup(bookingPushModel)
            }

            "booking_event_review_acknowledgment_finished" -> {
                showAcknowledgmentBookingInQueue()
            }

            "booking_event_review_major_changes_finished" -> {
                showMajorBookingInQueue()
            }
        }
    }


    companion object {
        private const val TAG = "ReportCustomerActivity"
        const val REQUEST_CODE = 100

        // Color HINT for EditText
        private val HINT_TEXT_COLOR = Color.rgb(128, 128, 128)

        // DELAY TIME FOR THANK YOU DIALOG (5 SECONDS)
        private const val DELAY_TIME_FOR_THANK_DIALOG: Long = 5000
    }
}
