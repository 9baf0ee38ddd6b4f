/*
 * Shows a prompt for a newly assigned booking with a per-second countdown and a button that opens
 * BookingActivity. onCreate reads the BookingModel from the intent extras and turns its timeout
 * into the milliseconds left before the countdown starts. When the user taps the button, or the
 * countdown ends while this activity is the task root, BookingActivity is opened with the same
 * extras plus a redirect flag. A "delete" push for the same booking id closes the screen.
 */
package com.lanlatix.driver.activity

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.lanlatix.driver.R
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.base.BaseTrackingLocationActivity
import com.lanlatix.driver.data.vehicle_types.VehicleTypeDataSource
import com.lanlatix.driver.databinding.ActivityNewAssignedBookingBinding
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.BookingPushModel
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.util.extensions.initStyleKeyguard
import com.lanlatix.driver.util.extensions.toSpanned
import com.lanlatix.driver.util.startActivityOnTop
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.sellmair.disposer.disposeBy
import io.sellmair.disposer.onDestroy
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject

class NewAssignedBookingActivity : BaseTrackingLocationActivity() {

    private val vehicleTypeDataSource: VehicleTypeDataSource by inject()

    private var mBookingModel: BookingModel?=null
    /**
     * Default of ten seconds in milliseconds, used when the booking carries no timeout.
     */
    private var timeExpires:Long= 10000

    private lateinit var binding:ActivityNewAssignedBookingBinding
    private lateinit var countdownTimer: CountDownTimer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initStyleKeyguard()

        //read data from intent
        val bundle = intent.extras
        if (bundle!=null){
            mBookingModel = bundle.getParcelable("BUNDLE_BOOKING")
            mBookingModel?.uberized_timeout_at?.let {
                // The timeout is in seconds and now is in milliseconds, e.g. 100 s gives 100,000
                // ms, and at 70,000 ms now 30,000 ms remain.
                timeExpires = (it * 1000L) - System.currentTimeMillis()
            }
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_new_assigned_booking)
        initUIComponent()
    }

    private fun initUIComponent() {
        // If the flag is not true, the layout's default icon and message stay.
        if (mBookingModel?.isAssignBooking == true) {
            initUiForAssignBooking()
        }
        //set on clickListener
        binding.btnView.setOnClickListener {
            // The timer is cancelled first so that onFinish cannot open BookingActivity a second
            // time after this launch.
            countdownTimer.cancel()
            startBookingActivity()
            finish()
        }
        // Ticks once per second. A remaining time of zero or less makes the timer finish almost at
        // once.
        countdownTimer = object : CountDownTimer(timeExpires, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                timeExpires = millisUntilFinished
                // Integer division drops fractions, so 29,999 ms shows as 29 seconds.
                val tmpText = String.format(getString(R.string.txt_click_to_view), timeExpires/1000)
                binding.btnView.text = tmpText.toSpanned()
            }

            override fun onFinish() {
                onExitAssignBooking()
            }
        }.start()


        // Runs only when no global vehicle type is set and the driver has a non-empty vehicle type
        // id.
        if (LanlatixGlobal.vehicleTypeGlobalModel==null){
            val driver = DriverUserManager.getCurrentDriverUser(this)
            if (driver != null) {
                if (driver.vehicleTypeId != null && driver.vehicleTypeId!!.isNotEmpty()) {
                    callAPIGetServiceType(driver.vehicleTypeId as String)
                }
            }
        }
    }

    private fun initUiForAssignBooking() {
        binding.ivIconHeader.setImageResource(R.drawable.ic_assign_booking)
        binding.tvMessage.text = getString(R.string.msg_new_assign_booking)
    }

    fun getColor(context: Context, id: Int): Int {
        // On API 23 and newer this goes through ContextCompat. On older versions it calls
        // Resources.getColor directly.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ContextCompat.getColor(context, id)
        } else context.resources.getColor(id)
    }

    private fun onExitAssignBooking() {
        // BookingActivity is opened only when nothing lies below this activity in the task.
        // Otherwise finishing returns to the previous screen.
        if (isTaskRoot) {
            startBookingActivity()
        }
        finish()
    }

    private fun startBookingActivity() {
        val extras = intent.extras
        extras?.putBoolean("BUNDLE_REDIRECT_TO_BOOKING_DETAILS_SCREEN", true)
        startActivityOnTop(this, BookingActivity::class.java, extras)
    }

    //call api vehicle type detail from vehicle type id
    private fun callAPIGetServiceType(vehicleTypeID: String) {
        // subscribe gets no callbacks here, so any effect comes from the data source itself. The
        // subscription is disposed in onDestroy.
        vehicleTypeDataSource.getVehicleTypeDetails(vehicleTypeID)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
            .disposeBy(onDestroy)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBookingPushNotificationListener(bookingPushModel: BookingPushModel?) {
        if (bookingPushModel != null) {
            if (bookingPushModel.event.equals("delete")) {
                // Delete events for other bookings are ignored.
                if (bookingPushModel.id == mBookingModel?.id) {
                    finish()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The activity receives push events only between onStart and onStop.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        // Cancelling stops further ticks and keeps onFinish from starting BookingActivity after
        // destruction.
        if (::countdownTimer.isInitialized) {
            countdownTimer.cancel()
        }
        super.onDestroy()
    }

}
