/*
 * Shows the driver's wallet: it loads the credit balance, colours the balance area by how it
 * compares with the maintaining hold, and lists the wallet options that lead to other screens.
 * Each onResume registers the observer, the event bus and the GPS and network receivers, then
 * fetches the balance, and onPause undoes those registrations in the same set. Every balance fetch
 * ends in onGetCreditAmountSuccess, which stores the first credit record and the effective hold,
 * redraws the header and rebuilds the option list. Most options read creditAmountModel and
 * creditMaintainHold, so they do nothing until a fetch has succeeded. A screen named in the
 * fragment arguments is opened once, after the first successful load, and the argument is then
 * cleared.
 */
package com.lanlatix.driver.wallet

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import coil.load
import coil.request.CachePolicy
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.WebViewActivity
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.data.credit.CreditDataSource
import com.lanlatix.driver.data.credit.model.CreditAmountModel
import com.lanlatix.driver.data.driver.model.DriverModel
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.databinding.FragmentWalletBinding
import com.lanlatix.driver.model.BaseObservable
import com.lanlatix.driver.model.eventbus_event.BaseEvent
import com.lanlatix.driver.networking.NetworkingUtil
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.receiver.GPSLocationReceiver
import com.lanlatix.driver.receiver.NetworkStateReceiver
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.top_up.DepositActivity
import com.lanlatix.driver.ui.util.setVisible
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.LocationUtils
import com.lanlatix.driver.util.OutputUtil
import com.lanlatix.driver.util.ScreenshotUtil
import com.lanlatix.driver.util.DataStoreHelper
import com.lanlatix.driver.util.convertJsonElementToValue
import com.lanlatix.driver.util.defaultJson
import com.lanlatix.driver.util.mapFallbackJson
import com.lanlatix.driver.util.sharedGson
import com.lanlatix.driver.util.tracking.MoengageHelper
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.sellmair.disposer.disposeBy
import io.sellmair.disposer.onDestroy
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.Observable
import java.util.Observer
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.serializer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject

@AndroidEntryPoint(Fragment::class)
class WalletFragment : Hilt_WalletFragment(), Observer,
    NetworkStateReceiver.NetworkStateReceiverListener, GPSLocationReceiver.LocationStateReceiverListener {
    /**
     * Resolved lazily through Koin on first access, although the class itself is a Hilt entry
     * point.
     */
    private val creditDataSource: CreditDataSource by inject<CreditDataSource>()

    private lateinit var binding: FragmentWalletBinding

    // Credit amount
    private var creditAmountModel: CreditAmountModel? = null

    /**
     * Effective hold: the larger of the record's maintaining hold and the minimum default hold
     * from settings, set on each successful load; options that use it with !! assume a load has
     * finished.
     */
    private var creditMaintainHold: Double? = null

    /**
     * Rebuilt with a fresh option list on every successful balance load.
     */
    private var walletOptionsAdapter: WalletOptionsAdapter? = null

    /**
     * Screen to open after the balance arrives; set to null once handled so later reloads on
     * resume do not open it again.
     */
    private var argForceScreen: String? = null

    private var argIsHideSecurityBondButton = false

    /**
     * Settings read once in onCreate; the hold calculation uses this copy, while other methods
     * read the stored settings again at call time.
     */
    private var settingModel: SettingsModel? = null

    private val networkStateReceiver = NetworkStateReceiver()

    private val locationStateReceiver = GPSLocationReceiver()

    /**
     * Scoped to the host activity, so other fragments in that activity share this instance.
     */
    private val viewModel: WalletViewModel by activityViewModels()

    /**
     * Settings and arguments are read here, before any view exists, so the force-screen logic in
     * initUIComponents can already see them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        settingModel = getStoredValue("HAWK_SETTINGS")
        arguments?.let {
            argForceScreen = it.getString(ARG_FORCE_SCREEN)
            argIsHideSecurityBondButton = it.getBoolean(ARG_HIDE_SECURITY_BOND_BUTTON)
        }
    }

    override fun onResume() {
        super.onResume()
        // Paired with resetInAppContext in onStop.
        viewModel.setInAppContext()
        // The observer and EventBus registrations are matched one for one by the unregisters in
        // onPause.
        BaseObservable.getInstance().register(this)
        EventBus.getDefault().register(this)
        // Refetches on every resume, so the balance is current after returning from top-up or
        // another screen.
        getCreditAmount()

        // Receivers need a context; when the fragment has none, neither registration happens here
        // nor removal in onPause.
        context?.let {
            locationStateReceiver.setLocationReceiverCallBack(this)
            LocationUtils.registerGPSReceiver(it, locationStateReceiver)

            networkStateReceiver.setStateReceiverCallBack(this)
            NetworkingUtil.registerNetworkState(it, networkStateReceiver)

            // Checks the GPS status right away, since the receiver only reports later changes.
            LocationUtils.checkGPSStatus(it, true, childFragmentManager)
        }
    }

    /**
     * Undoes each registration made in onResume so callbacks stop while the fragment is not in the
     * foreground.
     */
    override fun onPause() {
        super.onPause()
        BaseObservable.getInstance().unregister(this)
        EventBus.getDefault().unregister(this)

        context?.let {
            LocationUtils.unRegisterGPSReceiver(it, locationStateReceiver)
            NetworkingUtil.unRegisterNetworkState(it, networkStateReceiver)
        }
    }

    override fun onStop() {
        super.onStop()
        // Clears the in-app context set in onResume; it runs in onStop, later than the receiver
        // cleanup in onPause.
        viewModel.resetInAppContext()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = FragmentWalletBinding.inflate(layoutInflater, container, false)
        // The binding is lateinit and must be set here before onViewCreated and any balance
        // callback touch it.
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Applied before the UI is set up, so the wallet contents are covered from the first
        // frame.
        ScreenshotUtil.prevent(this)
        ViewCompat.setTranslationZ(view, 20f)
        // Wires the top-up button and handles a forced top-up, which cannot run yet if no balance
        // has loaded.
        initUIComponents()
    }

    /**
     * Passes the loaded credit record to DepositActivity as a parcelable; a call before the first
     * successful load is ignored.
     */
    private fun openTopUpScreen() {
        if (creditAmountModel != null) {
            context?.let {
                val bundle = Bundle()
                bundle.putParcelable("BUNDLE_CREDIT_AMOUNT_MODEL", creditAmountModel)
                val intent = Intent(it, DepositActivity::class.java)

                intent.putExtras(bundle)
                it.startActivity(intent)
            }
        }
    }

    /**
     * Tracking is sent even if onClickTransaction opens nothing because no currency is loaded yet.
     */
    private fun openTransactionScreen() {
        onClickTransaction()
        context?.let { MoengageHelper.trackWalletOptionsOpen(it, WalletOptionEnum.TRANSACTION) }
    }

    /**
     * Builds a country-specific early payout form link from the stored settings link, the current
     * driver and the formatted balance and hold, then opens it in the web view.
     */
    @Throws(InterruptedException::class)
    private fun openEarlyPayoutScreen() {
        val settingModel: SettingsModel? = getStoredValue("HAWK_SETTINGS")
        val driver = DriverUserManager.getCurrentDriverUser(requireContext())

        // A driver counts as a fleet member when the fleet partner id is non-blank; a null driver
        // or id gives false.
        val isDriverBelongToFleet = !driver?.fleetPartnerId.isNullOrBlank()
        val requestEarlyPayoutLink = settingModel?.requestEarlyPayoutLink
        val creditAmount = OutputUtil.formatNumber(creditAmountModel?.amount)
        val maintainingAmount = OutputUtil.formatNumber(creditAmountModel?.maintaining_hold)

        // Country codes are lower-cased before matching; any code other than "th" and "ph", or a
        // null driver, gets the same query layout as "vn".
        val url: String =
            when (driver?.countryCode?.lowercase(Locale.ROOT)) {
                "vn" -> "$requestEarlyPayoutLink?idDriver=${driver.id}&nomorVirtual=${driver.bcaVirtualAccount}"
                "th" -> {
                    // Thailand splits into fleet and individual driver layouts, handled by
                    // getEarlyPayoutLinkForTH.
                    getEarlyPayoutLinkForTH(
                        requestEarlyPayoutLink, isDriverBelongToFleet, driver.name,
                        driver.phone, driver.id, driver.vehicleTypeName,
                        driver.fleetPartnerName, driver.fleetPartnerPhone,
                        driver.fleetPartnerId, creditAmount, maintainingAmount
                    )
                }
                "ph" -> {
                    "$requestEarlyPayoutLink?driverId=${driver.id}&driverName=${Uri.encode(driver.name)}&yourReferral=${driver.referralCode}&mobileNumber=${driver.phone?.removePrefix("+")}"
                }
                else -> "$requestEarlyPayoutLink?idDriver=${driver?.id}&nomorVirtual=${driver?.bcaVirtualAccount}"
            }

        // Logs the full link, including driver identity fields, through Dlog.
        Dlog.d(url)
        // openWebView drops the request if the title is empty or the fragment is detached.
        openWebView(getString(R.string.txt_request_early_payout), url)
        context?.let { MoengageHelper.trackWalletOptionsOpen(it, WalletOptionEnum.REQUEST_EARLY_PAYOUT) }

    }

    private fun initUIComponents() {
        // Unlike openTopUpScreen, this button starts DepositActivity even when creditAmountModel
        // is still null, putting a null parcelable in the bundle.
        binding.btnTopUpNow.setOnClickListener { view: View? ->
            val bundle = Bundle()
            bundle.putParcelable("BUNDLE_CREDIT_AMOUNT_MODEL", creditAmountModel)
            val intent = Intent(context, DepositActivity::class.java)
            intent.putExtras(bundle)
            context?.startActivity(intent)
        }

        // open the screen requested through the arguments
        if (argForceScreen != null) {
            // openTopUpScreen does nothing until creditAmountModel has been loaded, so the
            // balance success handler opens it once loaded.
            if (argForceScreen == FORCE_OPEN_TOPUP_SCREEN) {
                // Only the top-up force target is tried here; early payout and transaction need
                // loaded data and wait for onGetCreditAmountSuccess.
                openTopUpScreen()
            }
        }
    }

    /**
     * Opens the maintaining hold screen with the current effective hold and credit record, or
     * shows the one already attached, so repeated taps never add a second copy.
     */
    private fun onClickMaintaining() {
        if (creditAmountModel != null) {
            // The "maintaining_hold" tag is how an existing instance is found again across taps.
            val maintainingHoldFragment: MaintainingHoldFragment? = childFragmentManager.findFragmentByTag("maintaining_hold") as MaintainingHoldFragment?
            if (maintainingHoldFragment == null) {
                // Both values are set together in onGetCreditAmountSuccess, so a non-null credit
                // record implies a hold value here.
                val creditMaintainHold1 = this.creditMaintainHold!!
                val creditAmountModel1 = creditAmountModel!!
                val maintainingHoldFragment1 = MaintainingHoldFragment.newInstance(
                    creditMaintainHold1, creditAmountModel1
                )
                // The listener is attached only to a newly created fragment; a shown existing
                // instance keeps the listener it was given when created.
                maintainingHoldFragment1.mListener = object : MaintainingHoldFragment.MaintainingHoldFragmentListener {
                    override fun onDismissMaintainingHold(maintainingHoldUpdated: Double) {
                        // Refetches only when the hold returned on dismiss differs from the
                        // effective hold currently shown.
                        if (creditMaintainHold != maintainingHoldUpdated) {
                            getCreditAmount()
                        }
                    }
                }
                childFragmentManager.beginTransaction()
                    .add(maintainingHoldFragment1, "maintaining_hold")
                    .commit()
            } else {
                childFragmentManager.beginTransaction().show(maintainingHoldFragment)
                    .commit()
            }
        }
    }

    /**
     * Needs a loaded record with a non-null currency; the history fragment is reused through its
     * "transaction_history" tag.
     */
    private fun onClickTransaction() {
        if (creditAmountModel != null) {
            val currency = creditAmountModel!!.currency
            if (currency != null) {
                val transactionHistoryFragment: TransactionHistoryFragment? =
                    childFragmentManager.findFragmentByTag("transaction_history") as TransactionHistoryFragment?
                if (transactionHistoryFragment == null) {
                    val transactionHistoryFragment1 = TransactionHistoryFragment.newInstance(currency)
                    childFragmentManager.beginTransaction()
                        .add(transactionHistoryFragment1, "transaction_history")
                        .commit()
                } else {
                    childFragmentManager.beginTransaction().show(transactionHistoryFragment)
                        .commit()
                }
            }
        }
    }

    private fun onClickPayment() {
        if (creditAmountModel != null) {
            // Requires a non-empty currency, not just non-null, and an attached context.
            if (!TextUtils.isEmpty(creditAmountModel!!.currency) && context != null) {
                val id = creditAmountModel!!.id
                val currency = creditAmountModel!!.currency
                // A new dialog is shown on each tap; no existing "balance_summary" dialog is
                // looked up first.
                val dialog = BalanceSummaryDialog.newInstance(id, currency)
                dialog.show(childFragmentManager, "balance_summary")
            }
        }
    }

    /**
     * Same reuse pattern as the transaction screen, keyed by the "security_bond" tag and built
     * from the currency.
     */
    private fun onClickSecurityBond() {
        if (creditAmountModel != null) {
            val currency = creditAmountModel!!.currency
            if (currency != null) {
                val securityBondFragment: SecurityBondFragment? =
                    childFragmentManager.findFragmentByTag("security_bond") as SecurityBondFragment?
                if (securityBondFragment == null) {
                    val securityBondFragment1 = SecurityBondFragment.newInstance(currency)
                    childFragmentManager.beginTransaction()
                        .add(securityBondFragment1, "security_bond").commit()
                } else {
                    childFragmentManager.beginTransaction().show(securityBondFragment)
                        .commit()
                }
            }
        }
    }

    /**
     * Called by BaseObservable for every notification while registered between onResume and
     * onPause.
     */
    override fun update(o: Observable?, arg: Any?) {
        // Keys are compared ignoring case, so differently cased keys also trigger a reload.
        val baseObservable = o as BaseObservable

        // Reload the balance once a deposit is approved or rejected
        if (baseObservable.key.equals(
                "OBSERVER_NOTIFY_DEPOSIT_APPROVED",
                true
            ) || baseObservable.key.equals(
                "OBSERVER_NOTIFY_DEPOSIT_REJECTED",
                true
            )
        ) {
            // The notification may arrive on any thread, so the reload is posted to the UI thread
            // because it touches views.
            if (activity != null) {
                requireActivity().runOnUiThread { this.getCreditAmount() }
            }
        }
    }

    /**
     * Delivered on the main thread; only the low balance event triggers a refetch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(baseEvent: BaseEvent) {
        if (baseEvent.name == "EVENT_LOW_BALANCE") {
            getCreditAmount()
        }
    }

    /**
     * Receiver callbacks can arrive after detach, when childFragmentManager is unavailable, so
     * they stop early.
     */
    override fun networkUnavailable() {
        if (!isAdded) return
        NetworkingUtil.showNetworkDialogFragment(childFragmentManager)
    }

    override fun networkAvailable() {
        if (!isAdded) return
        NetworkingUtil.hideNetworkDialogFragment(childFragmentManager, activity, true)
    }

    /**
     * The hide path below has no such check and always uses childFragmentManager.
     */
    override fun showLocationDialog() {
        if (context != null) {
            LocationUtils.showGPSDialog(childFragmentManager)
        }
    }

    override fun hideLocationDialog() {
        LocationUtils.hideGPSDialog(childFragmentManager)
    }

    /**
     * Fetches credit records for the stored country code and current driver; with no stored driver
     * nothing is requested and the progress bar stays as it was.
     */
    private fun getCreditAmount() {
        val driverModel = DriverUserManager.getCurrentDriverUser(requireContext())
        if (driverModel != null) {
            // Shown before subscribing and hidden by doOnEvent on success or error, so it never
            // stays visible after a reply.
            binding.mainProgressBar.setVisible(true)

            // Runs on the IO scheduler and delivers on the main thread; the subscription is
            // disposed when the fragment is destroyed.
            creditDataSource.getCreditAmount(LanlatixGlobal.getCountry_code(requireContext()), driverModel.id)
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .doOnEvent { _, _ -> binding.mainProgressBar.setVisible(false) }
               .subscribe(
                   { result ->
                       if (result.isNotEmpty()) {
                           // An empty list leaves the previous balance and options on screen, and
                           // the progress bar still hides.
                           context?.let { onGetCreditAmountSuccess(result, it) }
                       }
                   },
                   {
                       // Errors go to the shared handler, which shows a dialog through the child
                       // fragment manager.
                       context?.let { ctx ->
                           ResponseHandler.handleErrorAndShowDialog(ctx, it, childFragmentManager)
                       }
                   }
               ).disposeBy(onDestroy)
        }
    }

    /**
     * Only the first record is used; the caller has already ensured the list is non-empty.
     */
    private fun onGetCreditAmountSuccess(result: List<CreditAmountModel>, ctx: Context) {
        creditAmountModel = result[0]
        val model: SettingsModel? = getStoredValue("HAWK_SETTINGS")
        val currentUser = DriverUserManager.getCurrentDriverUser(ctx)
        // A null hold or minimum counts as 0.0; for example a hold of 50.0 with a minimum of 100.0
        // gives 100.0, while a hold of 120.0 gives 120.0.
        creditMaintainHold =
            if ((creditAmountModel?.maintaining_hold ?: 0.0) >= (settingModel?.minimumDefaultMaintainingHold ?: 0.0)) {
                creditAmountModel?.maintaining_hold
            } else {
                settingModel?.minimumDefaultMaintainingHold
            }
        var topIntroTitle: String? = null
        var topDescriptionTitle: String? = null
        var iconResId = 0
        // A negative balance takes the red alert style with both intro title and description.
        if (creditAmountModel!!.amount < 0.0) {
            topIntroTitle = getString(R.string.txt_wallet_intro_title_alert)
            topDescriptionTitle = getString(R.string.txt_wallet_intro_description_alert)
            iconResId = R.drawable.ic_alert
            binding.tvCurrentBalance.setTextColor(ContextCompat.getColor(ctx, R.color.red_f04433))
            binding.tvCurrentBalanceTitle.text = getString(R.string.txt_maintaining_hold_new)
            binding.tvCurrentBalanceTitle.setTextColor(ContextCompat.getColor(ctx, R.color.red_f04433))
            binding.btnTopUpNow.setBackgroundResource(R.drawable.bg_normal_border_red_radius)
            binding.btnTopUpNow.setTextColor(ContextCompat.getColor(ctx, R.color.red_f04433))
        } else {
            // Warning cases in order: a zero balance; a driver still in onboarding statuses in
            // country "id" whose balance is below the onboarding deposit amount; or a balance at
            // or below the effective hold.
            var shouldShowWarning = false
            // With a hold of 100.0, a balance of 80.0 falls through to the third test and warns,
            // while 150.0 is healthy unless the onboarding test applies.
            if (creditAmountModel!!.amount == 0.0) {
                shouldShowWarning = true
            } else if (checkStatus(currentUser) && LanlatixGlobal.driver_country_code.lowercase(Locale.ROOT) == "id"
                && model?.driverOnboardingDepositAmount?.let { creditAmountModel!!.amount < it } == true) {
                shouldShowWarning = true
            } else if (creditAmountModel!!.amount <= creditMaintainHold!!) {
                shouldShowWarning = true
            }
            // The warning style sets no intro title, so showTopIntro shows the description without
            // a bold lead.
            if (shouldShowWarning) {
                topDescriptionTitle = getString(R.string.txt_wallet_maintaining_hold_warning_uc1_2)
                iconResId = R.drawable.ic_light
                binding.tvCurrentBalance.setTextColor(ContextCompat.getColor(ctx, R.color.orange_ff8104))
                binding.tvCurrentBalanceTitle.text = getString(R.string.txt_maintaining_hold_new)
                binding.tvCurrentBalanceTitle.setTextColor(ContextCompat.getColor(ctx, R.color.orange_ff8104))
                binding.btnTopUpNow.setBackgroundResource(R.drawable.bg_normal_border_yellow_radius)
                binding.btnTopUpNow.setTextColor(ContextCompat.getColor(ctx, R.color.orange_ff8104))
            } else {
                // Healthy balances restore the neutral colours and the normal balance label; the
                // top-up button keeps whatever background an earlier load set.
                topIntroTitle = getString(R.string.txt_wallet_intro_title_healthy)
                topDescriptionTitle = getString(R.string.txt_wallet_intro_description_healthy)
                iconResId = R.drawable.ic_apple
                binding.tvCurrentBalanceTitle.text = getString(R.string.my_wallet_lbl_balance_summary_current_balance_text)
                binding.tvCurrentBalance.setTextColor(ContextCompat.getColor(ctx, R.color.black_444444))
                binding.tvCurrentBalanceTitle.setTextColor(ContextCompat.getColor(ctx, R.color.black_444444))
            }
        }
        // Runs for all three styles, so the intro block becomes visible after the first successful
        // load.
        showTopIntro(topIntroTitle, topDescriptionTitle, iconResId)
        binding.tvCurrentBalance.text = OutputUtil.getFeeAsString(
            ctx, creditAmountModel!!.amount,
            creditAmountModel!!.currency, true
        )
        binding.tvProcessingCredit.text = OutputUtil.getFeeAsString(
            ctx, creditMaintainHold!!,
            creditAmountModel!!.currency, true
        )
        // The hold row replaces the top-up button only when the balance is positive and above the
        // hold; for example 150.0 against 100.0 shows the row, while 80.0 shows the button.
        setViewMaintainingHold(creditAmountModel!!.amount > creditMaintainHold!! && creditAmountModel!!.amount > 0)

        // setup list wallet options
        initAdapter()

        // open the screen requested through the arguments
        if (argForceScreen != null) {
            // Forced screens need the loaded record and settings, which is why they run here; each
            // target is cleared after it opens.
            if (argForceScreen == FORCE_OPEN_EARLY_PAYOUT_SCREEN) {
                openEarlyPayoutScreen()
                argForceScreen = null
            } else if (argForceScreen == FORCE_OPEN_TRANSACTION_SCREEN) {
                openTransactionScreen()
                argForceScreen = null
            } else if (argForceScreen == FORCE_OPEN_TOPUP_SCREEN) {
                openTopUpScreen()
                argForceScreen = null
            }
        }
    }

    /**
     * Hold row and top-up button are mutually exclusive: one is VISIBLE while the other is GONE.
     */
    private fun setViewMaintainingHold(isShowCreditMainHold: Boolean) {
        if (isShowCreditMainHold) {
            binding.divider1.visibility = View.VISIBLE
            binding.tvProcessingCreditTitle.visibility = View.VISIBLE
            binding.tvProcessingCredit.visibility = View.VISIBLE
            binding.btnTopUpNow.visibility = View.GONE
        } else {
            binding.divider1.visibility = View.GONE
            binding.tvProcessingCreditTitle.visibility = View.GONE
            binding.tvProcessingCredit.visibility = View.GONE
            binding.btnTopUpNow.visibility = View.VISIBLE
        }
    }

    /**
     * A null driver or any other status returns false.
     */
    private fun checkStatus(driver: DriverModel?): Boolean {
        return (driver?.approveStatus == "pending_approval"
                || driver?.approveStatus == "needs_pc_qs"
                || driver?.approveStatus == "needs_shipping_qs"
                || driver?.approveStatus == "needs_sticker_qs")
    }

    /**
     * Combines an optional bold title with the description as HTML and loads the icon resource
     * through Coil.
     */
    private fun showTopIntro(
        topIntroTitle: String?,
        topDescriptionTitle: String?,
        iconResId: Int
    ) {
        binding.topIntroLayout.root.visibility = View.VISIBLE
        // Title and description are joined into raw HTML without escaping; a null description
        // becomes the text "null" when a title is present.
        val textDescription = if (topIntroTitle != null) {
            Html.fromHtml("<b>" + topIntroTitle + "</b> " + topDescriptionTitle)
        } else {
            topDescriptionTitle
        }
        binding.topIntroLayout.tvTopIntroDescription.text = textDescription

        // The icon comes from a resource id; an id of 0 ends up as the placeholder through the
        // fallback and error images.
        binding.topIntroLayout.ivTopIntroIcon.load(iconResId) {
            placeholder(R.drawable.img_place_holder)
            error(R.drawable.img_place_holder)
            fallback(R.drawable.img_place_holder)
            // Both caches are off, so the icon is decoded fresh on every load.
            diskCachePolicy(CachePolicy.DISABLED)
            memoryCachePolicy(CachePolicy.DISABLED)
        }
    }

    /**
     * Routes adapter taps; transaction and early payout send their tracking inside their own
     * methods, while the cases here track after the call, and top-up is not tracked.
     */
    fun onWalletOptionClick(walletOptionEnum: WalletOptionEnum) {
        when (walletOptionEnum) {
            WalletOptionEnum.TRANSACTION -> {
                // Transaction
                openTransactionScreen()
            }
            // Tracking runs even when no record is loaded and nothing opens.
            WalletOptionEnum.MAINTAINING -> {
                // Maintaining Hold
                onClickMaintaining()
                context?.let { MoengageHelper.trackWalletOptionsOpen(it, WalletOptionEnum.MAINTAINING) }
            }
            WalletOptionEnum.PAYMENT -> {
                // Balance
                onClickPayment()
                context?.let { MoengageHelper.trackWalletOptionsOpen(it, WalletOptionEnum.PAYMENT) }
            }
            WalletOptionEnum.SECURITY -> {
                // Security Bond
                onClickSecurityBond()
                context?.let { MoengageHelper.trackWalletOptionsOpen(it, WalletOptionEnum.SECURITY) }
            }
            WalletOptionEnum.REQUEST_EARLY_PAYOUT -> {
                // Early Payout
                openEarlyPayoutScreen()
            }
            // Settings are read again at tap time; a null or empty link means openWebView returns
            // without opening anything.
            WalletOptionEnum.WALLET_INFO_CENTER -> {
                // Wallet Info Center
                val settingModel: SettingsModel? = getStoredValue("HAWK_SETTINGS")
                openWebView(
                    getString(R.string.txt_wallet_info_center),
                    settingModel?.walletInfoCenterLink
                )
                context?.let { MoengageHelper.trackWalletOptionsOpen(it, WalletOptionEnum.WALLET_INFO_CENTER) }
            }
            // Uses the guarded path, which ignores the tap until a record is loaded.
            WalletOptionEnum.TOP_UP -> openTopUpScreen()
            else -> {}
        }
    }

    /**
     * Builds the Thai form query; fleet drivers send fleet details and the balances, and other
     * drivers send their own details instead.
     */
    private fun getEarlyPayoutLinkForTH(
        requestEarlyPayoutLink: String?, isFleetDriver: Boolean,
        driverName: String?, driverPhone: String?, driverID: Int?, vehicleType: String?,
        fleetName: String?, fleetPhone: String?, fleetId: String?,
        creditAmount: String?, maintainingHold: String?
    ): String {
        // Only the driver name is URI-encoded; the other values are inserted as given, and phones
        // lose a leading plus, so "+12345" becomes "12345".
        return if (isFleetDriver) {
            "$requestEarlyPayoutLink" +
                    "?driverType=บริษัทรถร่วม" +
                    "&fleetName=$fleetName" +
                    "&fleetPhone=${fleetPhone?.removePrefix("+")}" +
                    "&fleetId=$fleetId" +
                    "&input31[]=รับทราบ" +
                    "&fpRemaining=$creditAmount" +
                    "&fpMaintaining=$maintainingHold"
        } else {
            "$requestEarlyPayoutLink" +
                    "?driverType=ผู้ขับทั่วไป" +
                    "&driverName=${Uri.encode(driverName)}" +
                    "&driverPhone=${driverPhone?.removePrefix("+")}" +
                    "&driverId=$driverID" +
                    "&vehicleType=$vehicleType" +
                    "&input13[]=รับทราบ" +
                    "&remainingBalance=$creditAmount" +
                    "&maintainingBalance=$maintainingHold"
        }
    }

    /**
     * Starts WebViewActivity with a title and URL extra, or does nothing when detached or when
     * either value is null or empty.
     */
    private fun openWebView(title: String?, url: String?) {
        if (context == null) return
        if (title.isNullOrEmpty() || url.isNullOrEmpty()) return

        val intent = Intent(requireContext(), WebViewActivity::class.java)
        intent.putExtra("BUNDLE_WEBVIEW_TITLE", title)
        intent.putExtra("BUNDLE_WEBVIEW_URL", url)
        startActivity(intent)
        // Applies a right-to-left slide transition after the activity starts.
        activity?.overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left)
    }

    /**
     * Builds the wallet option list for the current record and settings and installs a new adapter
     * and layout manager on the RecyclerView.
     */
    @Throws(InterruptedException::class)
    private fun initAdapter() {
        if (context != null) {
            val settingModel: SettingsModel? = getStoredValue("HAWK_SETTINGS")
            val list: MutableList<WalletOptionEnum> = ArrayList()

            // Top-up is listed only when the balance exceeds the effective hold, the same case in
            // which setViewMaintainingHold hides the top-up button.
            if (creditAmountModel != null) {
                if (creditAmountModel!!.amount > creditMaintainHold!!) {
                    list.add(WalletOptionEnum.TOP_UP)
                }
            }
            // These three options always appear, in this order; list order is display order.
            list.add(WalletOptionEnum.TRANSACTION)
            list.add(WalletOptionEnum.MAINTAINING)
            list.add(WalletOptionEnum.PAYMENT)
            // Security bond is listed only when the setting is true and the caller did not ask to
            // hide it. Null settings hide it.
            if (settingModel?.security_bond == true && !argIsHideSecurityBondButton) {
                list.add(WalletOptionEnum.SECURITY)
            }
            if (!settingModel?.requestEarlyPayoutLink.isNullOrEmpty()) {
                list.add(WalletOptionEnum.REQUEST_EARLY_PAYOUT)
            }

            if (!settingModel?.walletInfoCenterLink.isNullOrEmpty()) {
                list.add(WalletOptionEnum.WALLET_INFO_CENTER)
            }

            // Taps on list entries go back to onWalletOptionClick.
            walletOptionsAdapter = WalletOptionsAdapter(requireContext(), list) {
                onWalletOptionClick(it)
            }
            binding.rcvWalletOptions.adapter = walletOptionsAdapter
            binding.rcvWalletOptions.layoutManager = LinearLayoutManager(requireContext())
        }
    }

    // Reads a value from the DataStore snapshot, falling back to Map or Gson decoding for stored JSON
    @Throws(InterruptedException::class)
    private inline fun <reified T> getStoredValue(key: String, default: T? = null): T? {
        // Without an in-memory snapshot, the value is read with runBlocking, which blocks the
        // calling thread, here the main thread, until the read completes.
        val snapshot = DataStoreHelper.getSnapshot()
            ?: return runBlocking { DataStoreHelper.getAsync<T>(key, default) }
        // Any exception while reading or casting returns the given default.
        return try {
            // Simple types use their typed preference keys; any other type is read from a string
            // key holding JSON.
            val value: Any? = when (T::class) {
                String::class -> snapshot[stringPreferencesKey(key)]
                Int::class -> snapshot[intPreferencesKey(key)]
                Long::class -> snapshot[longPreferencesKey(key)]
                Float::class -> snapshot[floatPreferencesKey(key)]
                Double::class -> snapshot[doublePreferencesKey(key)]
                Boolean::class -> snapshot[booleanPreferencesKey(key)]
                else -> {
                    // A missing key yields null, which falls through to the default.
                    val json = snapshot[stringPreferencesKey(key)]
                    if (json != null) {
                        try {
                            // kotlinx.serialization is tried first; on failure the fallback
                            // depends on whether the type's class name contains "Map".
                            defaultJson.decodeFromString(serializer<T>(), json)
                        } catch (e: Exception) {
                            Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                            if (T::class.java.name.contains("Map")) {
                                try {
                                    val map = mapFallbackJson.decodeFromString(
                                        MapSerializer(String.serializer(), JsonElement.serializer()), json
                                    )
                                    // JSON object values are turned into plain values and copied
                                    // into a HashMap.
                                    HashMap(map.mapValues { convertJsonElementToValue(it.value) })
                                } catch (e1: Exception) {
                                    Dlog.d("Map fallback deserialization failed for key: $key, error: ${e1.message}")
                                    null
                                }
                            } else {
                                try {
                                    // Gson decodes into the erased class, so generic type
                                    // arguments are not kept.
                                    sharedGson.fromJson(json, T::class.java)
                                } catch (e1: Exception) {
                                    Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${e1.message}")
                                    null
                                }
                            }
                        }
                    } else {
                        null
                    }
                }
            }
            (value as T?) ?: default
        } catch (e: Exception) {
            Dlog.d("Exception reading snapshot for key: $key, returning default: $default, error: ${e.message}")
            // Also reached when the cast to T fails, since the value is checked against the erased
            // type.
            default
        }
    }

    /**
     * The three public FORCE constants are the values accepted as forceScreen; argument keys stay
     * private.
     */
    companion object {
        const val FORCE_OPEN_TOPUP_SCREEN: String = "FORCE_OPEN_TOPUP_SCREEN"
        const val FORCE_OPEN_EARLY_PAYOUT_SCREEN: String = "FORCE_OPEN_EARLY_PAYOUT_SCREEN"
        const val FORCE_OPEN_TRANSACTION_SCREEN: String = "FORCE_OPEN_TRANSACTION_SCREEN"

        private const val ARG_FORCE_SCREEN = "ARG_FORCE_SCREEN"
        private const val ARG_HIDE_SECURITY_BOND_BUTTON = "ARG_HIDE_SECURITY_BOND_BUTTON"

        /**
         * Any forceScreen value other than the three constants opens nothing after load.
         */
        @JvmStatic
        fun newInstance(forceScreen: String = "", isHideSecurityBondButton: Boolean = false) =
            WalletFragment().apply {
                // Arguments are set before the fragment is attached, so onCreate can read both
                // values.
                arguments = Bundle().apply {
                    putString(ARG_FORCE_SCREEN, forceScreen)
                    putBoolean(ARG_HIDE_SECURITY_BOND_BUTTON, isHideSecurityBondButton)
                }
            }
    }
}
