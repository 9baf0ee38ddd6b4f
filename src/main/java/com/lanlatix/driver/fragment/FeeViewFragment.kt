/*
 * Renders the fee breakdown of one booking for the current driver, using a BookingModel read from
 * the arguments or the saved state. initUIComponents is the single render entry point.
 * initCashOrNetView decides whether the cash-collection panel and the driver net-pay panel are
 * drawn, based on company, LTL, status, assignment, payment and fleet status. Each fee group is
 * turned into BookingExtraRequirement rows inside an expandable group built by
 * getExtraRequirementsView. Any value named in fields_changes is coloured red. For accepted
 * bookings, fresh fee fields are fetched, copied into mBookingModel and re-rendered, then pushed
 * to the shared view model and to the cached copy.
 */
package com.lanlatix.driver.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanlatix.driver.R
import com.lanlatix.driver.adapter.BookingExtraRequirementListAdapter
import com.lanlatix.driver.adapter.BookingReimbursementListAdapter
import com.lanlatix.driver.adapter.DriverNetPayAdapter
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.databinding.FragmentNewFeeViewBinding
import com.lanlatix.driver.dialog.LanlatixCustomDialogV2
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.DriverNetPayModel
import com.lanlatix.driver.model.ExtraRequirement
import com.lanlatix.driver.model.IconType
import com.lanlatix.driver.model.apiresult.BookingExtraRequirement
import com.lanlatix.driver.networking.api_wapper.BookingApi
import com.lanlatix.driver.storage.BookingSQLiteHelper
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.ui.widget.DotAutofillTextView
import com.lanlatix.driver.util.DataStoreHelper
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.EditBookingHelper
import com.lanlatix.driver.util.OutputUtil
import com.lanlatix.driver.util.ScreenshotUtil
import com.lanlatix.driver.util.convertJsonElementToValue
import com.lanlatix.driver.util.getDefaultJson
import com.lanlatix.driver.util.getMapFallbackJson
import com.lanlatix.driver.util.getSharedGson
import com.lanlatix.driver.util.extensions.isNullOrZero
import com.lanlatix.driver.util.extensions.shouldShowFullDayMultiplier
import com.lanlatix.driver.util.extensions.toSpanned
import com.github.florent37.expansionpanel.ExpansionLayout
import io.reactivex.schedulers.Schedulers
import io.sellmair.disposer.disposeBy
import io.sellmair.disposer.onDestroy
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import com.lanlatix.driver.viewmodel.BookingManagerViewModel

/**
 * Created through newInstance with a bundle that carries the booking under "BUNDLE_BOOKING".
 * Nearly every private method reads mBookingModel, often with !!, so rendering depends on that
 * field being set first.
 */
class FeeViewFragment : Fragment() {

    /**
     * Assigned in onCreateView and read by every render method, so rendering can only happen once
     * the view has been inflated.
     */
    private lateinit var binding: FragmentNewFeeViewBinding
    /**
     * Injected by Koin and used only after a fee refresh, to overwrite this booking's cached copy
     * when one exists.
     */
    private val bookingSQLiteHelper: BookingSQLiteHelper by inject()

    /**
     * The booking being shown. It is null until onCreate reads it, replaced wholesale by
     * updateFee, changed field by field by callApiUpdateFeeData, and written back out in
     * onSaveInstanceState.
     */
    private var mBookingModel: BookingModel? = null
    /**
     * Scoped to the hosting activity, so sibling screens see the booking after
     * callApiUpdateFeeData assigns it.
     */
    private val viewModel: BookingManagerViewModel by sharedViewModel()

    /**
     * Saved state takes precedence over the arguments. A booking refreshed by the fee call and
     * then saved therefore survives recreation, instead of being replaced by the arguments' older
     * copy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScreenshotUtil.prevent(this)
        if (savedInstanceState != null) {
            mBookingModel = savedInstanceState.getParcelable("BUNDLE_BOOKING")
        } else if (arguments != null) {
            mBookingModel = requireArguments().getParcelable("BUNDLE_BOOKING")
        }
        savedInstanceState?.clear()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        binding =
            FragmentNewFeeViewBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    /**
     * The view is drawn first from the booking as received. Only after that, and only for a
     * booking this driver has accepted or is delivering, is a refresh requested. Its callback
     * draws the view a second time.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUIComponents()

        if (isAcceptedBooking()) {
            // Bookings under review matching keep the fees they arrived with and are never
            // refreshed here.
            if (mBookingModel?.isBookingReviewMatching == true) return
            callApiUpdateFeeData()
        }
    }

    /**
     * Called from onViewCreated, from the fee-refresh callback and from updateFee. It must
     * therefore produce the same view on each call, which is why the helpers below set both
     * VISIBLE and GONE explicitly.
     */
    private fun initUIComponents() {
        // Stops rendering when the fragment is detached or its activity is finishing. A late
        // network callback can reach this method in that state.
        if (!isFragmentAlive()) return
        val bookingModel = mBookingModel ?: return
        // A true result means initCashOrNetView has already drawn the cash panel, and the net
        // panel as well for non-fleet drivers. A false result leaves the work to the branch below.
        val isCashOrNetView = initCashOrNetView(bookingModel)
        // With no cash panel, the extra driver-pay rows are hidden. Fleet drivers see no net pay
        // at all. Other drivers get the net value and the surge and commission icons, without the
        // detailed breakdown.
        if (!isCashOrNetView) {
            binding.layoutCashContainer.visibility = View.GONE
            showExtraRequirementAtDriverPayView(false)
            if (isFleetDriver()) {
                binding.layoutNetContainer.visibility = View.GONE
            } else {
                showDriverNetPayValue()
                initSurgeAndCommissionView()
            }
        }

        // The payment method row is handled on every path, whatever the outcome above.
        showPaymentMethod(mBookingModel?.paymentMethod)
    }

    /**
     * The checks run in a fixed order: non-LTL company bookings, then status and assignment, then
     * an LTL booking with nothing to collect, then the presence of a payment object. Only a
     * booking that passes all of them and has a null payment draws the cash panel and returns
     * true.
     */
    private fun initCashOrNetView(bookingModel: BookingModel): Boolean {
        // Compares isLtl with false explicitly. A booking with a null isLtl and a company set is
        // therefore not rejected here.
        if (bookingModel.isLtl == false && bookingModel.company != null) {
            return false
        }

        val status = bookingModel.status
        // Covers bookings still being matched to a driver, bookings already completed or
        // cancelled, and bookings not assigned to this driver.
        if (status == "locating_driver" ||
            status == "assigning_driver" ||
            status == "cs_finding_driver" ||
            status == "delivery_completed" ||
            status == "canceled" ||
            status == "canceled_rebook" ||
            status == "cancel_to_edit" || !isBookingAssignedToMe()
        ) {
            return false
        }

        if (bookingModel.isLtl == true) {
            // Only an LTL collect-cash amount of exactly 0.0 stops here. A null amount falls
            // through to the payment check.
            if (bookingModel.ltlCollectCash != null && bookingModel.ltlCollectCash == 0.0) {
                return false
            }
        }

        if (bookingModel.payment == null) {
            initCollectCashView()
            // Fleet drivers get the cash panel but never the net-pay panel.
            if (isFleetDriver()) {
                binding.layoutNetContainer.visibility = View.GONE
                return true
            }
            // Set to VISIBLE explicitly because an earlier render of the same fragment may have
            // hidden it.
            binding.layoutNetContainer.visibility = View.VISIBLE
            // Runs before the net value and the icons. It first makes the breakdown rows visible,
            // and then hides the individual rows whose values are zero.
            initDriverPayViewOfNonBpBooking()
            showDriverNetPayValue()
            initSurgeAndCommissionView()
            return true
        }
        return false
    }

    /**
     * Returns false when there is no booking driver or no current driver user. Otherwise it
     * compares the two ids.
     */
    private fun isBookingAssignedToMe(): Boolean {
        val driverUser = DriverUserManager.getCurrentDriverUser(context)
        return mBookingModel?.driver != null && driverUser != null && mBookingModel?.driver?.id == driverUser.id
    }

    /**
     * The security bond rows are hidden when isShow is false but are not shown when it is true.
     * initSecurityBound decides them on the visible path.
     */
    private fun showExtraRequirementAtDriverPayView(isShow: Boolean) {
        if (isShow) {
            binding.netGroup1.visibility = View.VISIBLE
            binding.tvTitleLanlatixPay.visibility = View.VISIBLE
            binding.tvValueLanlatixPay.visibility = View.VISIBLE
            binding.tvTitleLanlatixCommission.visibility = View.VISIBLE
            binding.tvValueLanlatixCommission.visibility = View.VISIBLE
            binding.tvTitleDriverBonus.visibility = View.VISIBLE
            binding.tvValueDriverBonus.visibility = View.VISIBLE
            binding.groupLanlatixCollect.visibility = View.VISIBLE

        } else {
            binding.netGroup1.visibility = View.GONE
            binding.tvTitleLanlatixPay.visibility = View.GONE
            binding.tvValueLanlatixPay.visibility = View.GONE
            binding.tvTitleLanlatixCommission.visibility = View.GONE
            binding.tvValueLanlatixCommission.visibility = View.GONE
            binding.tvTitleDriverBonus.visibility = View.GONE
            binding.tvValueDriverBonus.visibility = View.GONE
            binding.groupLanlatixCollect.visibility = View.GONE
            binding.tvTitleSecurityBond.visibility = View.GONE
            binding.tvValueSecurityBond.visibility = View.GONE
        }
    }

    /**
     * Fills the driver-pay breakdown for bookings without a payment object. customer_paying and
     * lanlatix_commission must be non-null.
     */
    private fun initDriverPayViewOfNonBpBooking() {
        // The group is shown before its rows are filled, because each row below may hide itself
        // again when its value is zero.
        showExtraRequirementAtDriverPayView(true)
        // Reached only from initCashOrNetView after its null check, so the booking is present.
        val bookingModel = mBookingModel!!
        // A customer payment of exactly 0.0 relabels the first row as do-not-collect and hides the
        // amount row. Any other value shows the customer-pay label with its amount.
        if (bookingModel.customer_paying == 0.0) {
            binding.tvTitleCollectFromCustomer1.text =
                getString(R.string.booking_detail_lbl_do_not_collect_cash)
            binding.tvTitleCollectFromCustomer2.visibility = View.GONE
            binding.tvValueCashFromCustomer2.visibility = View.GONE
        } else {
            binding.tvTitleCollectFromCustomer1.text =
                getString(R.string.booking_detail_lbl_customer_pay)
            binding.tvTitleCollectFromCustomer2.visibility = View.VISIBLE
            binding.tvValueCashFromCustomer2.visibility = View.VISIBLE
        }
        // The amount text is written in both branches. In the zero branch the row stays hidden, so
        // the text is not seen.
        binding.tvValueCashFromCustomer2.text = OutputUtil.getRoundFeeWithoutCurrencyAsString(
            context, bookingModel.customer_paying!!, bookingModel.currency, true
        )
        // Red when "customer_paying" is in fields_changes, and black otherwise.
        highlightForValueHasChanged(
            bookingModel.fields_changes,
            -1,
            "customer_paying",
            binding.tvValueCashFromCustomer2,
            R.color.black
        )

        // Lanlatix paying is shown only when it is non-zero. Changes to insurance_fee also
        // highlight it, since both feed that amount.
        if (bookingModel.lanlatix_paying != 0.0) {
            if (bookingModel.lanlatix_paying != 0.0) {
                binding.tvValueLanlatixPay.text = OutputUtil.getRoundFeeWithoutCurrencyAsString(
                    context, bookingModel.lanlatix_paying!!, bookingModel.currency, true
                )
                val isLanlatixPayingChanged = isValueChanged(
                    bookingModel.fields_changes,
                    -1,
                    "lanlatix_paying"
                ) || isValueChanged(
                    bookingModel.fields_changes,
                    -1,
                    "insurance_fee"
                )
                highlightView(
                    isLanlatixPayingChanged, binding.tvValueLanlatixPay, R.color.black
                )
                binding.tvTitleLanlatixPay.visibility = View.VISIBLE
                binding.tvValueLanlatixPay.visibility = View.VISIBLE
            } else {
                binding.tvTitleLanlatixPay.visibility = View.GONE
                binding.tvValueLanlatixPay.visibility = View.GONE
            }
        } else {
            binding.tvTitleLanlatixPay.visibility = View.GONE
            binding.tvValueLanlatixPay.visibility = View.GONE
        }

        // Zero hides the commission row. Any other value shows it, with the label chosen by the
        // value's sign.
        if (bookingModel.lanlatix_commission != 0.0) {
            binding.tvValueLanlatixCommission.text = OutputUtil.getRoundFeeWithoutCurrencyAsString(
                context, bookingModel.lanlatix_commission!!, bookingModel.currency, true
            )
            highlightForValueHasChanged(
                bookingModel.fields_changes,
                -1,
                "lanlatix_commission",
                binding.tvValueLanlatixCommission,
                R.color.black
            )
            if (bookingModel.lanlatix_commission != null) {
                // A positive commission is labelled as a bonus from Lanlatix. Zero or negative
                // values use the commission label.
                binding.tvTitleLanlatixCommission.text =
                    if (bookingModel.lanlatix_commission!! > 0) getString(R.string.txt_bonus_from_lanlatix) else getString(
                        R.string.txt_lanlatix_commission
                    )
            }
            binding.tvTitleLanlatixCommission.visibility = View.VISIBLE
            binding.tvValueLanlatixCommission.visibility = View.VISIBLE
        } else {
            binding.tvTitleLanlatixCommission.visibility = View.GONE
            binding.tvValueLanlatixCommission.visibility = View.GONE
        }
        binding.tvValueLanlatixCommission.text = OutputUtil.getRoundFeeWithoutCurrencyAsString(
            context, bookingModel.lanlatix_commission!!, bookingModel.currency, true
        )
        highlightForValueHasChanged(
            bookingModel.fields_changes,
            -1,
            "lanlatix_commission",
            binding.tvValueLanlatixCommission,
            R.color.black
        )

        // Each of these sets its own rows' visibility, overriding the blanket VISIBLE applied at
        // the start of this method.
        initSecurityBound()
        initLanlatixCollectCash()
        initDriverBonus()

    }

    /**
     * A bond of 0.0 hides both bond rows. Any other value shows it, highlighted when
     * "driver_security_bond" changed.
     */
    private fun initSecurityBound() {
        val bookingModel = mBookingModel!!
        if (bookingModel.driver_security_bond != 0.0) {
            binding.tvValueSecurityBond.text = OutputUtil.getRoundFeeWithoutCurrencyAsString(
                context, bookingModel.driver_security_bond!!, bookingModel.currency, true
            )
            highlightForValueHasChanged(
                mBookingModel?.fields_changes,
                -1,
                "driver_security_bond",
                binding.tvValueSecurityBond,
                R.color.black
            )
            binding.tvTitleSecurityBond.visibility = View.VISIBLE
            binding.tvValueSecurityBond.visibility = View.VISIBLE
        } else {
            binding.tvTitleSecurityBond.visibility = View.GONE
            binding.tvValueSecurityBond.visibility = View.GONE
        }
    }

    /**
     * Builds the collect-for-Lanlatix group on the driver-pay view. Insurance, settlement and
     * combo adjustment amounts are negated here, so a 30 insurance line and a 20 settlement appear
     * as -30 and -20, for a total of -50.
     */
    private fun initLanlatixCollectCash() {
        // Rows for the collect-for group. They are built afresh on each render and handed to a new
        // adapter.
        val bookingExtraRequirements = ArrayList<BookingExtraRequirement>()
        val bookingExtraRequirementsForCash = ArrayList<BookingExtraRequirement>()
        // Collects the extraRequirementIds of changed insurance lines. It feeds both the adapter's
        // per-row highlight and the group header's highlight.
        val bookingExtraRequirementsFieldsChanges = ArrayList<Any>()
        // The change list stored under booking_extra_requirements within the booking's
        // fields_changes.
        val fieldsChanges = EditBookingHelper.findReferenceField(
            mBookingModel?.fields_changes, "booking_extra_requirements"
        )

        val listOfInsurance = getListOfInsurance()
        // Each insurance line gets selectedAmount -1, so getPrice adds its unitPrice as-is, with
        // no multiplier.
        listOfInsurance?.forEach { insurance ->
            bookingExtraRequirements.add(
                BookingExtraRequirement(
                    id = insurance.id,
                    extraRequirementId = insurance.extraRequirementId,
                    nameOnPricingList = insurance.nameOnPricingList,
                    selectedAmount = -1,
                    unitPrice = -insurance.unitPrice
                )
            )

            if (EditBookingHelper.isValueChanged(
                    fieldsChanges, -1, insurance.extraRequirementId
                )
            ) {
                // Assumes a changed insurance line always has a non-null extraRequirementId.
                bookingExtraRequirementsFieldsChanges.add(insurance.extraRequirementId!!)
            }
        }

        // Insurance lines whose price is zero are dropped from this group.
        bookingExtraRequirementsForCash.addAll(
            bookingExtraRequirements.filter { it.unitPrice != 0.0 })

        // Added only when a settlement amount exists. A rejected settlement is drawn struck
        // through, but getPrice ignores isRedStrike, so it still counts toward the group total.
        mBookingModel?.settlement_details?.amount?.let { amount ->
            val settlementTitle = getString(R.string.txt_settlement)
            val settlementRequirement = BookingExtraRequirement(
                id = settlementTitle,
                extraRequirementId = settlementTitle,
                nameOnPricingList = settlementTitle,
                selectedAmount = -1,
                unitPrice = -amount
            )
            if (mBookingModel?.settlement_details?.status == "rejected") {
                settlementRequirement.isRedStrike = true
            }
            bookingExtraRequirementsForCash.add(settlementRequirement)
        }

        // The adjustment row is added only for LTL combo or review-matching bookings, and only
        // when the fee is non-zero. A fee of 5 becomes a row of -5.
        if (mBookingModel?.isLtlComboBooking == true || mBookingModel?.isBookingReviewMatching == true) {
            mBookingModel?.adjustmentFee?.let {
                if (it != 0.0) {
                    val title = getString(R.string.txt_ltl_combo_adjustemt)
                    bookingExtraRequirementsForCash.add(
                        BookingExtraRequirement(
                            id = title,
                            extraRequirementId = title,
                            nameOnPricingList = title,
                            selectedAmount = -1,
                            unitPrice = -it
                        )
                    )
                }
            }
        }

        // The group appears only when at least one row exists. The 1.0 multipliers have no effect,
        // because every row here has selectedAmount -1.
        if (bookingExtraRequirementsForCash.size > 0) {
            binding.groupLanlatixCollect.visibility = View.VISIBLE
            val groupName = getString(R.string.txt_collect_for_lanlatix)
            val totalPrice = getTotalPrice(
                bookingExtraRequirementsForCash,
                mBookingModel!!.time_type.toString(),
                mBookingModel!!.currency.toString(),
                1.0,
                1.0
            )
            val adapter = BookingExtraRequirementListAdapter(
                requireContext(),
                bookingExtraRequirementsForCash,
                bookingExtraRequirementsFieldsChanges,
                mBookingModel!!.currency,
                mBookingModel!!.booking_priority,
                mBookingModel!!.time_type
            )
            // The header is red only when an insurance line changed. Settlement and adjustment
            // rows never trigger it.
            val groupView = getExtraRequirementsView(
                groupName, totalPrice, bookingExtraRequirementsFieldsChanges.isNotEmpty(), adapter
            )
            // Clears the container before adding, so repeated renders do not stack copies of the
            // group.
            binding.groupLanlatixCollect.removeAllViews()
            binding.groupLanlatixCollect.addView(groupView)
        } else {
            binding.groupLanlatixCollect.visibility = View.GONE
        }
    }

    private fun initDriverBonus() {
        // A null bonus counts as 0.0. Only a strictly positive bonus shows the rows.
        val hasDriverBonus = (mBookingModel?.driverBonusAmount ?: .0) > 0.0
        if (hasDriverBonus) {
            // An empty currency string is passed when the booking has none.
            val currency = mBookingModel?.currency ?: ""
            val amount = OutputUtil.getRoundFeeWithoutCurrencyAsString(
                context, mBookingModel?.driverBonusAmount!!, currency, true
            )
            binding.tvValueDriverBonus.text = amount
            binding.tvTitleDriverBonus.visibility = View.VISIBLE
            binding.tvValueDriverBonus.visibility = View.VISIBLE
        } else {
            binding.tvTitleDriverBonus.visibility = View.GONE
            binding.tvValueDriverBonus.visibility = View.GONE
        }
    }

    /**
     * Requires driver_earning_net to be non-null. The value is green, or red when
     * "driver_earning_net" changed.
     */
    private fun showDriverNetPayValue() {
        val bookingModel = mBookingModel!!
        binding.tvValueDriverNet.text = OutputUtil.getRoundFeeWithoutCurrencyAsString(
            context, bookingModel.driver_earning_net!!, bookingModel.currency, true
        )
        highlightForValueHasChanged(
            mBookingModel?.fields_changes,
            -1,
            "driver_earning_net",
            binding.tvValueDriverNet,
            R.color.green_0e730f
        )

        // A null showBoltIcon hides the icon, the same as false.
        binding.ivBoltNetPrice.visibility =
            if (mBookingModel?.showBoltIcon == true) View.VISIBLE else View.GONE
    }

    /**
     * A null or empty payment method hides the label, the value and divider3 together.
     */
    private fun showPaymentMethod(paymentMethod: String?) {
        if (TextUtils.isEmpty(paymentMethod)) {
            binding.divider3.visibility = View.GONE
            binding.tvPaymentMethodLabel.visibility = View.GONE
            binding.tvPaymentMethodValue.visibility = View.GONE
        } else {
            binding.divider3.visibility = View.VISIBLE
            binding.tvPaymentMethodLabel.visibility = View.VISIBLE
            binding.tvPaymentMethodValue.visibility = View.VISIBLE
            binding.tvPaymentMethodValue.text = paymentMethod
        }
    }

    /**
     * Sets the explanation text under the net pay and fills a two-column grid with one entry each
     * for surge, commission discount, driver bonus and tip, when each applies.
     */
    private fun initSurgeAndCommissionView() {

        val bookingModel = mBookingModel!!

        // Both surcharges_fees and additional_commissions must be non-null whenever this method
        // runs.
        val surcharges = bookingModel.surcharges_fees!!
        val isOverrideCommission = bookingModel.isOverrideCommission
        val additionalCommission = bookingModel.additional_commissions!!
        // The bonus icon needs driverBonusAmountForIcon and driverBonusAmount to be positive. The
        // second is checked further down.
        val hasDriverBonusIcon = (bookingModel.driverBonusAmountForIcon ?: 0.0) > 0.0

        val displayedIcons = ArrayList<DriverNetPayModel>()

        // The flag is true when tippingAmount is null or zero. In that case the explanation
        // strings without a tip are chosen below.
        val hasOnlyTipping = bookingModel.tippingAmount.isNullOrZero()

        // The divider and the longer explanations appear when there is a positive surge, a
        // negative additional commission, an override, or a bonus icon.
        if (surcharges > 0 || additionalCommission < 0 || isOverrideCommission == true || hasDriverBonusIcon) {
            binding.divider4.visibility = View.VISIBLE
            // The sign of additional_commissions picks the plain or the discount variant. For
            // example, additional -5 with no tip gives
            // txt_driver_net_pay_explain_with_surge_and_commission_discount.
            binding.tvTitleNetPayExplain.text = if (additionalCommission >= 0) {
                if (!hasOnlyTipping)
                    getString(R.string.txt_driver_net_pay_explain_with_surge_tip_and_commission)
                else
                    getString(R.string.txt_driver_net_pay_without_commission_discount_explain)
            } else {
                if (!hasOnlyTipping)
                    getString(R.string.txt_driver_net_pay_explain_with_surge_tip_and_commission_discount)
                else
                    getString(R.string.txt_driver_net_pay_explain_with_surge_and_commission_discount)
            }
        } else {
            binding.divider4.visibility = View.GONE
            binding.tvTitleNetPayExplain.text = if (!hasOnlyTipping)
                getString(R.string.txt_driver_net_pay_with_tip_and_commission)
            else
                getString(R.string.txt_driver_net_pay_without_surge_explain)
        }

        // Only a positive surge gets an icon. When "surcharges_fees" changed, both the format
        // string and the leading plus switch to their highlighted forms.
        if (surcharges > 0) {
            val isSurgePriceChanged =
                isValueChanged(
                    mBookingModel?.fields_changes,
                    -1,
                    "surcharges_fees"
                )
            val surgeValue = String.format(
                if (isSurgePriceChanged) getString(R.string.txt_surge_price_value_highlight)
                else getString(R.string.txt_surge_price_value),
                OutputUtil.getRoundFeeWithoutCurrencyAsString(context, surcharges, bookingModel.currency, true)
            )
            val displayModel = DriverNetPayModel(
                iconType = IconType.SURGE_PRICE,
                value = (if (isSurgePriceChanged) "<font color=#ff0000>+</font>" else "+") + surgeValue
            )
            displayedIcons.add(displayModel)
        }

        // Entered for an override, or for a negative additional commission.
        if (hasOnlyCommission()) {
            val isCommissionDiscountChanged =
                isValueChanged(
                    mBookingModel?.fields_changes,
                    -1,
                    "commission_discount"
                )
            // Equals lanlatix_commission minus normal_commission_before_override, with a missing
            // normal commission treated as 0. For example, normal -100 and overridden -80 give
            // (100) - (80) = 20, a discount of 20.
            val commissionDiscount = (-1) * (bookingModel.normal_commission_before_override
                ?: 0.0) - (-1) * bookingModel.lanlatix_commission!!
            // A null isOverrideCommission shows commission_discount as stored. A true or false
            // override shows the amount computed above.
            var discountValue = String.format(
                if (isCommissionDiscountChanged) getString(R.string.txt_commission_discount_value_highlight)
                else getString(R.string.txt_commission_discount_value),
                OutputUtil.getRoundFeeWithoutCurrencyAsString(
                    context,
                    if (isOverrideCommission == null) bookingModel.commission_discount!! else commissionDiscount,
                    bookingModel.currency,
                    true
                )
            )
            // The discount text is built either way, but the icon is added only when the stored
            // settings enable it. Missing settings count as disabled.
            val settings = readSettingsModel()
            val isShowCommissionDiscountIcon = settings?.isShowCommissionDiscount ?: false

            // Adds a leading plus when the chosen discount is positive. For example,
            // commission_discount 10 with no override gives "+" before the text.
            // commission_discount is dereferenced here on every path, so it must be non-null.
            discountValue =
                (if ((bookingModel.commission_discount!! > 0 && isOverrideCommission == null) || (commissionDiscount > 0 && isOverrideCommission != null)) "+" else "") + discountValue

            if (isShowCommissionDiscountIcon) {
                val displayModel = DriverNetPayModel(
                    iconType = IconType.COMMISSION_DISCOUNT,
                    value = discountValue
                )
                displayedIcons.add(displayModel)
            }
        }

        // Formats the bonus amount together with the app's market name.
        if (hasDriverBonusIcon && bookingModel.driverBonusAmount!! > 0) {
            val bonusValue = String.format(
                getString(R.string.txt_driver_bonus),
                OutputUtil.getRoundFeeWithoutCurrencyAsString(
                    context,
                    bookingModel.driverBonusAmount ?: 0.0,
                    bookingModel.currency,
                    true
                ),
                MainApplication.getAppNameMarket()
            )

            val displayModel = DriverNetPayModel(
                iconType = IconType.DRIVER_BONUS,
                value = ("+$bonusValue")
            )

            displayedIcons.add(displayModel)
        }

        // Negative tips pass the null-or-zero check but are dropped by takeIf, so only positive
        // tips get an icon.
        if (!bookingModel.tippingAmount.isNullOrZero()) {
            run {
                bookingModel.tippingAmount!!
            }.takeIf { it > 0 }?.let {
                val tippingValue = String.format(
                    getString(R.string.txt_vendor_tipping), OutputUtil.getRoundFeeWithoutCurrencyAsString(
                        context, bookingModel.tippingAmount ?: 0.0, bookingModel.currency, true
                    )
                )

                val displayModelForTippingIcon = DriverNetPayModel(
                    iconType = IconType.VENDOR_TIPPING,
                    value = "+$tippingValue",
                    iconUrl = bookingModel.icons?.firstOrNull { it.keyName?.contains("vendor_tipping") == true }?.grayIconUrl.toString()
                )
                displayedIcons.add(displayModelForTippingIcon)
            }

        }

        // The grid is set up only when at least one icon was collected.
        if (displayedIcons.isNotEmpty()) {
            val adapter = DriverNetPayAdapter(displayedIcons, requireContext())
            binding.grvDriverNetPay.adapter = adapter
            binding.grvDriverNetPay.layoutManager = GridLayoutManager(requireContext(), 2)
            binding.grvDriverNetPay.setHasFixedSize(true)
        }
    }

    /**
     * Fills the cash panel: a fare title that depends on time_type, the standard fare, the fee
     * groups, then the misc, tip and customer-total rows.
     */
    private fun initCollectCashView() {
        binding.layoutCashContainer.visibility = View.VISIBLE
        val bookingModel = mBookingModel!!

        // Stays at 1 unless the booking is long haul. It is passed on to extra-service pricing as
        // the distance multiplier.
        var selectedDistance = 1F
        var isSelectedDistanceChanged = false

        when (bookingModel.time_type) {
            "full_day" -> {
                val fullDayAmount = bookingModel.full_day_selected_amount

                // A full-day title shows the selected amount only when shouldShowFullDayMultiplier
                // allows it. The highlighted format is used when "full_day_selected_amount"
                // changed.
                binding.tvTitleStandardFare.text = (if (fullDayAmount.shouldShowFullDayMultiplier()) {
                    if (isValueChanged(
                            mBookingModel?.fields_changes,
                            -1,
                            "full_day_selected_amount"
                        )
                    ) {
                        String.format(
                            requireActivity().getString(R.string.txt_full_day_fare_highlight),
                            fullDayAmount
                        )
                    } else {
                        String.format(
                            requireActivity().getString(R.string.booking_detail_lbl_full_day_fee),
                            fullDayAmount
                        )
                    }
                } else {
                    requireActivity().getString(R.string.booking_detail_lbl_full_day_fee_no_multiplier)
                }).toSpanned()
            }

            "long_haul" -> {
                binding.tvTitleStandardFare.text =
                    requireActivity().getString(R.string.booking_detail_longhaul_lbl_fee)

                // For long haul, the working-day count becomes the multiplier. Its change flag is
                // looked up under total_working_days within the distance_fee_details_new change
                // entry.
                bookingModel.distance_fee_details_new?.let {
                    selectedDistance = it.totalWorkingDays
                    isSelectedDistanceChanged =
                        isValueChanged(
                            EditBookingHelper.findReferenceField(
                                mBookingModel?.fields_changes,
                                "distance_fee_details_new"
                            ),
                            -1,
                            "total_working_days"
                        )
                }
            }

            else -> {
                // Other time types title the fare with total_distance, formatted for the driver's
                // country. total_distance must be non-null here.
                val distance = OutputUtil.formatDistanceNumber(
                    getDriverCountryCode(), bookingModel.total_distance!!
                )
                binding.tvTitleStandardFare.text =
                    (if (isValueChanged(
                            mBookingModel?.fields_changes,
                            -1,
                            "total_distance"
                        )
                    ) {
                        String.format(
                            requireActivity().getString(R.string.txt_fare_highlight), distance
                        )
                    } else {
                        String.format(
                            requireActivity().getString(R.string.booking_detail_lbl_fee), distance
                        )
                    }).toSpanned()
            }
        }

        // LTL shows the subtotal. Otherwise waypoint fees are added when positive: distance 100
        // plus waypoints 20 gives 120, while waypoints 0 gives 100. way_point_fees is dereferenced
        // only when distance_fees is non-null.
        val standardFare =
            if (bookingModel.isLtl == true) {
                bookingModel.subtotal
            } else {
                if (bookingModel.distance_fees != null && bookingModel.way_point_fees!! > 0) {
                    bookingModel.distance_fees!! + bookingModel.way_point_fees!!
                } else {
                    bookingModel.distance_fees
                }
            }

        // A null fare leaves the value text null.
        binding.tvValueStandardFare.text = standardFare?.let {
            OutputUtil.getRoundFeeWithoutCurrencyAsString(context, it, bookingModel.currency, true)
        }
        val isDistanceFeeChanged = isValueChanged(
            mBookingModel?.fields_changes,
            -1,
            "distance_fees"
        )
        val isWayPointFeeChanged = isValueChanged(
            mBookingModel?.fields_changes,
            -1,
            "way_point_fees"
        )
        // The fare is red when either of its two parts changed.
        val isStandardFareChanged = isDistanceFeeChanged || isWayPointFeeChanged
        highlightView(isStandardFareChanged, binding.tvValueStandardFare, R.color.black)

        // The group methods below append with addView, so the container must be emptied first.
        // Without this, every render would add another copy of each group.
        binding.layoutExtraRequirement.removeAllViews()

        // The call order fixes the on-screen order: negative-position extras, extra services,
        // badges, reimbursements, then the collect-for group. Misc and tip are fixed rows outside
        // the container.
        initExtraServicesNegativeView()
        initExtraServicesView(selectedDistance, isSelectedDistanceChanged)
        initBadgeServicesView()
        initReimbursementView()
        initCollectCustomerCashView()
        initMiscView()

        initTippingView()

        // The customer total is green, or red when "customer_paying" changed. customer_paying must
        // be non-null.
        binding.tvValueCashFromCustomer1.text = OutputUtil.getRoundFeeWithoutCurrencyAsString(
            context, mBookingModel!!.customer_paying!!, mBookingModel!!.currency, true
        )
        highlightForValueHasChanged(
            mBookingModel!!.fields_changes,
            -1,
            "customer_paying",
            binding.tvValueCashFromCustomer1,
            R.color.green_0e730f
        )

    }

    /**
     * Negative-position extras use their own RecyclerView rather than a group. Zero-priced entries
     * are filtered out, and an empty or null list hides the view.
     */
    private fun initExtraServicesNegativeView() {
        val negativePositionRequirement = ArrayList<BookingExtraRequirement>()
        val negativePositions = mBookingModel!!.booking_extra_requirements_negative_position
        if (negativePositions != null && negativePositions.size > 0) {
            negativePositionRequirement.addAll(negativePositions)
            val filteredRequirements = ArrayList<BookingExtraRequirement>()
            filteredRequirements.addAll(negativePositionRequirement.filter { it.unitPrice != 0.0 })
            binding.rcvExtraServiceNegative.visibility = View.VISIBLE
            val negativeAdapter = BookingExtraRequirementListAdapter(
                requireContext(),
                filteredRequirements,
                EditBookingHelper.findReferenceField(
                    mBookingModel?.fields_changes, "booking_extra_requirements"
                ),
                mBookingModel!!.currency,
                mBookingModel!!.booking_priority,
                mBookingModel!!.time_type
            ).apply {
                // full_day_selected_amount must be non-null whenever negative-position extras
                // exist.
                fullDaySelectedAmount = mBookingModel!!.full_day_selected_amount!!
                isFullDaySelectedAmountChanged = (
                    isValueChanged(
                        mBookingModel?.fields_changes,
                        -1,
                        "full_day_selected_amount"
                    )
                )
            }
            binding.rcvExtraServiceNegative.layoutManager = LinearLayoutManager(activity)
            binding.rcvExtraServiceNegative.adapter = negativeAdapter
        } else {
            binding.rcvExtraServiceNegative.visibility = View.GONE
        }
    }

    /**
     * Merges three sources into one extra-services group: the booking's non-insurance extras,
     * extras summed across locations, and single-line fees such as COD/POD, after-hour or surge,
     * and out-of-service.
     */
    private fun initExtraServicesView(
        selectedDistance: Float,
        isSelectedDistanceChanged: Boolean
    ) {
        val bookingExtraRequirements = ArrayList<BookingExtraRequirement>()

        mBookingModel?.let {
            val allExtraRequirements = it.booking_extra_requirements
                ?.filter { !it.isInsurance }
            if (allExtraRequirements != null) {
                // For non-LTL bookings only items with hideFromDriver == false are kept, so a null
                // flag is also excluded. LTL bookings keep every item.
                bookingExtraRequirements.addAll(allExtraRequirements.filter { item ->
                    if (mBookingModel?.isLtl == true) true else item.hideFromDriver == false
                })
            }
        }

        val bookingExtraRequirementsFieldsChanges =
            EditBookingHelper.findReferenceField(
                mBookingModel?.fields_changes, "booking_extra_requirements"
            )
        val fieldsChangesLocations = EditBookingHelper.findReferenceField(
            mBookingModel?.fields_changes, "extra_requirement_locations"
        )

        // Both change lists are combined, and the flat fee ids are appended below. The same list
        // drives the adapter and the header highlight.
        val fieldsChanges = ArrayList<Any>().apply {
            bookingExtraRequirementsFieldsChanges?.let { addAll(it) }
            fieldsChangesLocations?.let { addAll(it) }
        }

        val listExtraReq = ArrayList<ExtraRequirement>()
        if (mBookingModel?.locations != null && mBookingModel?.locations!!.isNotEmpty()) {
            for (location in mBookingModel?.locations!!) {
                location.extraRequirementLocations?.let { listExtraReq.addAll(it) }
            }

            // Collects the distinct ids in first-seen order. Each location extra must have a
            // non-null extraRequirementId.
            val listRequirementIDs = ArrayList<String>()
            if (listExtraReq.size > 0) {
                listExtraReq.forEach {
                    if (!listRequirementIDs.contains(it.extraRequirementId)) {
                        listRequirementIDs.add(it.extraRequirementId!!)
                    }
                }
            }

            // Merge location-level extra requirements by id, summing their selected amounts
            val bookingExtraRequirementListFromExtraReqLocation =
                ArrayList<BookingExtraRequirement>()
            if (listRequirementIDs.size > 0) {
                // For example, the same id selected 2 times at one location and 3 at another gives
                // one row with selectedAmount 5. The other fields come from the last matching
                // entry.
                for (i in 0 until listRequirementIDs.size) {
                    val bookingExtraRequirement = BookingExtraRequirement()
                    var selectedAmount = 0
                    listExtraReq.forEach {
                        if (it.extraRequirementId == listRequirementIDs[i]) {
                            selectedAmount += it.selectedAmount
                            bookingExtraRequirement.selectedAmount = selectedAmount
                            bookingExtraRequirement.id = it.id
                            bookingExtraRequirement.extraRequirementId =
                                it.extraRequirementId
                            bookingExtraRequirement.name = it.name
                            bookingExtraRequirement.unitPrice = it.unitPrice
                            bookingExtraRequirement.isFlatPerLocation =
                                it.isFlatPerLocation
                        }
                    }
                    bookingExtraRequirementListFromExtraReqLocation.add(bookingExtraRequirement)
                }
            }

            if (bookingExtraRequirementListFromExtraReqLocation.size > 0) {
                bookingExtraRequirements.addAll(bookingExtraRequirementListFromExtraReqLocation)
            }

        }

        // cod_pod_fees must be non-null, and only a positive value adds a row. The isNew_gen_pod
        // flag picks between the two titles.
        if (mBookingModel!!.cod_pod_fees!! > 0) {
            val codPodTitle =
                if (mBookingModel!!.isNew_gen_pod == true) getString(R.string.txt_express_pod) else getString(
                    R.string.txt_cod_pod
                )
            bookingExtraRequirements.add(
                BookingExtraRequirement(
                    id = "cod_pod_fees",
                    extraRequirementId = "cod_pod_fees",
                    nameOnPricingList = codPodTitle,
                    selectedAmount = -1,
                    unitPrice = mBookingModel!!.cod_pod_fees!!
                )
            )

            if (isValueChanged(
                    mBookingModel?.fields_changes,
                    -1,
                    "cod_pod_fees"
                )
            ) {
                fieldsChanges.add("cod_pod_fees")
            }
        }

        // At most one of after-hour and surge is shown. After-hour wins when it is non-zero and
        // surcharge_pricing_id is null or anything other than -1. Its title joins the pricing
        // title and percent, so title T with 20 gives "T (20%)".
        if (mBookingModel!!.after_hour_service_fees != 0.0 && (mBookingModel!!.surcharge_pricing_id == null || mBookingModel!!.surcharge_pricing_id != -1)) {
            bookingExtraRequirements.add(
                BookingExtraRequirement(
                    id = "after_hour_service_fees",
                    nameOnPricingList = mBookingModel!!.surcharge_pricing_title + " (" + mBookingModel!!.surcharge_pricing_percent + "%)",
                    selectedAmount = -1,
                    unitPrice = mBookingModel!!.after_hour_service_fees!!
                )
            )

            if (isValueChanged(
                    mBookingModel?.fields_changes,
                    -1,
                    "after_hour_service_fees"
                )
            ) {
                fieldsChanges.add("after_hour_service_fees")
            }
        } else if (mBookingModel!!.surcharges_fees!! != 0.0) {
            bookingExtraRequirements.add(
                BookingExtraRequirement(
                    id = "surcharges_fees",
                    nameOnPricingList = context?.getString(R.string.txt_surge_demand_adjustment),
                    selectedAmount = -1,
                    unitPrice = mBookingModel!!.surcharges_fees!!
                )
            )

            if (isValueChanged(
                    mBookingModel?.fields_changes,
                    -1,
                    "surcharges_fees"
                )
            ) {
                fieldsChanges.add("surcharges_fees")
            }
        }

        // Any non-zero out-of-service fee, positive or negative, adds a row.
        if (mBookingModel!!.out_of_service_area_fee != 0.0) {

            val outOfServiceAreaFeeTitle =
                requireActivity().getString(R.string.booking_detail_lbl_out_of_service_fee)

            bookingExtraRequirements.add(
                BookingExtraRequirement(
                    id = "out_of_service_area_fee",
                    nameOnPricingList = outOfServiceAreaFeeTitle,
                    selectedAmount = -1,
                    unitPrice = mBookingModel!!.out_of_service_area_fee!!
                )
            )

            if (isValueChanged(
                    mBookingModel?.fields_changes,
                    -1,
                    "out_of_service_area_fee"
                )
            ) {
                fieldsChanges.add("out_of_service_area_fee")
            }
        }


        // The group appears only when at least one row was gathered. The total applies the
        // full-day amount and selectedDistance through getPrice.
        if (bookingExtraRequirements.size > 0) {

            val groupName = getString(R.string.booking_detail_lbl_extra_services)
            val totalPrice = getTotalPrice(
                bookingExtraRequirements,
                mBookingModel!!.time_type.toString(),
                mBookingModel!!.currency.toString(),
                mBookingModel!!.full_day_selected_amount!!.toDouble(),
                selectedDistance.toDouble()
            )
            val isFullDaySelectedAmountChanged = isValueChanged(
                mBookingModel?.fields_changes,
                -1,
                "full_day_selected_amount"
            )
            // The adapter receives the same multipliers and change flags, so each row can show its
            // own calculation and highlight.
            val adapter = BookingExtraRequirementListAdapter(
                requireContext(),
                bookingExtraRequirements,
                fieldsChanges,
                mBookingModel!!.currency,
                mBookingModel!!.booking_priority,
                mBookingModel!!.time_type,
                selectedDistance
            ).apply {
                isLtl = mBookingModel?.isLtl == true
                fullDaySelectedAmount = mBookingModel!!.full_day_selected_amount!!
                this.isFullDaySelectedAmountChanged = isFullDaySelectedAmountChanged
                isTotalWorkingDaysChanged = isSelectedDistanceChanged
            }
            // The header is red when any row changed, or when the full-day amount or the working
            // days changed.
            val groupView = getExtraRequirementsView(
                groupName,
                totalPrice,
                fieldsChanges.isNotEmpty() ||
                        isFullDaySelectedAmountChanged ||
                        isSelectedDistanceChanged,
                adapter
            )

            binding.layoutExtraRequirement.addView(groupView)
        }
    }

    private fun initBadgeServicesView() {
        if (mBookingModel!!.booking_badges != null && mBookingModel!!.booking_badges!!.isNotEmpty()) {
            // A null badge price becomes 0.0 and is filtered out below. A null selectedAmount
            // becomes 0.
            val badges = mBookingModel!!.booking_badges!!.map {
                BookingExtraRequirement(
                    id = it.id.toString(),
                    name = it.name,
                    unitPrice = it.unitPrice ?: 0.0,
                    selectedAmount = it.selectedAmount ?: 0
                )
            }
            val filteredBadges = badges.filter { it.unitPrice != 0.0 }
            // An LTL booking with no priced badges skips the group. For other bookings the group
            // is added even when every badge was filtered out.
            if (mBookingModel?.isLtl == true && filteredBadges.isEmpty()) return
            val groupName = getString(R.string.booking_detail_lbl_badges)
            // Badges are not -1 rows, so getPrice multiplies unitPrice by selectedAmount. With the
            // 1.0 multipliers, a badge of 10 selected twice gives 20 unless it is flat.
            val totalPrice = getTotalPrice(
                filteredBadges, mBookingModel!!.time_type.toString(), mBookingModel!!.currency.toString(),1.0, 1.0
            )
            val fieldsChanges = EditBookingHelper.findReferenceField(
                mBookingModel?.fields_changes, "booking_badges"
            )
            val adapter = BookingExtraRequirementListAdapter(
                requireContext(),
                filteredBadges,
                fieldsChanges,
                mBookingModel!!.currency,
                mBookingModel!!.booking_priority,
                mBookingModel!!.time_type
            )
            val groupView = getExtraRequirementsView(
                groupName, totalPrice, fieldsChanges?.isNotEmpty() == true, adapter
            )

            binding.layoutExtraRequirement.addView(groupView)
        }
    }

    /**
     * True when at least one of parking, tolls or waiting time is explicitly allowed. Null flags
     * count as not allowed.
     */
    private fun isAllowDefaultReimbursementFees(bookingModel: BookingModel): Boolean {
        return bookingModel.isAllow_parking_fees == true ||
                bookingModel.isAllow_tolls_fees == true ||
                bookingModel.isAllow_waiting_time_fees == true;
    }


    private fun initReimbursementView() {
        val bookingModel = mBookingModel!!
        // Without any allowed fee, no reimbursement group is added, even for full-day free
        // reimbursements.
        if (!isAllowDefaultReimbursementFees(bookingModel)) { return }

        val defaultReimbursements = ArrayList<BookingExtraRequirement>()
        val defaultReimbursementsFieldsChanges = ArrayList<Any>()

        if (bookingModel.isAllow_tolls_fees == true) {
            val tollFees = BookingExtraRequirement().apply {
                extraRequirementId = "tolls_fees"
                name = getString(R.string.booking_detail_lbl_tolls)
                // Every allowed fee must have a non-null amount.
                unitPrice = bookingModel.tolls_fees!!
            }
            defaultReimbursements.add(tollFees)

            if (isValueChanged(
                    mBookingModel?.fields_changes,
                    -1,
                    "tolls_fees"
                )
            ) {
                defaultReimbursementsFieldsChanges.add("tolls_fees")
            }
        }

        if (bookingModel.isAllow_parking_fees == true) {
            val parkingFees = BookingExtraRequirement().apply {
                extraRequirementId = "parking_fees"
                name = getString(R.string.booking_detail_lbl_parking)
                unitPrice = bookingModel.parking_fees!!
            }
            defaultReimbursements.add(parkingFees)

            if (isValueChanged(
                    mBookingModel?.fields_changes,
                    -1,
                    "parking_fees"
                )
            ) {
                defaultReimbursementsFieldsChanges.add("parking_fees")
            }
        }

        if (bookingModel.isAllow_waiting_time_fees == true) {
            val waitingTimeFees = BookingExtraRequirement().apply {
                extraRequirementId = "waiting_time_fees"
                name = getString(R.string.booking_detail_lbl_wait_time)
                unitPrice = bookingModel.waiting_time_fees!!
            }
            defaultReimbursements.add(waitingTimeFees)

            if (isValueChanged(
                    mBookingModel?.fields_changes,
                    -1,
                    "waiting_time_fees"
                )
            ) {
                defaultReimbursementsFieldsChanges.add("waiting_time_fees")
            }
        }

        if (bookingModel.time_type == "full_day") {
            // The free-reimbursement row appears only for full-day bookings whose vehicle type has
            // a positive cap. vehicle_type must then be non-null.
            if ((bookingModel.vehicle_type!!.freeReimbursementsCapFullday ?: 0.0) > 0.0) {
                val freeReimbursement = BookingExtraRequirement().apply {
                    extraRequirementId = "free_reimbursements"
                    name =
                        requireActivity().getString(R.string.reimbursement_lbl_included_standard_fare)
                    unitPrice = bookingModel.free_reimbursements!!
                }
                defaultReimbursements.add(freeReimbursement)

                if (isValueChanged(
                        mBookingModel?.fields_changes,
                        -1,
                        "free_reimbursements"
                    )
                ) {
                    defaultReimbursementsFieldsChanges.add("free_reimbursements")
                }
            }
        }

        val groupName = getString(R.string.booking_detail_lbl_reimbursements)
        // Sums the non-zero amounts. Tolls 5, parking 0 and waiting 3 give 8, while all zeros give
        // "-".
        val totalPrice = getTotalPriceForReimbursement(
            defaultReimbursements, bookingModel.currency.toString()
        )
        // Reimbursements use their own adapter type, which is given the activity rather than
        // requireContext().
        val adapter = BookingReimbursementListAdapter(
            activity, defaultReimbursements, defaultReimbursementsFieldsChanges, bookingModel.currency
        )
        val groupView = getExtraRequirementsView(
            groupName, totalPrice, defaultReimbursementsFieldsChanges.isNotEmpty(), adapter
        )

        binding.layoutExtraRequirement.addView(groupView)
    }

    /**
     * The cash-view counterpart of initLanlatixCollectCash. Insurance, settlement and adjustment
     * amounts keep their positive sign here. Insurance lines hidden from the driver are left out,
     * and zero-price insurance lines are kept.
     */
    private fun initCollectCustomerCashView() {
        val bookingExtraRequirements = ArrayList<BookingExtraRequirement>()
        val bookingExtraRequirementsFieldsChanges = ArrayList<Any>()
        val fieldsChanges = EditBookingHelper.findReferenceField(
            mBookingModel?.fields_changes, "booking_extra_requirements"
        )
        // Insurance rows keep their positive price and carry hideFromDriver, which is used for
        // filtering below.
        val insuranceRequirements = ArrayList<BookingExtraRequirement>()

        getListOfInsurance()?.forEach { insurance ->
            insuranceRequirements.add(
                BookingExtraRequirement(
                    id = insurance.id,
                    extraRequirementId = insurance.extraRequirementId,
                    nameOnPricingList = insurance.nameOnPricingList,
                    selectedAmount = -1,
                    unitPrice = insurance.unitPrice
                ).apply { hideFromDriver = insurance.hideFromDriver }
            )

            if (EditBookingHelper.isValueChanged(
                    fieldsChanges, -1, insurance.extraRequirementId
                )
            ) {
                bookingExtraRequirementsFieldsChanges.add(insurance.extraRequirementId!!)
            }
        }

        val bookingExtraRequirementsForCash = ArrayList<BookingExtraRequirement>()
        bookingExtraRequirementsForCash.addAll(
            bookingExtraRequirements.filter { it.unitPrice != 0.0 })

        // Only insurance with hideFromDriver == false is kept, so null flags are excluded. Zero
        // prices are not filtered here.
        bookingExtraRequirementsForCash.addAll(
            insuranceRequirements
                .filter{ it.hideFromDriver == false }
        )

        // The settlement keeps its positive sign. A rejected settlement is struck through but
        // still counted in the total.
        mBookingModel?.settlement_details?.amount?.let { amount ->
            val settlementTitle = getString(R.string.txt_settlement)
            val settlementRequirement = BookingExtraRequirement(
                id = settlementTitle,
                extraRequirementId = settlementTitle,
                nameOnPricingList = settlementTitle,
                selectedAmount = -1,
                unitPrice = amount
            )
            if (mBookingModel?.settlement_details?.status == "rejected") {
                settlementRequirement.isRedStrike = true
            }
            bookingExtraRequirementsForCash.add(settlementRequirement)
        }


        if (mBookingModel?.isLtlComboBooking == true || mBookingModel?.isBookingReviewMatching == true) {
            mBookingModel?.adjustmentFee?.let {
                if (it != 0.0) {
                    val title = getString(R.string.txt_ltl_combo_adjustemt)
                    bookingExtraRequirementsForCash.add(
                        BookingExtraRequirement(
                            id = title,
                            extraRequirementId = title,
                            nameOnPricingList = title,
                            selectedAmount = -1,
                            unitPrice = it
                        )
                    )
                }
            }
        }

        // Added to the shared extra-requirement container after the reimbursement group. The
        // container was emptied at the start of initCollectCustomerCashView's caller, so no
        // removal is needed here.
        if (bookingExtraRequirementsForCash.size > 0) {
            val groupName = getString(R.string.txt_collect_for_lanlatix)
            val totalPrice = getTotalPrice(
                bookingExtraRequirementsForCash,
                mBookingModel!!.time_type.toString(),
                mBookingModel!!.currency.toString(),
                1.0,
                1.0
            )
            val adapter = BookingExtraRequirementListAdapter(
                requireContext(),
                bookingExtraRequirementsForCash,
                bookingExtraRequirementsFieldsChanges,
                mBookingModel!!.currency,
                mBookingModel!!.booking_priority,
                mBookingModel!!.time_type
            )
            val groupView = getExtraRequirementsView(
                groupName, totalPrice, bookingExtraRequirementsFieldsChanges.isNotEmpty(), adapter
            )

            binding.layoutExtraRequirement.addView(groupView)
        }

    }

    /**
     * The misc value is the negated Lanlatix payment, so a payment of 25 is shown as -25. Either
     * Lanlatix paying or insurance fee changes highlight it.
     */
    private fun initMiscView() {
        val bookingModel = mBookingModel!!
        // Zero lanlatix_paying hides the misc rows. Otherwise the negated value is shown.
        if (bookingModel.lanlatix_paying != 0.0) {
            val misc = -bookingModel.lanlatix_paying!!
            if (misc == 0.0) {
                binding.tvTitleMisc.visibility = View.GONE
                binding.tvValueMisc.visibility = View.GONE
                return
            }
            binding.tvValueMisc.text = OutputUtil.getRoundFeeWithoutCurrencyAsString(
                context, misc, bookingModel.currency, true
            )
            val isLanlatixPayingChanged = isValueChanged(
                mBookingModel?.fields_changes,
                -1,
                "lanlatix_paying"
            ) || isValueChanged(
                mBookingModel?.fields_changes,
                -1,
                "insurance_fee"
            )
            highlightView(isLanlatixPayingChanged, binding.tvValueMisc, R.color.black)
            binding.tvTitleMisc.visibility = View.VISIBLE
            binding.tvValueMisc.visibility = View.VISIBLE
        } else {
            binding.tvTitleMisc.visibility = View.GONE
            binding.tvValueMisc.visibility = View.GONE
        }

    }

    /**
     * Builds one collapsible fee group: a title, a dot leader and a total in the header, and the
     * rows in a nested list. The view is inflated without a parent and added to a container by the
     * caller.
     */
    private fun getExtraRequirementsView(
        name: String,
        value: String,
        isValueChanged: Boolean,
        adapter: RecyclerView.Adapter<*>
    ): View {

        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.item_booking_fee_parent_group, null)
        val tvName = view.findViewById<TextView>(R.id.tvName)
        tvName.text = name
        val tvDot = view.findViewById<DotAutofillTextView>(R.id.tvDot)
        val tvValue = view.findViewById<TextView>(R.id.tvValue)
        // When the formatted total is exactly the string "0", the settings' word for free extra
        // services replaces it. Without settings or a context, the layout's own text is kept.
        if (value == "0") {
            val settings = readSettingsModel()
            if (settings != null && context != null) tvValue.text = settings.getWordForFreeExtraServices(requireContext())
        } else {
            tvValue.text = value
        }

        // The header total is red when isValueChanged is true, and black otherwise.
        highlightView(isValueChanged, tvValue, R.color.black)

        val expansionLayout = view.findViewById<ExpansionLayout>(R.id.expansionLayout)
        // When the group is expanded, the dot leader and total are hidden with INVISIBLE so the
        // header keeps its layout. They return when it collapses.
        expansionLayout.addListener { _, expanded ->
            if (expanded) {
                tvDot.visibility = View.INVISIBLE
                tvValue.visibility = View.INVISIBLE
            } else {
                tvDot.visibility = View.VISIBLE
                tvValue.visibility = View.VISIBLE
            }
        }
        // The indicator listener only hides them on expand. Restoring them is left to the listener
        // above.
        expansionLayout.addIndicatorListener { _, expanded ->
            if (expanded) {
                tvDot.visibility = View.INVISIBLE
                tvValue.visibility = View.INVISIBLE
            }
        }
      
        // The collect-for-Lanlatix group is recognised by its title string. Only that group gets
        // the eye icon, which opens the explanation dialog.
        if (name == getString(R.string.txt_collect_for_lanlatix)) {
            view.findViewById<ImageView>(R.id.headerEye).visibility = View.VISIBLE
            // Tapping the eye icon opens the collect-for explanation dialog.
            view.findViewById<ImageView>(R.id.headerEye).setOnClickListener {
                showCollectForLanlatixDialog()
            }
        } else {
            view.findViewById<ImageView>(R.id.headerEye).visibility = View.GONE
        }

        val rcvExpandLayoutContainer =
            view.findViewById<RecyclerView>(R.id.rcvExpandLayoutContainer)
        // Each group gets its own vertical list, bound to the adapter the caller built.
        rcvExpandLayoutContainer?.layoutManager = LinearLayoutManager(activity)
        rcvExpandLayoutContainer?.adapter = adapter

        return view
    }

    /**
     * Reads the settings stored under "HAWK_SETTINGS" from the data store snapshot,
     * falling back to Gson when kotlinx.serialization cannot decode the stored JSON.
     */
    private fun readSettingsModel(): SettingsModel? {
        // With no snapshot, the value is read through the suspend getter inside runBlocking, which
        // waits for that read before returning.
        val snapshot = DataStoreHelper.snapshot
            ?: return runBlocking { DataStoreHelper.getSuspend<SettingsModel>("HAWK_SETTINGS", null) }
        // The outer try turns any failure, including the final cast, into a null result.
        return try {
            val json = snapshot[stringPreferencesKey("HAWK_SETTINGS")]
            val value: Any? = if (json != null) {
                try {
                    // The first attempt uses kotlinx.serialization with SettingsModel's generated
                    // serializer.
                    getDefaultJson().decodeFromString(SettingsModel.serializer(), json)
                } catch (e: Exception) {
                    Dlog.d("kotlinx.serialization deserialization failed for key: HAWK_SETTINGS, error: " + e.message)
                    // The fallback is chosen by whether SettingsModel's class name contains "Map".
                    // Otherwise the stored JSON is parsed with the shared Gson instance.
                    if (SettingsModel::class.java.name.contains("Map")) {
                        try {
                            val map = getMapFallbackJson().decodeFromString(
                                MapSerializer(String.serializer(), JsonElement.serializer()), json
                            )
                            HashMap(map.mapValues { convertJsonElementToValue(it.value) })
                        } catch (e1: Exception) {
                            Dlog.d("Map fallback deserialization failed for key: HAWK_SETTINGS, error: " + e1.message)
                            null
                        }
                    } else {
                        try {
                            getSharedGson().fromJson(json, SettingsModel::class.java)
                        } catch (e1: Exception) {
                            Dlog.d("Gson fallback deserialization also failed for key: HAWK_SETTINGS, error: " + e1.message)
                            null
                        }
                    }
                }
            } else {
                null
            }
            value as SettingsModel?
        } catch (e: Exception) {
            Dlog.d("Exception reading snapshot for key: HAWK_SETTINGS, returning default: null, error: " + e.message)
            null
        }
    }

    /**
     * A row with selectedAmount -1 adds unitPrice unchanged. Full-day rows multiply by
     * selectedAmount and the full-day amount, so 50 × 2 × 3 gives 300. Long-haul rows multiply by
     * selectedAmount and the distance, so 50 × 2 × 4 gives 400. Per-unit rows give 50 × 2 = 100.
     */
    private fun getPrice(
        bookingExtraRequirement: BookingExtraRequirement,
        timeType: String, fullDaySelectedAmount: Double, selectedDistance: Double,
    ): Double {
        var price = 0.0

        val selectedAmount = bookingExtraRequirement.selectedAmount
        if (bookingExtraRequirement.selectedAmount == -1) {
            price += bookingExtraRequirement.unitPrice
        } else {
            if (timeType == "full_day" || timeType == "long_haul") {
                // For full_day and long_haul, a flat item ignores every multiplier and adds
                // unitPrice once.
                price += if (bookingExtraRequirement.isFlat) bookingExtraRequirement.unitPrice else if (timeType == "full_day")
                    bookingExtraRequirement.unitPrice * selectedAmount * fullDaySelectedAmount
                else if (!bookingExtraRequirement.isPerUnitFee) {
                    bookingExtraRequirement.unitPrice * selectedAmount * selectedDistance
                } else {
                    bookingExtraRequirement.unitPrice * selectedAmount
                }
            } else {
                // All other time types multiply by selectedAmount only.
                price += bookingExtraRequirement.unitPrice * selectedAmount
            }
        }

        return price
    }

    /**
     * Sums getPrice over the rows, then formats the total with currency handling. Passing true as
     * the last argument matches the single-row formatting used elsewhere in this fragment.
     */
    private fun getTotalPrice(
        bookingExtraRequirements: List<BookingExtraRequirement>,
        timeType: String,
        currency: String, fullDaySelectedAmount: Double,
        selectedDistance: Double,
    ): String {

        var price = 0.0
        for (item in bookingExtraRequirements) {
            price += getPrice(
                item, timeType, fullDaySelectedAmount, selectedDistance
            )
        }

        return OutputUtil.getRoundFeeWithoutCurrencyAsString(context, price, currency, true)
    }

    /**
     * Unlike getTotalPrice, this ignores selectedAmount and any multiplier, and passes false to
     * the formatter.
     */
    private fun getTotalPriceForReimbursement(
        bookingExtraRequirements: List<BookingExtraRequirement>,
        currency: String
    ): String {
        var price = 0.0
        var hasPrice = false
        for (item in bookingExtraRequirements) {
            if (item.unitPrice != 0.0) {
                price += item.unitPrice
                hasPrice = true
            }
        }

        return if (!hasPrice) "-" else OutputUtil.getRoundFeeWithoutCurrencyAsString(
            context, price, currency, false
        )
    }


    /**
     * Clearing after super leaves the bundle holding only the booking, which onCreate reads back
     * first.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.clear()
        outState.putParcelable("BUNDLE_BOOKING", mBookingModel)
    }


    /**
     * Does nothing without a context. A null response leaves the booking untouched. The
     * subscription is disposed when the fragment is destroyed.
     */
    private fun callApiUpdateFeeData() {
        context?.let {
            BookingApi.getBookingDetailsToUpdateFee(
                it,
                mBookingModel!!.id.toString(),
                { feeModelData ->
                    if (feeModelData != null && mBookingModel != null) {
                        // Only the listed fee fields are copied into the existing booking.
                        // fields_changes is not among them, so highlighting keeps using the
                        // booking's current change list.
                        mBookingModel!!.surcharge_pricing_percent =
                            feeModelData.surcharge_pricing_percent
                        mBookingModel!!.after_hour_service_fees =
                            feeModelData.after_hour_service_fees
                        mBookingModel!!.out_of_service_area_fee =
                            feeModelData.out_of_service_area_fee
                        mBookingModel!!.way_point_fees = feeModelData.way_point_fees
                        mBookingModel!!.has_surcharge = feeModelData.has_surcharge
                        mBookingModel!!.surcharges_fees = feeModelData.surcharges_fees
                        mBookingModel!!.additional_commissions =
                            feeModelData.additional_commissions
                        mBookingModel!!.isOverrideCommission = feeModelData.isOverrideCommission
                        mBookingModel!!.normal_commission_before_override =
                            feeModelData.normal_commission_before_override
                        mBookingModel!!.cod_pod_fees = feeModelData.cod_pod_fees
                        mBookingModel!!.lanlatix_commission = feeModelData.lanlatix_commission
                        mBookingModel!!.driver_security_bond = feeModelData.driver_security_bond
                        mBookingModel!!.commission_discount = feeModelData.commission_discount
                        mBookingModel!!.tolls_fees = feeModelData.tolls_fees
                        mBookingModel!!.parking_fees = feeModelData.parking_fees
                        mBookingModel!!.waiting_time_fees = feeModelData.waiting_time_fees
                        mBookingModel!!.full_day_selected_amount =
                            feeModelData.full_day_selected_amount
                        mBookingModel!!.customer_paying = feeModelData.customer_paying
                        mBookingModel!!.lanlatix_paying = feeModelData.lanlatix_paying
                        mBookingModel!!.insurance_fee = feeModelData.insurance_fee
                        mBookingModel!!.driver_earning = feeModelData.driver_earning
                        mBookingModel!!.driver_earning_net = feeModelData.driver_earning_net
                        mBookingModel!!.booking_extra_requirements =
                            feeModelData.booking_extra_requirements
                        mBookingModel!!.booking_extra_requirements_negative_position =
                            feeModelData.booking_extra_requirements_negative_position
                        mBookingModel!!.booking_badges = feeModelData.booking_badges
                        mBookingModel!!.showBoltIcon = feeModelData.showBoltIcon
                        // The view is redrawn before the booking is published to the shared view
                        // model and the cache.
                        initUIComponents()
                        viewModel.bookingModel.value = mBookingModel
                        // A non-null copy is captured for the background cache lambdas.
                        val updatedBookingModel = mBookingModel!!
                        // Update the cached copy only if this booking is already cached
                        bookingSQLiteHelper.allCachedBookingSingle
                            .subscribeOn(Schedulers.io())
                            .subscribe(
                                { list ->
                                    list.forEach { booking ->
                                        if (booking.id == updatedBookingModel.id) {
                                            // The save runs on the io scheduler, and its result is
                                            // not observed.
                                            bookingSQLiteHelper.getSaveCachedBookingSingle(updatedBookingModel)
                                                .subscribeOn(Schedulers.io())
                                                .subscribe()
                                        }
                                    }
                                }) { error -> error.printStackTrace() }
                    }
                }
            ).disposeBy(onDestroy)
        }
    }

    /**
     * Replaces the booking and redraws without requesting a fee refresh.
     */
    fun updateFee(newBookingModel: BookingModel) {
        this.mBookingModel = newBookingModel
        initUIComponents()
    }

    /**
     * Returns only the insurance entries. The result is null when there is no booking or no extras
     * list.
     */
    private fun getListOfInsurance(): List<BookingExtraRequirement>? {
        return mBookingModel?.booking_extra_requirements?.filter { it.isInsurance }
    }

    private fun isFleetDriver(): Boolean {
        val driver = DriverUserManager.getCurrentDriverUser(context)
        // A driver counts as fleet when fleetPartnerId is non-empty. A missing driver user counts
        // as not fleet.
        return !TextUtils.isEmpty(driver?.fleetPartnerId)
    }

    private fun isFragmentAlive(): Boolean {
        // isAdded and the context are checked before requireActivity, so that call is reached only
        // while the fragment is attached.
        return !isDetached && isAdded && context != null && !OutputUtil.isDestroyedOrFinishing(requireActivity())
    }

    private fun getDriverCountryCode(): String? {
        // Uses the driver's own country code first, then the global one. Without a context, the
        // result is null.
        var countryCode =
            context?.let { DriverUserManager.getCurrentDriverUser(it)?.countryCode }
        if (TextUtils.isEmpty(countryCode)) {
            context?.let {
                countryCode = LanlatixGlobal.getCountry_code(it)
            }
        }
        return countryCode
    }

    private fun isAcceptedBooking(): Boolean {
        val driver = DriverUserManager.getCurrentDriverUser(context)
        if (mBookingModel != null) {
            // True for the accepted and in-progress statuses, when the booking's driver id equals
            // the current driver's id.
            return ("driver_accept_booking" == mBookingModel!!.status || "delivery_in_progress" == mBookingModel!!.status) && mBookingModel!!.driver != null && driver?.id == mBookingModel!!.driver?.id
        }
        return false
    }

    private fun highlightForValueHasChanged(
        fields_changes: java.util.ArrayList<Any>?,
        position: Int,
        field: String?,
        textView: TextView,
        defaultColorID: Int
    ) {
        val isValueChanged = isValueChanged(
            fields_changes, position, field
        )
        highlightView(isValueChanged, textView, defaultColorID)
    }

    /**
     * Changed values turn red, but only when a context exists. Unchanged values get the default
     * colour when both the context and the colour id are present. A null textView is ignored.
     */
    private fun highlightView(isValueChanged: Boolean, textView: TextView?, defaultColorID: Int?) {
        if (isValueChanged) {
            context?.let { ctx -> textView?.setTextColor(ContextCompat.getColor(ctx, R.color.red_default)) }
        } else if (context != null && defaultColorID != null) {
            textView?.setTextColor(ContextCompat.getColor(context!!, defaultColorID))
        }
    }
    
    private fun showCollectForLanlatixDialog() {
        // The dialog can be dismissed by touching outside it. It is shown with a fixed tag on the
        // fragment manager.
        val dialog = LanlatixCustomDialogV2.Builder()
            .setIcon(R.drawable.ic_collect_money)
            .setTitle(getString(R.string.txt_collect_for_lanlatix))
            .setMessage(getString(R.string.collect_for_lanlatix_dialog_content))
            .setIsCancelTouchOutside(true)
            .build()
        
        dialog.show(requireFragmentManager(), "CollectForLanlatixDialog")
    }

    /**
     * Every call in this fragment passes -1 as the position.
     */
    private fun isValueChanged(
        fields_changes: java.util.ArrayList<Any>?, position: Int, field: String?
    ): Boolean {
        return EditBookingHelper.isValueChanged(fields_changes, position, field)
    }

    /**
     * True for an override, or for a negative additional commission. additional_commissions must
     * be non-null.
     */
    private fun hasOnlyCommission(): Boolean {
        return mBookingModel!!.isOverrideCommission == true || mBookingModel!!.additional_commissions!! < 0
    }

    companion object {
        const val TAG = "FeeViewFragment"

        /**
         * The bundle is expected to carry the booking as a parcelable under "BUNDLE_BOOKING",
         * which onCreate reads.
         */
        fun newInstance(bundleParam: Bundle): FeeViewFragment {
            val fragment = FeeViewFragment()
            fragment.arguments = bundleParam
            return fragment
        }

        const val BEFORE_REIMBURSEMENT = 1
    }

    private fun initTippingView() {
        val bookingModel = mBookingModel!!

        // A null tip counts as 0.0, and only a positive tip shows the rows. The highlight follows
        // "vendor_tipping_amount", not the tippingAmount field name.
        if ((bookingModel.tippingAmount ?: 0.0) > 0.0) {
            binding.tvValueTipping.text = OutputUtil.getRoundFeeWithoutCurrencyAsString(
                context, bookingModel.tippingAmount ?: 0.0, bookingModel.currency, true
            )
            val isTippingChanged =  isValueChanged(
                mBookingModel?.fields_changes,
                -1,
                "vendor_tipping_amount"
            )
            highlightView(isTippingChanged, binding.tvValueTipping, R.color.black)
            binding.tvTitleTipping.visibility = View.VISIBLE
            binding.tvValueTipping.visibility = View.VISIBLE
        } else {
            binding.tvTitleTipping.visibility = View.GONE
            binding.tvValueTipping.visibility = View.GONE
        }
    }
}
