/*
 * Screen where the driver types a four-character SMS code and the app verifies it. Text typed into
 * a hidden field is copied into four digit views, and the fourth character sends the code through
 * driverDataSource. On success the driver's approve status picks the next screen: BookingActivity
 * in request or profile mode, or SignInActivity. The driver model read from the launching intent
 * is shared by the verify, resend and phone-edit paths, and they update it. A network receiver is
 * registered in onResume and unregistered in onPause, so the network dialog is only driven while
 * the screen is in front.
 */
package com.lanlatix.driver.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.lanlatix.driver.R
import com.lanlatix.driver.base.BaseActivity
import com.lanlatix.driver.data.driver.DriverDataSource
import com.lanlatix.driver.data.driver.model.DriverResultModel
import com.lanlatix.driver.databinding.ActivityVerificationBinding
import com.lanlatix.driver.dialog.CommonDialog
import com.lanlatix.driver.dialog.LanlatixCustomAlertDialog
import com.lanlatix.driver.fragment.EditPhoneNumberFragment
import com.lanlatix.driver.networking.NetworkingUtil
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.receiver.NetworkStateReceiver
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.util.SharedPref
import com.lanlatix.driver.util.startActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.sellmair.disposer.disposeBy
import io.sellmair.disposer.onDestroy
import org.koin.android.ext.android.inject

class VerificationActivity : BaseActivity(), TextWatcher, View.OnClickListener,
    NetworkStateReceiver.NetworkStateReceiverListener, EditPhoneNumberFragment.OnPhoneEditDoneListener {

    /**
     * Index and length values for the four digit slots in onTextChanged.
     */
    companion object {
        private const val FOUR = 4
        private const val ONE = 1
        private const val REPLACE_TEXT_PHONE_NUMBER = "{PHONE_NUMBER}"
        private const val THREE = 3
        private const val TWO = 2
        private const val ZERO = 0
    }

    /**
     * Comes from the intent extras and stays null if there are none; verification success, resend
     * and phone edit dereference it with !!, so it must be set by then.
     */
    private var driverResultModel: DriverResultModel? = null
    private val networkStateReceiver = NetworkStateReceiver()
    private val driverDataSource: DriverDataSource by inject()
    lateinit var binding: ActivityVerificationBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVerificationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        intent.extras?.let {
            driverResultModel = it.getParcelable("com.lanlatix.driver.bundle_driver_info")
        }
        initUIComponents()
    }

    override fun onResume() {
        super.onResume()
        // The callback is set before registering, so the first broadcast already reaches this
        // activity.
        networkStateReceiver.setStateReceiverCallBack(this)
        NetworkingUtil.registerNetworkState(this, networkStateReceiver)
    }

    override fun onPause() {
        super.onPause()
        NetworkingUtil.unRegisterNetworkState(this, networkStateReceiver)
    }

    override fun onClick(v: View) {
        when (v.id) {
            com.lanlatix.driver.R.id.passcode_verification_txt_edit_number -> {
                // Looks the fragment up by its tag so repeated taps show the existing instance
                // instead of adding a second one.
                val fragment = supportFragmentManager.findFragmentByTag(EditPhoneNumberFragment::class.java.simpleName) as? EditPhoneNumberFragment

                if (fragment == null) {
                    val fragmentEditPhoneNumber = EditPhoneNumberFragment.newInstance(driverResultModel)

                    // Added only by tag with no container id; the same tag is what the lookup
                    // above searches for.
                    supportFragmentManager.beginTransaction()
                        .add(fragmentEditPhoneNumber, EditPhoneNumberFragment::class.java.simpleName)
                        .commit()
                } else {
                    supportFragmentManager.beginTransaction()
                        .show(fragment)
                        .commit()
                }
            }
            com.lanlatix.driver.R.id.passcode_verification_txt_resent_sms -> {
                callAPIToResendVerificationCode()
            }
        }
    }

    override fun afterTextChanged(s: Editable) {}

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    /**
     * Each slot shows its character only once the text is long enough, so deleting blanks slots
     * from the right. For example, "12" gives size 2: digit1 "1", digit2 "2", digit3 and digit4
     * empty. Digit4 and the request need a length of exactly four, so a longer text fills slots 1
     * to 3 and sends nothing.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        val size = s.length

        binding.verificationImgDigit4.text = if (size == FOUR) s[THREE].toString() else ""
        binding.verificationImgDigit3.text = if (size >= THREE) s[TWO].toString() else ""
        binding.verificationImgDigit2.text = if (size >= TWO) s[ONE].toString() else ""
        binding.verificationImgDigit1.text = if (size >= ONE) s[ZERO].toString() else ""

        // Runs each time the length becomes four, so clearing the field and typing again sends a
        // new request.
        if (size == FOUR) {
            callAPIToVerifyPhoneNumber()
        }
    }

    private fun initUIComponents() {
        driverResultModel?.let {
            // Puts the driver's phone, or an empty string if there is none, into the
            // {PHONE_NUMBER} placeholder of the description.
            val template = getString(R.string.passcode_verification_lbl_description)
            val phone = driverResultModel!!.driverModel?.phone ?: ""
            val text = template.replace(REPLACE_TEXT_PHONE_NUMBER, phone)

            binding.passcodeVerificationLblDescription.text = text
        }

        binding.verificationSectionDigits.setOnClickListener(this)
        binding.passcodeVerificationTxtEditNumber.setOnClickListener(this)
        binding.passcodeVerificationTxtResentSms.setOnClickListener(this)
        // The hidden field is the only input; the four digit views just show its characters.
        binding.verificationTxtHiddenCode.addTextChangedListener(this)
    }

    /**
     * Sends the typed code for verification.
     */
    private fun callAPIToVerifyPhoneNumber() {
        // The request runs on the io scheduler and its results arrive on the main thread. The
        // progress bar shows on subscribe, and doOnEvent hides it again on success or on error.
        // The subscription is disposed in onDestroy.
        driverDataSource
            .verifySMSToken(
                binding.verificationTxtHiddenCode.text.toString()
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                binding.verificationProgressbarLoading.visibility = View.VISIBLE
            }
            .doOnEvent {
                binding.verificationProgressbarLoading.visibility = View.GONE
            }
            .subscribe({
                onVerificationSucceeded()
            }, {
                val error = ResponseHandler.getError(this, it)

                // HTTP 503 is treated as server maintenance and gets its own info dialog instead
                // of the error text.
                if (error.code == 503) {
                    CommonDialog.showInfoDialog(this, R.drawable.ic_sv_maintenance,
                        getString(R.string.message_title_server_mantenance),
                        getString(R.string.message_content_server_mantenance)
                    )
                } else {
                    // Closing this dialog empties the hidden field. Through onTextChanged that
                    // also blanks all four digit views, ready for a new attempt.
                    LanlatixCustomAlertDialog.getAlertDialog(this, "", error.error, null) {
                        // Let the user type the code again
                        binding.verificationTxtHiddenCode.setText("")
                    }.show()
                }
            })
            .disposeBy(onDestroy)
    }

    private fun onVerificationSucceeded() {
        // Records the confirmation time in whole seconds since the epoch, for example
        // 1700000000123 ms becomes 1700000000.
        driverResultModel!!.driverModel?.smsConfirmedAt = System.currentTimeMillis() / 1000
        // A missing model or status becomes "", which matches no branch below and leads back to
        // sign-in.
        val driverApproveStatus = driverResultModel?.driverModel?.approveStatus ?: ""

        // These five statuses all save the driver and open booking in request mode.
        if (driverApproveStatus == "approved"
            || driverApproveStatus == "suspend_receive_booking"
            || driverApproveStatus == "cs_suspends_driver"
            || driverApproveStatus == "suspend_security_bond"
            || driverApproveStatus == "auto_deactive"
        ) {

            DriverUserManager.saveDriverUser(this, driverResultModel!!)

            val bundle = Bundle()
            bundle.putString("com.lanlatix.driver.booking_mode_key", "com.lanlatix.driver.booking_request")

            startActivity(BookingActivity::class.java, bundle, true)
        } else if (driverApproveStatus == "waiting_approved") {

            DriverUserManager.saveDriverUser(this, driverResultModel!!)

            val bundle = Bundle()
            bundle.putString("com.lanlatix.driver.booking_mode_key", "com.lanlatix.driver.booking_profile")

            startActivity(BookingActivity::class.java, bundle, true)
        } else {
            // Any other status goes back to sign-in without saving the driver.
            startActivity(SignInActivity::class.java)
        }
        // Closes this screen after every branch, so back does not return to code entry.
        finish()
    }

    private fun callAPIToResendVerificationCode() {
        driverDataSource.resendSMSToken(driverResultModel!!.accessToken.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                binding.verificationProgressbarLoading.visibility = View.VISIBLE
            }
            .doOnEvent {
                binding.verificationProgressbarLoading.visibility = View.GONE
            }
            .subscribe({
                // After a resend, the description with the current phone is shown again in an
                // alert as confirmation.
                val text = if (driverResultModel != null) {
                    val template = getString(R.string.passcode_verification_lbl_description)
                    val phone = driverResultModel!!.driverModel?.phone ?: ""
                    template.replace(REPLACE_TEXT_PHONE_NUMBER, phone)
                } else {
                    ""
                }
                LanlatixCustomAlertDialog.getAlertDialog(this, "", text, null) { }.show()
            }, {
                val error = ResponseHandler.getError(this, it)

                if (error.code == 503) {
                    CommonDialog.showInfoDialog(this, R.drawable.ic_sv_maintenance,
                        getString(R.string.message_title_server_mantenance),
                        getString(R.string.message_content_server_mantenance)
                    )
                } else {
                    LanlatixCustomAlertDialog.getAlertDialog(this, "", error.error, null) { }.show()
                }
            })
            .disposeBy(onDestroy)
    }

    override fun networkUnavailable() {
        // Skips the fragment transaction when the activity is already finishing.
        if (isFinishing) {
            return
        }
        NetworkingUtil.showNetworkDialogFragment(this.supportFragmentManager)
    }

    override fun networkAvailable() {
        if (isFinishing) {
            return
        }
        NetworkingUtil.hideNetworkDialogFragment(this.supportFragmentManager, this, false)
    }

    /**
     * Replaces the old phone with the new one in the cached login list and the latest login name.
     * It then updates the label and the shared model, so later screens see the new number.
     */
    override fun onPhoneEditDone(newPhoneNumber: String) {
        val template = getString(R.string.passcode_verification_lbl_description)
        val text = template.replace(REPLACE_TEXT_PHONE_NUMBER, newPhoneNumber)

        SharedPref.getLoginCachedList().remove(driverResultModel!!.driverModel?.phone)
        SharedPref.saveLoginCachedList(newPhoneNumber)
        SharedPref.saveLatestLoginName(newPhoneNumber)
        binding.passcodeVerificationLblDescription.text = text
        driverResultModel!!.driverModel?.phone = newPhoneNumber
    }
}
