/*
 * The screen takes a driver through one shopping booking. It first reads the driver's saved
 * progress from the "driver_updated" node. Only after that does it listen to the customer's order
 * and allowed funds, and it merges both into bookingModel.order.orderItems for ShoppingAdapter.
 * Edits to bag fees, bag count, discount, item fields and item photos go back through
 * ShoppingOrderFirebaseData. calculatePrice, checkTotalPrice and checkAndEnableCheckoutBtn then
 * refresh the totals, the over-fund warning and the checkout button. onCreate needs the shared
 * view model to hold a booking already; onStart loads and attaches listeners, and onStop detaches
 * them.
 */
package com.lanlatix.driver.fragment

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanlatix.driver.R
import com.lanlatix.driver.adapter.ShoppingAdapter
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.chat.BasicChatClient
import com.lanlatix.driver.chat.ChannelModel
import com.lanlatix.driver.constant.NewConstants
import com.lanlatix.driver.data.attachment_upload.UploadImageDataSource
import com.lanlatix.driver.data.booking.model.shopping.api.OrderItem
import com.lanlatix.driver.data.booking.model.shopping.firebase.CustomerOrder
import com.lanlatix.driver.data.booking.model.shopping.firebase.CustomerOrderItem
import com.lanlatix.driver.data.booking.model.shopping.firebase.DriverUpdated
import com.lanlatix.driver.data.position_tracking.PositionTrackingRepository
import com.lanlatix.driver.data.setting.SettingRepository
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.databinding.FragmentShoppingBinding
import com.lanlatix.driver.dialog.CommonDialog
import com.lanlatix.driver.dialog.ContactDialogV2
import com.lanlatix.driver.dialog.LanlatixCustomDialogV2
import com.lanlatix.driver.dialog.ProgressDialogFragment
import com.lanlatix.driver.dialog.ShoppingPriceSummaryFragment
import com.lanlatix.driver.model.BaseObservable
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.ui.util.DialogUtil
import com.lanlatix.driver.ui.util.setVisible
import com.lanlatix.driver.ui.widget.MoneyValueFilter
import com.lanlatix.driver.util.ChatUtils
import com.lanlatix.driver.util.ImageUtil
import com.lanlatix.driver.util.OutputUtil
import com.lanlatix.driver.util.PermissionUtils
import com.lanlatix.driver.util.ScreenTransitionUtil
import com.lanlatix.driver.util.ScreenshotUtil
import com.lanlatix.driver.util.ShoppingOrderFirebaseData
import com.lanlatix.driver.util.compressor.CompressorHelper
import com.lanlatix.driver.util.extensions.openApplicationSettings
import com.lanlatix.driver.util.hideKeyboard
import com.lanlatix.driver.util.showKeyboard
import com.lanlatix.driver.viewmodel.BookingManagerViewModel
import com.freshchat.consumer.sdk.Freshchat
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.view.focusChanges
import com.jakewharton.rxbinding3.widget.checkedChanges
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.sellmair.disposer.disposeBy
import io.sellmair.disposer.onDestroy
import java.io.File
import java.io.IOException
import java.util.Observable
import java.util.Observer
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import pub.devrel.easypermissions.EasyPermissions

/**
 * Implements View.OnClickListener for the plain buttons and java.util.Observer so BaseObservable
 * can push chat events into update while the fragment is started.
 */
class ShoppingFragment : Fragment(), View.OnClickListener, Observer {
    private lateinit var binding: FragmentShoppingBinding
    /**
     * Replaced each time the shared view model emits, so every change to bookingModel.order goes
     * to the instance the view model delivered last.
     */
    private lateinit var bookingModel: BookingModel
    /**
     * Read from local settings in onCreate. When it is null, showContactDialog fetches it from the
     * API before opening the dialog.
     */
    private var settingsModel: SettingsModel? = null

    // Shopping
    private var shoppingAdapter: ShoppingAdapter? = null
    /**
     * Set by the adapter callback just before the camera starts and read again after the result
     * comes back. When null or empty, both compressPhotoFile and onPhotoCaptured return without
     * doing anything.
     */
    private var idOfItemAddingPhoto: String? = null

    // Chat
    private var contactDialog: ContactDialogV2? = null
    /**
     * Taken from MainApplication on each resume so that getChannel can look up the booking's
     * conversation.
     */
    private var basicClient: BasicChatClient? = null
    /**
     * Filled in asynchronously by getChannel and null until a conversation is found. update and
     * showContactDialog pass it on even while it is still null.
     */
    private var channelModel: ChannelModel? = null

    // Dialog
    private var dialog: ProgressDialogFragment? = null
    /**
     * Kept so that a rationale dialog already on screen can be dismissed before a new one is
     * shown.
     */
    private var permissionDialog: CommonDialog? = null

    // Firebase
    private lateinit var shoppingOrderFirebaseData: ShoppingOrderFirebaseData

    // Take Photo Picker
    private lateinit var currentPhotoPath: String

    /**
     * Attached in loadDriverUpdateData only after the driver data has loaded, and removed in
     * onStop. It forwards every change or error to the two handlers below.
     */
    private val customerOrderValueChangeListener =
        object : ShoppingOrderFirebaseData.CustomerOrderValueChangeListener {
            override fun onValueChange(order: CustomerOrder?) {
                onCustomerOrderValueChange(order)
            }

            override fun onError(throwable: Throwable) {
                onLoadCustomerOrderValueFailed(throwable)
            }
        }

    /**
     * Null values are ignored. A real value is shown in tvFund, stored as order.allowedFunds, and
     * then checked against the current total.
     */
    private val allowedFundValueChangeListener =
        object : ShoppingOrderFirebaseData.AllowedFundChangeListener {
            override fun onValueChange(allowedFund: Double?) {
                allowedFund?.let {
                    binding.tvFund.text = String.format(
                        requireContext().getString(R.string.txt_funds),
                        OutputUtil.getFeeAsStringForShopping(
                            requireContext(),
                            it,
                            bookingModel.currency,
                            true
                        )
                    )
                    // The !! means this callback expects the order to exist already. Storing the
                    // value before checkTotalPrice lets getOverFund see the new limit.
                    bookingModel.order!!.allowedFunds = it
                    // Recomputes the warning and the checkout state right away, so a raised limit
                    // can enable checkout without any edit.
                    checkTotalPrice()
                }
            }

            override fun onError(throwable: Throwable) {

            }
        }

    private val uploadImageDataSource: UploadImageDataSource by inject()
    private val settingRepository: SettingRepository by inject()
    private val positionTrackingRepository: PositionTrackingRepository by inject()
    /**
     * Shared with the host activity, so this fragment works on the same booking instance as its
     * sibling screens.
     */
    private val viewModel: BookingManagerViewModel by sharedViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called before any view exists, so the screenshot block applies to everything this
        // fragment shows.
        ScreenshotUtil.prevent(this)
        // The observer keeps the field current later on. The next line still reads the value
        // directly because observers deliver only once the lifecycle is started, and the field is
        // needed now.
        viewModel.bookingModel.observe(this) { bookingModel = it }
        // Throws if the view model holds no booking yet, so the host must load the booking before
        // adding this fragment.
        bookingModel = viewModel.bookingModel.value!!
        // The Firebase helper is keyed by the booking id as text. Every read, write and listener
        // in this class goes through this one instance.
        shoppingOrderFirebaseData = ShoppingOrderFirebaseData("${bookingModel.id}")
        // Local settings only; a missing value is fetched later, on demand, by showContactDialog.
        settingsModel = settingRepository.getLocalSettings()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Keeps the binding in a field because listeners, Rx subscriptions and Firebase callbacks
        // all write to these views after this method returns.
        binding = FragmentShoppingBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.ivItemBreakdown.setOnClickListener(this)
        binding.tvPriceSummary.setOnClickListener(this)
        binding.tvAddOrEditDiscount.setOnClickListener(this)
        binding.tvAddOrEditShoppingBags.setOnClickListener(this)
        // throttleFirst keeps the first tap and drops any further taps within 1.5 s, so a double
        // tap cannot add two detail fragments. The subscription is disposed when the fragment is
        // destroyed.
        binding.btConfirmCheckout.clicks().throttleFirst(1500, TimeUnit.MILLISECONDS)
            .subscribe { onConfirmCheckoutBtnClick() }.disposeBy(onDestroy)
        binding.ibBack.setOnClickListener(this)
        binding.ivCall.setOnClickListener(this)
        binding.ivSubtractBags.setOnClickListener(this)
        binding.ivAddBags.setOnClickListener(this)

        // skipInitialValue stops the bind-time state from being written out. A later change made
        // in code, such as restoring the loaded lock state, still passes through here and writes
        // "locked" back.
        binding.sLockItem.checkedChanges().skipInitialValue()
            .subscribe { checked ->
                checkAndEnableCheckoutBtn()
                // The two labels swap so that exactly one of them describes the current lock
                // state.
                binding.tvSwitchLock.setVisible(checked)
                binding.tvSwitchUnlock.setVisible(!checked)
                // Writes the new state under the driver node's "locked" key.
                shoppingOrderFirebaseData.writeDriverNode(
                    "locked",
                    checked
                )
            }.disposeBy(onDestroy)

        binding.edShoppingBags.filters = arrayOf(MoneyValueFilter())

        // Losing focus is the commit point for the bag fee. Typing alone changes nothing until the
        // field is left.
        binding.edShoppingBags.focusChanges().skipInitialValue().subscribe { hasFocus ->
            if (!hasFocus) {
                handleShoppingBagsValueChange()
            }
        }.disposeBy(onDestroy)

        // && binds tighter than ||, so this matches either an Enter key event or the IME Done
        // action. Clearing focus triggers the commit above. Returning false lets the default
        // editor handling still run.
        binding.edShoppingBags.setOnEditorActionListener { _, i, event ->
            if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER || i == EditorInfo.IME_ACTION_DONE) {
                binding.edShoppingBags.clearFocus()
                activity?.let { hideKeyboard(it) }
            }
            false
        }

        // Default shopping bag quantity
        binding.tvShoppingBagsAmount.text = 1.toString()
        // The label changes through the plus and minus buttons. Debouncing for 1.5 s means that
        // tapping plus three times quickly from 1 recalculates only once, with 4. observeOn is
        // needed because debounce emits off the main thread.
        binding.tvShoppingBagsAmount.textChanges().skipInitialValue()
            .debounce(1500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Disables minus only when the label reads exactly "1", matching the floor
                // enforced in onClick.
                binding.ivSubtractBags.isEnabled =
                    binding.tvShoppingBagsAmount.text.toString() != 1.toString()
                calculatePrice()
            }.disposeBy(onDestroy)

        binding.edDiscount.filters = arrayOf(MoneyValueFilter())

        // Same commit-on-blur rule as the bag fee field, here applied to the discount.
        binding.edDiscount.focusChanges().skipInitialValue().subscribe { hasFocus ->
            if (!hasFocus) {
                handleDiscountValueChange()
            }
        }.disposeBy(onDestroy)

        // Same key handling as the bag fee field; clearing focus is what triggers the discount
        // commit.
        binding.edDiscount.setOnEditorActionListener { _, i, event ->
            if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER || i == EditorInfo.IME_ACTION_DONE) {
                binding.edDiscount.clearFocus()
                activity?.let { hideKeyboard(it) }
            }
            false
        }

        // Runs before any Firebase data arrives. With no order items loaded, the item check yields
        // false and the button starts disabled.
        checkAndEnableCheckoutBtn()

        // The adapter gets the currency as text and a listener that routes photo, price, status
        // and field edits back into this fragment.
        shoppingAdapter =
            ShoppingAdapter(getShoppingAdapterListener(), "${bookingModel.currency}")
        with(binding) {
            rcvShopping.apply {
                addItemDecoration(
                    DividerItemDecoration(
                        context,
                        LinearLayoutManager.VERTICAL
                    ).apply {
                        // A transparent 20dp drawable is used only as spacing between rows. The !!
                        // throws if the resource cannot be loaded.
                        setDrawable(
                            ContextCompat.getDrawable(
                                rcvShopping.context,
                                R.drawable.div_transparent_20dp
                            )!!
                        )
                    }
                )
                layoutManager =
                    LinearLayoutManager(
                        context
                    )
                adapter = shoppingAdapter
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Registered here and unregistered in onStop, so chat updates reach update only while the
        // fragment is visible.
        BaseObservable.getInstance().register(this)
        // Each start reloads the driver node, which also re-attaches the customer listeners that
        // onStop removed.
        loadDataFromFirebase()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so channelModel is looked up again after the fragment returns to
        // the foreground.
        getChannel()
    }

    override fun onStop() {
        super.onStop()
        BaseObservable.getInstance().unregister(this)
        // Both Firebase listeners are removed here. Otherwise they would keep writing to views and
        // the booking while the fragment is stopped.
        shoppingOrderFirebaseData.removeCustomerOrderValueChange()
        shoppingOrderFirebaseData.removeAllowedFundValueChange()
    }

    /**
     * Handles only a successful RC_TAKE_PHOTO result. currentPhotoPath is the file that takePhoto
     * handed to the camera as its output.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == RC_TAKE_PHOTO) {
            val photoFile: File? = File(currentPhotoPath)
            photoFile?.let {
                // Photos above 1 MB are compressed before upload
                if (it.length() > 1048576L) {
                    compressPhotoFile(it)
                } else {
                    onPhotoCaptured(it)
                }
            }

        }
    }

    /**
     * Buttons are told apart by object identity. The checkout button is absent because its clicks
     * go through the throttled Rx stream instead.
     */
    override fun onClick(v: View) {
        if (v == binding.ivItemBreakdown || v == binding.tvPriceSummary) {
            showPriceSummary()
        } else if (v == binding.tvAddOrEditDiscount) {
            // Switches the discount row into edit mode. It is switched back by
            // handleDiscountValueChange once the field loses focus.
            binding.edDiscount.setVisible(true)
            showKeyboard(binding.edDiscount)
            binding.tvDiscountCurrency.setVisible(true)
            binding.tvDiscountCurrency.text = bookingModel.currency
            binding.tvAddOrEditDiscount.setVisible(false)
            binding.tvDiscountPrice.setVisible(false)
        } else if (v == binding.ibBack) {
            // Focus is cleared and the keyboard hidden before going back, so the keyboard does not
            // stay over the previous screen.
            activity?.let { activity ->
                activity.currentFocus?.clearFocus()
                hideKeyboard(activity)

                activity.onBackPressed()
            }
        } else if (v == binding.ivCall) {
            showContactDialog()
        } else if (v == binding.tvAddOrEditShoppingBags) {
            // Edit mode for bags shows both the fee field and the quantity stepper.
            // handleShoppingBagsValueChange hides them again.
            binding.edShoppingBags.setVisible(true)
            showKeyboard(binding.edShoppingBags)
            binding.tvShoppingBagsCurrency.setVisible(true)
            binding.llShoppingBagsQuantity.setVisible(true)
            binding.tvShoppingBagsCurrency.text = bookingModel.currency
            binding.tvAddOrEditShoppingBags.setVisible(false)
            binding.tvShoppingBagsPrice.setVisible(false)
        } else if (v == binding.ivSubtractBags) {
            // A missing quantity counts as 1, and the result never drops below 1. For example, 3
            // becomes 2 and 1 stays 1. The label change feeds the debounced recalculation.
            var amount = bookingModel.order!!.shoppingBagQuantity ?: 1
            bookingModel.order!!.shoppingBagQuantity = if (amount > 1) --amount else 1
            binding.tvShoppingBagsAmount.text = bookingModel.order!!.shoppingBagQuantity.toString()
        } else if (v == binding.ivAddBags) {
            // A missing quantity counts as 1, so the first tap gives 2. There is no upper bound
            // here.
            var amount = bookingModel.order!!.shoppingBagQuantity ?: 1
            bookingModel.order!!.shoppingBagQuantity = ++amount
            binding.tvShoppingBagsAmount.text = bookingModel.order!!.shoppingBagQuantity.toString()
        }
    }

    /**
     * Reached only through the throttled click stream, and it does nothing unless the lock switch
     * is on.
     */
    private fun onConfirmCheckoutBtnClick() {
        if (binding.sLockItem.isChecked) {
            activity?.let { activity ->
                activity.currentFocus?.clearFocus()
                hideKeyboard(activity)
            }
            // A null destination index throws here. Otherwise the index is passed to the detail
            // screen under the confirm-location key.
            val currentLocationConfirm = bookingModel.currentDestinationIndex
                ?: throw IndexOutOfBoundsException("Shopping location index should be 0 or 1")
            val fragment = NewBookingDetailsFragment.newInstance()
            val bdl = Bundle()
            // Passes the booking, a false slide-to-sign flag and the location index under these
            // exact keys.
            bdl.putParcelable("BUNDLE_BOOKING", bookingModel)
            bdl.putBoolean("BUNDLE_VIEW_DETAIL_WITHOUT_SLIDE_TO_SIGN", false)
            bdl.putInt(
                "BUNDLE_SHOPPING_CONFIRM_LOCATION_INDEX",
                currentLocationConfirm
            )
            fragment.arguments = bdl
            // Adds the detail fragment to the activity container with an animation.
            ScreenTransitionUtil.addFragmentWithAnimation(
                R.id.booking_manager_activity_container,
                fragment,
                requireActivity().supportFragmentManager
            )
        }
    }

    /**
     * BaseObservable may call this from any thread, so the work moves to the UI thread.
     * requireActivity throws if the fragment is detached, which the onStop unregistration helps
     * prevent.
     */
    override fun update(o: Observable?, arg: Any?) {
        requireActivity().runOnUiThread {
            val observable = o as? BaseObservable
            // Keys are compared ignoring case. Any other observable yields a null key, which
            // matches neither branch.
            if (observable?.key.equals(
                    "OBSERVER_NOTIFY_INCOMING_MESSAGE",
                    ignoreCase = true
                )
            ) {
                // On an incoming message, refreshes the unread count and lets an open contact
                // dialog redraw.
                getNumberOfUnreadMessage()
                contactDialog?.notifyDataChange()
            } else if (observable?.key.equals(
                    "OBSERVER_NOTIFY_UNREAD_MESSAGE_FRESHCHAT",
                    ignoreCase = true
                )
            ) {
                // A positive Int payload is shown directly. Otherwise the count falls back to the
                // channel's unconsumed messages, with null counted as 0. When channelModel is
                // null, nothing happens.
                val unreadCount = arg as? Int
                if (unreadCount != null && unreadCount > 0) {
                    handleUnreadMessage(unreadCount.toLong())
                    return@runOnUiThread
                }
                channelModel?.getUnconsumedMessagesCount { unreadMessages: Long? ->
                    handleUnreadMessage(
                        unreadMessages ?: 0
                    )
                }
            }
        }
    }

    /**
     * The result depends on four conditions: the item lock, no pending items, IHA recorded and
     * total within funds. IHA may need a repository lookup, so it runs on io and the button is set
     * on the main thread.
     */
    private fun checkAndEnableCheckoutBtn() {
        // For example, with the lock on, all items confirmed, IHA recorded, total 50 and funds 60,
        // over-fund is -10 and the button is enabled. A total of 65 gives +5 and disables it, and
        // an empty item list always disables it.
        isIhaRecorded().map { isIhaRecorded ->
            // no order item may still be pending
            val isEnable = bookingModel.order?.orderItems?.let {
                if (it.isNotEmpty()) {
                    it.none { i -> i.status == "pending" }
                } else {
                    false
                }
            } ?: false
            // check if this driver locked item
            binding.sLockItem.isChecked
                    // check if this driver has not order item status is pending
            && isEnable
                    // check if this driver recorded IHA
            && isIhaRecorded
                    // check that the total does not exceed the funds the customer allowed
            && getOverFund() <= 0
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { isEnable ->
                    binding.btConfirmCheckout.isEnabled = isEnable
                },
                {
                    // On error the stack trace is printed and the button keeps its previous state.
                    it.printStackTrace()
                }
            )
            .disposeBy(onDestroy)

    }

    /**
     * The flag on the current destination is checked first. Otherwise the local IHA record is
     * looked up by destination id (!! throws on a null id), and with no destination the result is
     * false.
     */
    private fun isIhaRecorded(): Single<Boolean> {
        return bookingModel.currentDestination?.let {
            if (it.isIhaRecorded) {
                Single.just(true)
            } else {
                positionTrackingRepository.isLocalRecordedIHAData(it.id!!)
            }
        } ?: Single.just(false)
    }

    /**
     * Text in the fee field sets the fee and reads the quantity from the label. For example, "0.5"
     * with label "3" shows "(x3) " followed by the formatted 0.5. Pass forceUpdate=false when
     * restoring loaded data so it is not written back.
     */
    private fun handleShoppingBagsValueChange(forceUpdate: Boolean = true) {
        if (!binding.edShoppingBags.text.isNullOrEmpty()) {
            binding.tvAddOrEditShoppingBags.text = getString(R.string.chat_lbl_edit)
            binding.tvShoppingBagsPrice.setVisible(true)

            // Parses the raw field text. MoneyValueFilter restricts what can be typed there.
            bookingModel.order!!.shoppingBagFees =
                binding.edShoppingBags.text.toString().toDouble()
            bookingModel.order!!.shoppingBagQuantity =
                binding.tvShoppingBagsAmount.text.toString().toInt()
            val bagAmountPriceString = StringBuilder()
                .append(String.format("(x%s) ", bookingModel.order!!.shoppingBagQuantity!!))
                .append(
                    OutputUtil.getFeeAsStringForShopping(
                        requireContext(),
                        bookingModel.order!!.shoppingBagFees!!,
                        bookingModel.currency,
                        true
                    )
                )
                .toString()

            // Fee and quantity are written together in one map, so the driver node never holds a
            // fee without its quantity.
            if (forceUpdate) {
                val data = HashMap<String, Any?>()
                data["shopping_bag_fees"] = bookingModel.order!!.shoppingBagFees!!
                data["shopping_bag_quantity"] = bookingModel.order!!.shoppingBagQuantity!!
                shoppingOrderFirebaseData.writeDriverNode(data)
            }

            binding.tvShoppingBagsPrice.text = bagAmountPriceString
        } else {
            // An empty field removes bags entirely and sets the label back to "add".
            binding.tvAddOrEditShoppingBags.text = getString(R.string.txt_add_label)
            binding.tvShoppingBagsPrice.setVisible(false)

            // Clearing both to null makes calculatePrice count zero bags. The +/- buttons then
            // start again from 1.
            bookingModel.order!!.shoppingBagFees = null
            bookingModel.order!!.shoppingBagQuantity = null

            if (forceUpdate) {
                val data = HashMap<String, Any?>()
                data["shopping_bag_fees"] = null
                data["shopping_bag_quantity"] = null
                shoppingOrderFirebaseData.writeDriverNode(data)
            }
        }

        // Edit mode is closed in both branches, so the row always goes back to its read-only
        // state.
        binding.edShoppingBags.setVisible(false)
        binding.llShoppingBagsQuantity.setVisible(false)
        binding.tvShoppingBagsCurrency.setVisible(false)
        binding.tvAddOrEditShoppingBags.setVisible(true)

        // Passes forceUpdate through, so a restore does not write item_total or total either.
        calculatePrice(forceUpdate)
    }

    /**
     * Mirrors the bag handler for a single discount value. Text sets and shows the discount, empty
     * text clears it to null, and forceUpdate decides whether the "discounts" key is written.
     */
    private fun handleDiscountValueChange(forceUpdate: Boolean = true) {
        if (!binding.edDiscount.text.isNullOrEmpty()) {
            binding.tvAddOrEditDiscount.text = getString(R.string.chat_lbl_edit)
            binding.tvDiscountPrice.setVisible(true)

            bookingModel.order!!.discounts =
                binding.edDiscount.text.toString().toDouble()
            binding.tvDiscountPrice.text =
                OutputUtil.getFeeAsStringForShopping(
                    requireContext(),
                    bookingModel.order!!.discounts!!,
                    bookingModel.currency,
                    true
                )
            if (forceUpdate) {
                shoppingOrderFirebaseData.writeDriverNode(
                    "discounts",
                    bookingModel.order!!.discounts!!
                )
            }
        } else {
            binding.tvAddOrEditDiscount.text = getString(R.string.txt_add_label)
            binding.tvDiscountPrice.setVisible(false)

            bookingModel.order!!.discounts = null

            if (forceUpdate) {
                // Writing null under "discounts" removes the old value instead of leaving a stale
                // one in the driver node.
                shoppingOrderFirebaseData.writeDriverNode("discounts", null)
            }
        }

        binding.edDiscount.setVisible(false)
        binding.tvDiscountCurrency.setVisible(false)
        binding.tvAddOrEditDiscount.setVisible(true)

        // The discount is subtracted in calculatePrice, so the total and warning are refreshed
        // here.
        calculatePrice(forceUpdate)
    }

    /**
     * Builds the conversation's unique name from the booking id and driver id and looks it up
     * asynchronously. channelModel is replaced only when a conversation is found, so a previous
     * one survives a miss.
     */
    private fun getChannel() {
        val driver = DriverUserManager.getCurrentDriverUser(context)
        basicClient = MainApplication.instance.basicClient

        basicClient?.chatClient?.getConversation(
            getString(
                R.string.unique_name_chat_channel,
                bookingModel.id,
                driver?.id?.toString()
            )
        ) { conversation ->
            conversation?.let {
                channelModel = ChannelModel(it)
            }

        }
    }

    /**
     * The summary gets the current bookingModel. Its contact button reuses this fragment's contact
     * flow.
     */
    private fun showPriceSummary() {
        val dialog = ShoppingPriceSummaryFragment.newInstance(bookingModel).apply {
            setCallBack(object : ShoppingPriceSummaryFragment.ShoppingPriceSummaryFragmentCallBack {
                override fun onContactClick() {
                    showContactDialog()
                }
            })
        }
        dialog.show(
            childFragmentManager,
            "PriceSummary"
        )
    }

    private fun loadDataFromFirebase() {
        loadDriverUpdateData()
    }

    /**
     * A fresh blocking progress dialog replaces any previous one. onCustomerOrderValueChange or
     * onLoadCustomerOrderValueFailed dismisses it. The driver node is read once before the
     * customer listeners start, so driver fields exist to merge into.
     */
    private fun loadDriverUpdateData() {
        dialog?.dismiss()
        dialog = null
        dialog = DialogUtil.getProgressDialogFragment(false)
        dialog?.show(
            childFragmentManager,
            "ProgressDialogFragment"
        )
        // On success, the lock, totals, bags and discount are restored without write-back. The
        // item list is then rebuilt from driver data, and only then are the customer listeners
        // attached.
        shoppingOrderFirebaseData.getData(
            "driver_updated",
            DriverUpdated::class.java,
            { dataObject ->
                binding.sLockItem.isChecked = dataObject.locked ?: false
                // TOTAL MONEY
                bookingModel.order!!.total = dataObject.total
                // Bag fields are stored before the UI is touched, because
                // handleShoppingBagsValueChange reads the quantity from the label.
                bookingModel.order!!.shoppingBagFees = dataObject.shoppingBagFees
                // A node without a quantity defaults to 1 bag.
                bookingModel.order!!.shoppingBagQuantity =
                    dataObject.shoppingBagQuantity ?: 1

                // The bag UI is restored only when a fee exists. The handler runs with false so it
                // redraws without writing back.
                dataObject.shoppingBagFees?.let {
                    binding.edShoppingBags.setText(dataObject.shoppingBagFees.toString())
                    binding.tvShoppingBagsAmount.text =
                        dataObject.shoppingBagQuantity?.toString() ?: 1.toString()
                    handleShoppingBagsValueChange(false)
                }
                bookingModel.order!!.discounts = dataObject.discounts

                // Same restore pattern for the discount, again without writing back.
                dataObject.discounts?.let {
                    binding.edDiscount.setText(dataObject.discounts.toString())
                    handleDiscountValueChange(false)
                }

                // DRIVER_UPDATE.ORDER ITEMS
                val driverUpdateOrderItemList = mutableListOf<OrderItem>()

                // order of entry = order of index
                dataObject.items?.values?.sortedBy { it.index }
                    ?.forEach { driverUpdateItem ->
                        val existingOrderItem =
                            bookingModel.order?.orderItems?.find { orderItem ->
                                orderItem.id == driverUpdateItem.id
                            }
                        // A known item keeps its customer fields (brand, description, quantity)
                        // and takes the driver's brand, quantity, photo, price, status and match
                        // flags. An unknown id becomes a new OrderItem with driver fields only.
                        // Items are sorted by index first, so indexes 2 and 0 give the order [0,
                        // 2].
                        driverUpdateOrderItemList.add(
                            existingOrderItem?.copy(
                                driverBrand = driverUpdateItem.brand,
                                driverQuantity = driverUpdateItem.quantity,
                                driverPhotoUrl = driverUpdateItem.photoUrl,
                                driverPhotoId = driverUpdateItem.photoId,
                                price = driverUpdateItem.price,
                                status = driverUpdateItem.status,
                                sameBrandAsRequest = driverUpdateItem.sameBrandAsRequest,
                                sameQuantityAsRequest = driverUpdateItem.sameQuantityAsRequest
                            ) ?: OrderItem(
                                id = driverUpdateItem.id,
                                driverBrand = driverUpdateItem.brand,
                                driverQuantity = driverUpdateItem.quantity,
                                driverPhotoUrl = driverUpdateItem.photoUrl,
                                driverPhotoId = driverUpdateItem.photoId,
                                price = driverUpdateItem.price,
                                status = driverUpdateItem.status,
                                sameBrandAsRequest = driverUpdateItem.sameBrandAsRequest,
                                sameQuantityAsRequest = driverUpdateItem.sameQuantityAsRequest
                            )
                        )
                    }

                // Replaces the whole list. Items on the device but missing from the driver node
                // are dropped here.
                bookingModel.order?.orderItems = driverUpdateOrderItemList

                // Listeners are attached only if the fragment is resumed when the data arrives.
                if (isResumed) {
                    shoppingOrderFirebaseData.listenerCustomerOrderValueChange(
                        customerOrderValueChangeListener
                    )
                    shoppingOrderFirebaseData.listenerAllowedFundValueChange(
                        allowedFundValueChangeListener
                    )
                }
            },
            { _ ->
                context?.let {
                    // Dismissing this error dialog calls loadDriverUpdateData again. Each
                    // dismissal starts another attempt with a new progress dialog.
                    LanlatixCustomDialogV2.Builder()
                        .setMessage(getString(R.string.lanlatix_error_unfortunately))
                        .setOnDismissListener {
                            loadDriverUpdateData()
                        }
                        .setIsCancelTouchOutside(true)
                        .build().also { dialog ->
                            dialog.show(childFragmentManager, "errorDialog")
                        }
                }
            }
        )
    }

    /**
     * The progress dialog is closed even when the order is null. Items are sorted by their index,
     * and each one's position in that order becomes its new index. For example, customer indexes
     * 5, 2, 9 become 0, 1, 2 in the order 2, 5, 9.
     */
    private fun onCustomerOrderValueChange(customerOrder: CustomerOrder?) {
        dialog?.dismiss()
        customerOrder ?: return
        // order of entry = order of index
        val cusOrderItems =
            customerOrder.items?.values?.sortedBy { it.index }

        // Compares against the list before it is rebuilt, so driver data for items the customer
        // removed is deleted. If the customer node has no items, every item on the device is
        // deleted from the driver node.
        deleteNonUseItemOnDriverNodeByCusItemId(cusOrderItems, bookingModel.order?.orderItems)

        val orderItemsWithDriverUpdate = mutableListOf<OrderItem>()

        // A matching device item keeps its driver fields and takes the customer's brand,
        // description, photo and quantity. A new customer item starts with customer fields only.
        cusOrderItems?.forEachIndexed { index, cusItem ->
            val orderItem = bookingModel.order?.orderItems?.find { o -> o.id == cusItem.id }
                ?.copy(
                    index = index,
                    brand = cusItem.brand,
                    description = cusItem.description,
                    photoUrl = cusItem.photoUrl,
                    // Get the quantity from customer node
                    quantity = cusItem.quantity
                )
                ?: OrderItem(
                    id = cusItem.id,
                    index = index,
                    brand = cusItem.brand,
                    description = cusItem.description,
                    photoUrl = cusItem.photoUrl,
                    // Get the quantity from customer node
                    quantity = cusItem.quantity
                )
            orderItemsWithDriverUpdate.add(orderItem)
        }
        bookingModel.order?.orderItems = orderItemsWithDriverUpdate
        // Hands the adapter the same new list instance that is stored on the order.
        shoppingAdapter?.submitList(orderItemsWithDriverUpdate)
        // Shows the number of line items, not the sum of their quantities.
        binding.tvTotalItemQuantity.text = String.format(
            requireContext().getString(R.string.txt_total_quantity_items),
            orderItemsWithDriverUpdate.size.toString()
        )
        // Uses the default forceUpdate=true, so every customer change rewrites item_total and
        // total.
        calculatePrice()
    }

    /**
     * Logs the error and shows it once. Unlike the driver-node load, dismissing this dialog does
     * not retry.
     */
    private fun onLoadCustomerOrderValueFailed(throwable: Throwable) {
        Log.e("ShoppingFragment", "onLoadCustomerOrderValueFailed: ", throwable)
        dialog?.dismiss()
        context?.let {
            LanlatixCustomDialogV2.Builder()
                .setMessage(getString(R.string.lanlatix_error_unfortunately))
                .setIsCancelTouchOutside(true)
                .build().also { dialog ->
                    dialog.show(childFragmentManager, "errorDialog")
                }
        }
    }

    /**
     * When settings are missing, they are fetched and this method runs again once. The dialog is
     * stored so that update can refresh it when messages arrive. It is shown only when
     * PermissionUtils returns one.
     */
    private fun showContactDialog() {
        if (settingsModel == null) {
            callApiGetSettings { model ->
                this.settingsModel = model
                this@ShoppingFragment.showContactDialog()
            }
        } else {
            contactDialog =
                PermissionUtils.checkPhonePermissionAndCallPhoneNumber(
                    context,
                    bookingModel,
                    bookingModel.getRecipientContacts(
                        requireContext(),
                        true
                    ),
                    bookingModel.isSpilBooking,
                    channelModel
                )?.also { contactDialog -> contactDialog.show(childFragmentManager, "contact_dialog") }
        }

    }

    /**
     * Every device item whose id is not among the customer items has its driver data deleted. The
     * !! throws for an item without an id.
     */
    private fun deleteNonUseItemOnDriverNodeByCusItemId(
        cusItemsOnFirebase: List<CustomerOrderItem>?,
        curOrderItemOnDevice: List<OrderItem>?
    ) {
        val nonUseOrderItems =
            curOrderItemOnDevice?.filter { orderItem ->
                cusItemsOnFirebase?.find { cusItem -> cusItem.id == orderItem.id } == null
            }
        nonUseOrderItems?.forEach { nonUseOrderItem ->
            shoppingOrderFirebaseData.deleteDriverItemData(nonUseOrderItem.id!!)
        }

    }

    /**
     * Does nothing while detached. Errors go to ResponseHandler, and only a 503 additionally shows
     * the maintenance dialog; onSuccess is never called for a failure.
     */
    private fun callApiGetSettings(onSuccess: (model: SettingsModel) -> Unit) {
        context?.let { context ->
            settingRepository.getSettings(requireContext(), true)
                .subscribeOn(
                    Schedulers.io()
                ).observeOn(
                    AndroidSchedulers.mainThread()
                )
                .subscribe(
                    { model -> onSuccess(model!!) },
                    { t: Throwable ->
                        ResponseHandler.handleError(
                            context,
                            t
                        ) { throwable ->
                            if (throwable.statusCode == 503) {
                                CommonDialog.showInfoDialog(
                                    requireContext(),
                                    R.drawable.ic_sv_maintenance,
                                    getString(R.string.message_title_server_mantenance),
                                    getString(R.string.message_content_server_mantenance)
                                )

                            }
                        }
                    }
                ).disposeBy(onDestroy)
        }
    }

    /**
     * Sums only confirmed items that have a price and some quantity. The driver quantity is used
     * only when sameQuantityAsRequest is false and driverQuantity > 0. For example, at price 2.5,
     * quantity 4 and driver quantity 3, the item adds 7.5 when quantities differ and 10 otherwise.
     */
    private fun getPrice(): Double {
        var total: Double = 0.0
        bookingModel.order?.orderItems
            ?.filter { orderItem -> orderItem.status == "confirmed" && orderItem.price != null && (orderItem.quantity != null || orderItem.driverQuantity != null) }
            ?.forEach { orderItem ->
                total += if (orderItem.sameQuantityAsRequest == false && orderItem.driverQuantity != null && orderItem.driverQuantity!! > 0) orderItem.driverQuantity!! * orderItem.price!!
                else (orderItem.quantity ?: orderItem.driverQuantity!!) * orderItem.price!!
            }
        return total
    }

    /**
     * Stores and optionally writes item_total. Negative discount, fee or quantity is clamped to 0,
     * and total = items + bags × fee − discount. For example, 20 + 3 × 0.5 − 2 = 19.5.
     */
    private fun calculatePrice(forceUpdate: Boolean = true) {
        val price = getPrice()
        binding.tvPrice.text =
            OutputUtil.getFeeAsStringForShopping(
                requireContext(),
                price,
                bookingModel.currency,
                true
            )

        // TOTAL MONEY
        bookingModel.order!!.itemTotal = price

        if (forceUpdate) {
            shoppingOrderFirebaseData.writeDriverNode(
                "item_total",
                bookingModel.order!!.itemTotal!!
            )
        }

        val discount =
            bookingModel.order?.discounts?.let { it: Double -> if (it > 0.0) it else 0.0 } ?: 0.0
        val bagFee =
            bookingModel.order?.shoppingBagFees?.let { it: Double -> if (it > 0.0) it else 0.0 }
                ?: 0.0
        val bagQuantity =
            bookingModel.order?.shoppingBagQuantity?.let { if (it > 0) it else 0 }
                ?: 0

        // On the first call, while tvTotal is still empty, order.total keeps its previous (for
        // example, loaded) value. Later calls store the fresh sum.
        if (binding.tvTotal.text.toString().isNotEmpty()) {
            bookingModel.order?.total = (price + (bagQuantity * bagFee) - discount)
        }

        // Writes whatever order.total holds after the step above.
        if (forceUpdate) {
            shoppingOrderFirebaseData.writeDriverNode(
                "total",
                bookingModel.order?.total
            )
        }
        // The label always shows the freshly computed sum, whichever branch was taken above.
        binding.tvTotal.text =
            OutputUtil.getFeeAsStringForShopping(
                requireContext(),
                (price + (bagQuantity * bagFee) - discount),
                bookingModel.currency,
                true
            )

        // Refreshes the warning, colour and checkout state against the new total.
        checkTotalPrice()
    }

    /**
     * With total 65 and allowed funds 60, the warning shows 5 and the total turns red. At or under
     * the limit, the warning is hidden and the total is grey.
     */
    private fun checkTotalPrice() {
        // TOTAL MONEY
        val overFund = getOverFund()

        binding.tvWarning.setVisible(overFund > 0.0)

        // Runs the checkout check again, which also needs getOverFund ≤ 0.
        checkAndEnableCheckoutBtn()

        val color = if (overFund > 0.0) R.color.red_f04433 else R.color.dark_shade_grey

        binding.tvWarning.text = String.format(
            requireContext().getString(R.string.txt_warning),
            OutputUtil.getFeeAsStringForShopping(
                requireContext(),
                overFund,
                bookingModel.currency,
                true
            )
        )

        binding.tvTotal.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                color
            )
        )
    }

    /**
     * Missing values count as 0, so before allowed funds load, any positive total counts as over
     * the limit.
     */
    private fun getOverFund(): Double {
        return (bookingModel.order?.total ?: 0.0) - (bookingModel.order?.allowedFunds ?: 0.0)
    }

    /**
     * Links adapter events to this fragment. A photo request records the item id before the camera
     * starts, and price updates keep the caller's forceUpdate. Field edits go straight to that
     * item's driver node.
     */
    private fun getShoppingAdapterListener(): ShoppingAdapter.AddPhotoItemClickListener {
        return object : ShoppingAdapter.AddPhotoItemClickListener {
            override fun selectDriverPhoto(itemId: String) {
                idOfItemAddingPhoto = itemId
                takePhoto()
            }

            override fun onUpdatePrice(forceUpdate: Boolean) {
                calculatePrice(forceUpdate)
            }

            override fun onStatusChange() {
                checkAndEnableCheckoutBtn()
            }

            override fun onUpdateData(itemId: String, key: String, value: Any?) {
                shoppingOrderFirebaseData.writeDriverItemNode(itemId, key, value)
            }
        }
    }

    /**
     * Creates the output file, records its path and launches the camera with a FileProvider URI.
     * It returns silently when detached, when no camera app exists or when the file cannot be
     * created. Without permission, it shows the rationale dialog or asks through EasyPermissions.
     */
    private fun takePhoto() {
        if (hasStoragePermission()) {
            Intent(MediaStore.ACTION_IMAGE_CAPTURE).also { takePictureIntent ->
                // Ensure that there's a camera activity to handle the intent.
                takePictureIntent.resolveActivity(context?.packageManager ?: return)?.also {
                    // Create the File where the photo should go.
                    val photoFile: File? = try {
                        // The path is stored before launching, so onActivityResult can find the
                        // file afterwards.
                        ImageUtil.createImageFile(context ?: return).also { file ->
                            currentPhotoPath = file.absolutePath
                        }
                    } catch (ex: IOException) {
                        Log.e(TAG, "takePhoto: ", ex)
                        null
                    }
                    // Continue only if the File was successfully created.
                    photoFile?.also {
                        val photoURI: Uri =
                            FileProvider.getUriForFile(
                                context ?: return,
                                "com.example.driver.provider",
                                it
                            )
                        // EXTRA_OUTPUT makes the camera write the full photo to this file instead
                        // of returning a thumbnail in the result intent.
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                        startActivityForResult(
                            takePictureIntent,
                            RC_TAKE_PHOTO
                        )
                    }
                }
            }
        } else {
            // Do not have permissions, request them now
            if (shouldShowRationaleDialog(*NewConstants.STORAGE_PERMISSIONS)) {
                showPermissionDialog()
            } else {
                // Uses the same request code as the camera activity.
                EasyPermissions.requestPermissions(
                    this@ShoppingFragment,
                    getString(R.string.lanlatix_request_storage_permission_without_setting),
                    RC_TAKE_PHOTO,
                    *NewConstants.STORAGE_PERMISSIONS
                )
            }
        }
    }

    /**
     * Returns false when detached, which routes takePhoto into the permission branch.
     */
    private fun hasStoragePermission(): Boolean {
        return context?.let {
            EasyPermissions.hasPermissions(
                it,
                *NewConstants.STORAGE_PERMISSIONS
            )
        } ?: false
    }

    /**
     * Returns true as soon as any permission needs a rationale.
     */
    private fun shouldShowRationaleDialog(vararg perms: String): Boolean {
        perms.forEach { perm ->
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    requireActivity(),
                    perm
                )
            ) return true
        }
        return false
    }

    /**
     * A dialog already on screen is dismissed so that two rationale dialogs never stack.
     */
    private fun showPermissionDialog() {
        if (permissionDialog?.isShowing == true) {
            permissionDialog?.dismiss()
            permissionDialog = null
        }
        permissionDialog = getRationaleDialog()
        permissionDialog?.show()
    }

    /**
     * Builds an untitled confirmation dialog. OK opens the app settings with
     * RC_PERMISSION_SETTING, and Cancel only dismisses.
     */
    private fun getRationaleDialog(): CommonDialog? {
        return context?.let {
            CommonDialog.getConfirmationDialog(
                it, "",
                getString(R.string.lanlatix_request_storage_permission_without_setting)
            ).apply {
                setPositiveButtonText(R.string.lanlatix_alert_dialog_lbl_ok) {
                    this@ShoppingFragment.openApplicationSettings(
                        RC_PERMISSION_SETTING
                    )
                }

                setNegativeButtonText(R.string.lanlatix_alert_dialog_lbl_cancel) { dismiss() }
            }
        }
    }

    /**
     * The compressed copy goes in the same folder, is named after the item id and keeps the
     * extension. The original is deleted after compression succeeds, and failures are shown as a
     * toast. lifecycleScope ties the work to the fragment.
     */
    private fun compressPhotoFile(photoFile: File) {
        if (idOfItemAddingPhoto.isNullOrEmpty()) {
            return
        }
        lifecycleScope.launch {
            try {
                // compress
                val compressor = CompressorHelper.compressWithDefaultSettings(
                    requireContext(),
                    photoFile,
                    File(
                        photoFile.parent,
                        "Shopping_order_item_${idOfItemAddingPhoto}.${photoFile.extension}"
                    )
                )
                // Deletes the uncompressed file once its compressed copy exists.
                photoFile.absoluteFile.delete()
                onPhotoCaptured(compressor)
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Reuses the item's existing driverPhotoId when it has one. The flow gets an upload URL,
     * uploads the file, then passes the attachment on.
     */
    private fun onPhotoCaptured(photoFile: File) {
        if (idOfItemAddingPhoto.isNullOrEmpty()) {
            return
        }
        val photoId = bookingModel.order?.orderItems?.let { orderItems ->
            orderItems.find { orderItem -> orderItem.id == idOfItemAddingPhoto }?.driverPhotoId
        }
        uploadImageDataSource.getS3Url(photoId, photoFile).flatMap { s3Url ->
            val attachment = s3Url.attachment
            uploadImageDataSource.uploadFileToS3(attachment.url!!, photoFile)
                .andThen(Single.just(attachment))
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ attachment ->

                val dataUpdate = HashMap<String, Any>()
                // The display URL and id are written to the item's driver node under photo_url and
                // photo_id.
                dataUpdate["photo_url"] = attachment.display_url!!
                dataUpdate["photo_id"] = attachment.id!!
                shoppingOrderFirebaseData.writeDriverItemNode(
                    idOfItemAddingPhoto!!,
                    dataUpdate
                )

                val orderItemsOnDevice = bookingModel.order?.orderItems
                orderItemsOnDevice?.let {
                    val indexOfItemJustUploadPhoto =
                        orderItemsOnDevice.indexOfFirst { orderItem -> orderItem.id == idOfItemAddingPhoto }

                    // The local item is updated and redrawn only if it is still in the list. In
                    // that case the pending id is cleared.
                    if (indexOfItemJustUploadPhoto != -1) {
                        val uploadedItem = bookingModel.order!!.orderItems!![indexOfItemJustUploadPhoto]
                        uploadedItem.driverPhotoUrl = attachment.display_url
                        uploadedItem.driverPhotoId = attachment.id

                        // Tells the adapter which row just received a photo before that row is
                        // redrawn.
                        shoppingAdapter?.idOfItemJustUploadPhoto = idOfItemAddingPhoto
                        shoppingAdapter?.notifyItemChanged(indexOfItemJustUploadPhoto)

                        // Clear data
                        idOfItemAddingPhoto = null
                    }
                }
            }, {
                // Clear data
                idOfItemAddingPhoto = null
                // On failure the pending id was already cleared above, so a new photo must be
                // requested.
                it.printStackTrace()
            })
    }

    /**
     * Passes the Freshchat instance to ChatUtils. Nothing here reads a count back; the badge
     * changes only through handleUnreadMessage.
     */
    private fun getNumberOfUnreadMessage() {
        val instance = Freshchat.getInstance(requireActivity())
        ChatUtils.getUnreadMessageCount(instance)
    }

    /**
     * A positive count shows the badge and its dot; zero or less hides the whole badge layout.
     */
    private fun handleUnreadMessage(sumUnread: Long) {
        if (sumUnread > 0) {
            binding.bookingNavBtnPhoneCallUnreadLayout.root.visibility =
                View.VISIBLE
            binding.bookingNavBtnPhoneCallUnreadLayout.unreadMessageImageview.visibility =
                View.VISIBLE
        } else {
            binding.bookingNavBtnPhoneCallUnreadLayout.root.visibility =
                View.GONE
        }
    }

    companion object {
        private const val TAG = "ShoppingFragment"

        /**
         * The return code for the app settings screen opened from the rationale dialog.
         */
        private const val RC_PERMISSION_SETTING = 10000
        /**
         * Used both for the camera activity result and for the storage permission request.
         */
        private const val RC_TAKE_PHOTO = 10002

        private const val SLEEP_TIME = 1500L

        /**
         * Takes no arguments; the booking comes from the shared view model instead.
         */
        fun newInstance(): ShoppingFragment {
            return ShoppingFragment()
        }
    }
}
