/*
 * Shows a full-screen account settings dialog with back, change password, delete account and a
 * sign-out row that only works when no cached booking blocks it. onViewCreated draws sign-out as
 * disabled with no click listener, wires the other rows, then calls getSettings. On success
 * getSettings stores settingsModel and shows or hides the sign-out row; when shown,
 * checkBookingStatus reads the cached bookings and either keeps sign-out disabled with an alert
 * and a bookings link, or enables it. settingsModel must be stored before checkBookingStatus runs,
 * because the booking check reads its hour limit.
 */
package com.lanlatix.driver.fragment

import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.CustomDialogFragment
import com.lanlatix.driver.R
import com.lanlatix.driver.base.BaseActivity
import com.lanlatix.driver.data.setting.SettingRepository
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.databinding.FragmentAccountSettingsBinding
import com.lanlatix.driver.dialog.CommonDialog
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.storage.BookingSQLiteHelper
import com.lanlatix.driver.ui.screen.account_deletion.DeleteAccountFragment
import com.lanlatix.driver.util.ScreenshotUtil
import com.lanlatix.driver.util.tracking.MoengageHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.sellmair.disposer.disposeBy
import io.sellmair.disposer.onDestroy
import io.sellmair.disposer.onStop
import org.koin.android.ext.android.inject

class AccountSettingsFragment : CustomDialogFragment(), View.OnClickListener {
    private lateinit var binding: FragmentAccountSettingsBinding
    /**
     * Assigned only in getSettings' success callback; checkBookingStatus reads its hour limit and
     * is only called from that callback after the assignment.
     */
    private var settingsModel: SettingsModel? = null

    private val settingRepository by inject<SettingRepository>()
    private val bookingSQLiteHelper by inject<BookingSQLiteHelper>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dialog style has to be set here, before the dialog is created, so it applies to the
        // dialog built later.
        setStyle(STYLE_NORMAL, R.style.LanlatixCustomDialogV2Style)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAccountSettingsBinding.inflate(layoutInflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ScreenshotUtil.prevent(dialog)
        //Default before check all bookings
        binding.iconSignOut.setImageResource(R.drawable.ic_menu_sign_out_disabled)
        context?.let { binding.tvSignOut.setTextColor(ContextCompat.getColor(it, R.color.alto_d8d8d8)) }
        // No listener here, so tapping sign-out does nothing until checkBookingStatus finds no
        // blocking booking and attaches this fragment as the listener.
        binding.signOutLayout.setOnClickListener(null)
        binding.accountSettingsNavBtnBack.setOnClickListener(this)
        binding.changePasswordLayout.setOnClickListener(this)
        binding.deleteAccountLayout.setOnClickListener(this)
        getSettings()
    }

    /**
     * The fetch runs on the io scheduler and the result comes back on the main thread because it
     * changes views. The subscription is disposed when the fragment stops, so a stop before the
     * response arrives drops the result.
     */
    fun getSettings() {
        // When the fragment has no context, nothing is fetched; ctx is captured for both
        // callbacks.
        context?.let { ctx ->
            settingRepository.getSettings(requireContext(), true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    settingsModel = it
                    // showSignOut is nullable, so both null and false hide the row and skip the
                    // booking check.
                    if (it.showSignOut == true) {
                        binding.signOutLayout.visibility = View.VISIBLE
                        checkBookingStatus(ctx)
                    } else
                        binding.signOutLayout.visibility = View.GONE

                }, {
                    // Only a 503 status opens the maintenance dialog here; any other error goes
                    // only through ResponseHandler.
                    ResponseHandler.handleError(ctx, it) { errorResponse ->
                        if (errorResponse.statusCode == 503) {
                            CommonDialog.showInfoDialog(
                                ctx,
                                R.drawable.ic_sv_maintenance,
                                ctx.getString(R.string.message_title_server_mantenance),
                                ctx.getString(R.string.message_content_server_mantenance),
                            )
                        }
                    }
                }).disposeBy(onStop)
        }

    }

    /**
     * Any booking caught by one of the three filters below keeps sign-out disabled; all three must
     * be empty to enable it.
     */
    private fun checkBookingStatus(ctx: Context) {
        bookingSQLiteHelper.allCachedBookingSingle
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bookingModels ->
                val inProgressBookings =
                    bookingModels.filter { it.status == "delivery_in_progress" && it.currentDestination != null }
                // A "now" booking blocks sign-out whatever its pickup time.
                val nowOrderBookings = bookingModels.filter { it.time_type == "now" }
                // pickup_time is multiplied by 1000 to get milliseconds, and the setting is in
                // hours. With a limit of 2, the threshold is 7,200,000 ms: a pickup 90 minutes
                // away gives 5,400,000 and blocks, one 3 hours away gives 10,800,000 and does not.
                // A pickup time already past gives a negative gap, which also blocks.
                val laterOrderBookings =
                    bookingModels.filter { it.pickup_time * 1000 - System.currentTimeMillis() <= settingsModel?.signOutDisabledBeforePickupTime!! * 60 * 60 * 1000 }
                if (inProgressBookings.isNotEmpty() || nowOrderBookings.isNotEmpty() || laterOrderBookings.isNotEmpty()) {
                    binding.iconSignOut.setImageResource(R.drawable.ic_menu_sign_out_disabled)
                    binding.tvSignOut.setTextColor(
                        ContextCompat.getColor(
                            ctx,
                            R.color.alto_d8d8d8
                        )
                    )
                    binding.alertLayout.visibility = View.VISIBLE
                    binding.signOutLayout.setOnClickListener(null)
                    binding.tvMyBookings.visibility = View.VISIBLE
                    // An in-progress delivery takes precedence over upcoming bookings when
                    // choosing the alert text.
                    if (inProgressBookings.isNotEmpty()) {
                        binding.tvAlert.text =
                            getText(R.string.profile_lbl_in_progress_alert)
                    } else {
                        binding.tvAlert.text =
                            getText(R.string.profile_lbl_upcoming_alert)
                    }
                    val text = getString(R.string.profile_lbl_my_bookings)
                    val ss = SpannableString(text)
                    // The span covers the whole label, and tapping it just dismisses this dialog.
                    val clickableSpan = object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            dismiss()
                        }
                    }
                    ss.setSpan(clickableSpan, 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    binding.tvMyBookings.text = ss
                    // A ClickableSpan only gets taps when the TextView uses LinkMovementMethod.
                    binding.tvMyBookings.movementMethod = LinkMovementMethod.getInstance()
                } else {
                    binding.alertLayout.visibility = View.GONE
                    binding.tvMyBookings.visibility = View.GONE
                    binding.iconSignOut.setImageResource(R.drawable.ic_menu_sign_out)
                    context?.let {
                        binding.tvSignOut.setTextColor(
                            ContextCompat.getColor(
                                it,
                                R.color.cl_biz_program_text
                            )
                        )
                    }
                    // Attaching the listener here is what lets the sign-out branch of onClick run.
                    binding.signOutLayout.setOnClickListener(this)
                }
            }, {
                // On failure the error is only printed, and sign-out keeps the disabled look set
                // in onViewCreated.
                it.printStackTrace()
            }).disposeBy(viewLifecycleOwner.onDestroy)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Each branch compares against the bound view ids, so only the four rows given this
            // listener take effect.
            binding.accountSettingsNavBtnBack.id -> dismiss()
            binding.changePasswordLayout.id -> {
                // Looking the child up by tag reuses an existing instance, so repeated taps show
                // it again instead of stacking copies.
                val changePasswordFragment =
                    childFragmentManager.findFragmentByTag("change_password_profile") as ChangePasswordFragment?
                changePasswordFragment?.let {
                    childFragmentManager.beginTransaction().show(it).commit()
                    // The return leaves onClick so no second instance is added.
                    return
                }
                val freshChangePasswordFragment = ChangePasswordFragment()
                // The child is added with a tag and no container view id.
                childFragmentManager.beginTransaction()
                    .add(freshChangePasswordFragment, "change_password_profile").commit()
            }
            binding.signOutLayout.id -> {
                // With no activity attached, the tap does nothing.
                activity?.let { activity ->
                    val dialog = CommonDialog.showInfoDialog(
                        activity,
                        getString(R.string.my_lanlatix_logout_message)
                    )
                    dialog.setPositiveButtonText(R.string.my_lanlatix_logout_btn_ok) {
                        (activity as? BaseActivity)?.onSignOut()
                    }
                    dialog.setNegativeButtonText(R.string.txt_back) {
                        dialog.dismiss()
                    }
                    dialog.show()
                }
            }

            binding.deleteAccountLayout.id -> {
                // Uses the same tag-based reuse as change password, written with ?: run instead of
                // an early return.
                val deleteAccountFragment =
                    childFragmentManager.findFragmentByTag("deleteAccountFragment") as DeleteAccountFragment?
                deleteAccountFragment?.let {
                    childFragmentManager.beginTransaction().show(it).commit()
                } ?: run {
                    val freshDeleteAccountFragment = DeleteAccountFragment()
                    childFragmentManager.beginTransaction()
                        .add(freshDeleteAccountFragment, "deleteAccountFragment").commit()
                }

                // The tracking call runs on every tap, whether the child was reused or newly
                // added.
                context?.let { MoengageHelper.trackSelectDeleteAccount(it) }
            }
        }
    }
}
