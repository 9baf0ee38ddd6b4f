/*
 * Shows a booking's reimbursement fees (tolls, parking, waiting time and custom types) as a list
 * with approval status labels, and works out the amounts still owed after free allowances.
 * onCreate restores the booking and the custom reimbursement list from saved state or arguments.
 * onViewCreated then runs initUI, splitReimburseData, initData and updateDataAmount in that order.
 * splitReimburseData fills tollList and parkingList, which initData, updateDataAmount and the
 * free-cap helpers all read, so it has to run first. initData draws the rows, status legend and
 * shown total, while updateDataAmount writes the public mTotalFee fields; reloadReimburseData and
 * updateFee push a new booking later.
 */
package com.lanlatix.driver.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lanlatix.driver.util.PreferencesKeys
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanlatix.driver.R
import com.lanlatix.driver.adapter.ReimburseFeeViewAdapter
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.databinding.FragmentReimburseFeeViewBinding
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.CustomReimbursementResponseModel
import com.lanlatix.driver.model.CustomReimbursementWithFreeValue
import com.lanlatix.driver.model.LocationModel
import com.lanlatix.driver.model.apiresult.ReimbursementFreeValueCustom
import com.lanlatix.driver.model.apiresult.ReimbursementFreeValueResponseModel
import com.lanlatix.driver.model.apiresult.ReimbursementModel
import com.lanlatix.driver.util.DataStoreHelper
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.OutputUtil
import com.lanlatix.driver.util.ScreenshotUtil
import com.lanlatix.driver.util.TextUtils
import com.lanlatix.driver.util.convertJsonElementToValue
import com.lanlatix.driver.util.defaultJson
import com.lanlatix.driver.util.mapFallbackJson
import com.lanlatix.driver.util.sharedGson
import java.util.TreeMap
import kotlin.reflect.KClass
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement

class ReimburseFeeViewFragment : Fragment() {
    /**
     * Set in onCreateView; initUI and initData write to its views, so neither can run before the
     * view exists.
     */
    private lateinit var binding: FragmentReimburseFeeViewBinding
    /**
     * Created by initUI with the booking's own reimbursementModelList; initData replaces its rows
     * through setReimburseList and dereferences it with !!, so initUI must run before initData.
     */
    private var reimburseAdapter: ReimburseFeeViewAdapter? = null
    /**
     * Must be non-null once onCreate finishes: onCreate and nearly every method dereference it
     * with !!, and reloadReimburseData and updateFee replace it.
     */
    private var mBookingModel: BookingModel? = null
    /**
     * Filled by splitReimburseData, one entry per location or one per toll item on full-day
     * bookings; isConfirmed is read with !!, and a single entry with isConfirmed false marks all
     * tolls as disputed once the booking is confirmed.
     */
    private val tollList: MutableList<ReimbursementModel> = ArrayList()
    /**
     * Parking counterpart of tollList, built in the same pass; on non-full-day bookings both lists
     * have one entry per location and the same length.
     */
    private val parkingList: MutableList<ReimbursementModel> = ArrayList()
    /**
     * Keys are the status labels "(a)" and "(b)", and the TreeMap keeps "(a)" first. The map is
     * cleared and refilled by initData on each call.
     */
    private val occupiedStatus: TreeMap<String, String> = TreeMap()
    /**
     * True when time_type is "full_day" in any letter case; it picks where splitReimburseData
     * reads fees from and turns on the full-day parking/tolls allowance and the added full-day
     * cap.
     */
    private var isFullDay = false
    /**
     * Amount still owed for items without a preset amount (tolls, parking, waiting time and
     * non-preset custom types) after their free allowance; public, and written only by
     * updateDataAmount.
     */
    var mTotalFeeNoPresetAmount: Double = 0.0
    /**
     * Same for custom types with a preset amount; when a free total is subtracted the result is
     * floored at zero.
     */
    var mTotalFeePresetAmount: Double = 0.0
    /**
     * Unconfirmed fees of non-preset custom types, less the free value of any type whose items are
     * all unconfirmed; set by updateDataDisputedAmount on each updateDataAmount call.
     */
    var mTotalFeeNoPresetAmountDispute: Double = 0.0
    /**
     * Preset-amount counterpart of mTotalFeeNoPresetAmountDispute, computed in the same pass.
     */
    var mTotalFeePresetAmountDispute: Double = 0.0
    /**
     * Shows the rules block in initUI and makes initData toggle llReimburseFeeView instead of
     * llReimbursement.
     */
    private var isShowReimburseRule = false
    var reimburseNoPresetAmountListCollected = ArrayList<ReimbursementModel>()
    /**
     * Sorted in place by vehicleTypeReimbursementId in initData and, when isFlowShowConfirmFee is
     * set, in splitReimburseData; reloadReimburseData and updateFee assign the caller's list
     * object itself, so that very list is the one sorted.
     */
    private var customReimbursementModelList: MutableList<CustomReimbursementResponseModel> =
        mutableListOf()
    /**
     * Read only by splitReimburseData, where it gates the sorting pass over the custom list.
     */
    private var isFlowShowConfirmFee: Boolean = false

    companion object {
        /**
         * The Bundle should carry the keys onCreate reads: BUNDLE_BOOKING with a BookingModel,
         * which is required, the two flags, and the optional custom reimbursement list.
         */
        fun newInstance(bundleParam: Bundle): ReimburseFeeViewFragment {
            val fragment = ReimburseFeeViewFragment()
            fragment.arguments = bundleParam
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScreenshotUtil.prevent(this)

        // Saved state wins over arguments; since onSaveInstanceState writes the current fields
        // back under the same keys, a recreated fragment keeps a booking pushed later through
        // reloadReimburseData or updateFee.
        if (savedInstanceState != null) {
            mBookingModel = savedInstanceState.getParcelable("BUNDLE_BOOKING")
            isShowReimburseRule =
                savedInstanceState.getBoolean("BUNDLE_SHOULD_SHOW_REIMBURSE_RULE")
            isFlowShowConfirmFee =
                savedInstanceState.getBoolean("BUNDLE_FLOW_POPUP_CONFIRM_REIMBURSEMENT")
            // A missing list leaves the empty default list in place rather than clearing anything.
            savedInstanceState.getParcelableArrayList<CustomReimbursementResponseModel>(
                "BUNDLE_REIMBURSEMENT_MODEL_LIST"
            )?.let {
                customReimbursementModelList = it
            }
        } else if (arguments != null) {
            // Arguments are read only on first creation, when there is no saved state to restore.
            mBookingModel = requireArguments().getParcelable("BUNDLE_BOOKING")
            isShowReimburseRule =
                requireArguments().getBoolean("BUNDLE_SHOULD_SHOW_REIMBURSE_RULE")
            isFlowShowConfirmFee =
                requireArguments().getBoolean("BUNDLE_FLOW_POPUP_CONFIRM_REIMBURSEMENT")
            requireArguments().getParcelableArrayList<CustomReimbursementResponseModel>(
                "BUNDLE_REIMBURSEMENT_MODEL_LIST"
            )?.let {
                customReimbursementModelList = it
            }
        }

        // Throws when neither source held a booking, so the fragment cannot be built without one.
        isFullDay = mBookingModel!!.time_type.equals("full_day", ignoreCase = true)

        savedInstanceState?.clear()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Writes back the current fields under exactly the keys onCreate reads, so a booking or
        // list set after creation survives recreation.
        outState.putParcelable("BUNDLE_BOOKING", mBookingModel)
        outState.putBoolean("BUNDLE_SHOULD_SHOW_REIMBURSE_RULE", isShowReimburseRule)
        outState.putBoolean("BUNDLE_FLOW_POPUP_CONFIRM_REIMBURSEMENT", isFlowShowConfirmFee)
        // putParcelableArrayList needs an ArrayList, so the MutableList is copied into one.
        outState.putParcelableArrayList(
            "BUNDLE_REIMBURSEMENT_MODEL_LIST",
            ArrayList(customReimbursementModelList)
        )

        super.onSaveInstanceState(outState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to container; the binding is kept for initUI and initData.
        binding = FragmentReimburseFeeViewBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: initUI creates the adapter that initData fills, and splitReimburseData
        // fills tollList and parkingList before initData and updateDataAmount read them.
        initUI()
        splitReimburseData()
        initData()
        updateDataAmount()
    }

    private fun initCustomList() {
        customReimbursementModelList.clear()
        val list = mBookingModel!!.customReimbursements?.map { it.convertNewObjectReimbursementResponseModel(it)}
        if(list != null) {
            customReimbursementModelList.addAll(list)
        }
    }

    /**
     * Fills the reimbursement rules block when isShowReimburseRule is set, reading SettingsModel
     * from DataStore for the rules link, then attaches the fee adapter to a list that never
     * scrolls by itself.
     */
    private fun initUI() {
        if (isShowReimburseRule) {
            binding.llReimburseRule.visibility = View.VISIBLE
            binding.tvReimburseRules.text =
                StringBuilder().append(context?.getString(R.string.txt_reimburse_rules))
                    .append(':').toString()
            val settingsKey = "HAWK_SETTINGS"
            // A loaded snapshot is decoded synchronously; without one, the branch at the end waits
            // on DataStoreHelper.getAsync.
            val snapshot = DataStoreHelper.snapshot
            // Read the stored settings from the DataStore snapshot, falling back to Map or Gson decoding
            val mSettings: SettingsModel? = if (snapshot != null) {
                try {
                    val settingsClass: KClass<*> = SettingsModel::class
                    // settingsClass is always SettingsModel::class, so none of the primitive
                    // branches match and the else branch decodes the JSON string stored under the
                    // string key.
                    val value: Any? = when (settingsClass) {
                        String::class -> snapshot[PreferencesKeys.stringKey(settingsKey)]
                        Int::class -> snapshot[PreferencesKeys.intKey(settingsKey)]
                        Long::class -> snapshot[PreferencesKeys.longKey(settingsKey)]
                        Float::class -> snapshot[PreferencesKeys.floatKey(settingsKey)]
                        Double::class -> snapshot[PreferencesKeys.doubleKey(settingsKey)]
                        Boolean::class -> snapshot[PreferencesKeys.booleanKey(settingsKey)]
                        else -> {
                            val json = snapshot[PreferencesKeys.stringKey(settingsKey)]
                            if (json != null) {
                                // kotlinx.serialization is tried first; its failure is logged and
                                // one of two fallbacks is tried instead.
                                try {
                                    defaultJson.decodeFromString(SettingsModel.serializer(), json)
                                } catch (e: Exception) {
                                    Dlog.d("kotlinx.serialization deserialization failed for key: $settingsKey, error: ${e.message}")
                                    // The SettingsModel class name holds no "Map", so for this
                                    // type the Gson branch below is the one that runs.
                                    if (SettingsModel::class.java.name.contains("Map")) {
                                        try {
                                            val map = mapFallbackJson.decodeFromString(
                                                MapSerializer(String.serializer(), JsonElement.serializer()),
                                                json
                                            )
                                            HashMap(map.mapValues { convertJsonElementToValue(it.value) })
                                        } catch (e1: Exception) {
                                            Dlog.d("Map fallback deserialization failed for key: $settingsKey, error: ${e1.message}")
                                            null
                                        }
                                    } else {
                                        try {
                                            sharedGson.fromJson(json, SettingsModel::class.java)
                                        } catch (e1: Exception) {
                                            Dlog.d("Gson fallback deserialization also failed for key: $settingsKey, error: ${e1.message}")
                                            null
                                        }
                                    }
                                }
                            } else {
                                null
                            }
                        }
                    }
                    // A decoded value of any other type makes this cast throw, which the outer
                    // catch turns into null.
                    value as SettingsModel?
                } catch (e: Exception) {
                    Dlog.d("Exception reading snapshot for key: $settingsKey, returning default: null, error: ${e.message}")
                    null
                }
            } else {
                // runBlocking holds the calling thread until getAsync returns, with null as the
                // default value.
                runBlocking { DataStoreHelper.getAsync<SettingsModel?>(settingsKey, null) }
            }
            // Without a configured URL the body text is left as the layout sets it; only the title
            // is filled.
            if (mSettings != null && mSettings.reimbursement_max_limit_url != null) {
                val reimbursementMaxLimitUrl = mSettings.reimbursement_max_limit_url
                val textToLink = getString(R.string.txt_reimburse_rules_body_here)
                val textUrl =
                    if (LanlatixGlobal.getCountry_code(requireContext()) == "ph") getString(R.string.txt_reimburse_rules_body_ph) else getString(
                        R.string.txt_reimburse_rules_body
                    )
                val snipset = getString(R.string.txt_reimburse_rules)
                if (reimbursementMaxLimitUrl != null) {
                    TextUtils.setTextWithURL(
                        requireContext(),
                        binding.tvReimburseRulesBody,
                        textUrl,
                        textToLink,
                        reimbursementMaxLimitUrl,
                        R.color.cl_default,
                        snipset
                    )
                }
            }
        } else {
            binding.llReimburseRule.visibility = View.GONE
        }

        // Starts with the booking's reimbursementModelList; initData later swaps in the rows it
        // builds.
        reimburseAdapter = ReimburseFeeViewAdapter(
            requireContext(),
            mBookingModel!!.reimbursementModelList,
            mBookingModel!!.currency.toString()
        )
        // Vertical scrolling is turned off on the layout manager, so the list never scrolls on its
        // own.
        binding.rvReimburseFee.layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean = false
        }
        binding.rvReimburseFee.adapter = reimburseAdapter
    }

    // Recalculates the reimbursement totals based on booking status and disputes
    private fun updateDataAmount() {
        // staticFees gathers tolls, parking, waiting time and non-preset custom fees, tmpFee
        // gathers preset custom fees, and each gets its own free allowance subtracted at the end.
        // Both totals are reset first because this runs again on every reload or update.
        mTotalFeeNoPresetAmount = 0.0
        mTotalFeePresetAmount = 0.0

        val reimburseParkingTolls: MutableList<ReimbursementModel> = ArrayList()
        var tmpFee = 0.0
        var staticFees = 0.0
        var tmpReimbursementModel: ReimbursementModel


        // Static Reimburse
        if (mBookingModel!!.isAllow_tolls_fees == true && (tollList.size > 0 || mBookingModel!!.tolls_fees!! > 0)) {
            tmpReimbursementModel = ReimbursementModel()
            tmpReimbursementModel.reimbursementType = "tolls"
            tmpReimbursementModel.name = getString(R.string.booking_detail_lbl_tolls)
            tmpReimbursementModel.fees = mBookingModel!!.tolls_fees
            tmpReimbursementModel.displayFees = "(a) " + OutputUtil.getFeeWithoutCurrencyAsString(
                tmpReimbursementModel.fees!!, mBookingModel!!.currency
            )
            var isDisputed = false
            // Before the booking is confirmed or completed nothing counts as disputed; afterwards
            // one unconfirmed toll entry marks the whole toll amount disputed, and disputed tolls
            // stay out of staticFees. Example: a confirmed booking with toll entries 5 (confirmed)
            // and 3 (unconfirmed) gives isDisputed true and adds nothing.
            if (mBookingModel!!.isConfirmed != true && mBookingModel!!.completed_at == null) {
                isDisputed = false
            } else {
                for (fee in tollList) {
                    if (!fee.isConfirmed!!) {
                        isDisputed = true
                    }
                }
            }

            var isNotReimbursedYet = false
            if (!isDisputed) {
                // Only the three listed statuses count tolls as still owed; any other status
                // leaves them out. For delivery_completed the total must also be above zero, so
                // tolls_fees 12 adds 12 to staticFees.
                when (mBookingModel!!.status) {
                    "driver_accept_booking" -> {
                        isNotReimbursedYet = true
                    }

                    "delivery_in_progress" -> {
                        isNotReimbursedYet = true
                    }

                    "delivery_completed" -> {
                        if (mBookingModel!!.tolls_fees!! > 0) {
                            isNotReimbursedYet = true
                        }
                    }
                }
            }

            if (isNotReimbursedYet) {
                reimburseParkingTolls.add(tmpReimbursementModel)
                staticFees += mBookingModel!!.tolls_fees!!
            }
        }
        // Parking follows the same rules as tolls above, reading parkingList and parking_fees; its
        // row carries no "(a)" prefix.
        if (mBookingModel!!.isAllow_parking_fees == true) {
            if (parkingList.size > 0 || mBookingModel!!.parking_fees!! > 0) {
                tmpReimbursementModel = ReimbursementModel()
                tmpReimbursementModel.reimbursementType = "parking"
                tmpReimbursementModel.name = getString(R.string.booking_detail_lbl_parking)
                tmpReimbursementModel.fees = mBookingModel!!.parking_fees
                tmpReimbursementModel.displayFees = OutputUtil.getFeeWithoutCurrencyAsString(
                    tmpReimbursementModel.fees!!, mBookingModel!!.currency
                )
                var isDisputed = false
                if (mBookingModel!!.isConfirmed != true && mBookingModel!!.completed_at == null) isDisputed =
                    false
                else for (fee in parkingList) {
                    if (!fee.isConfirmed!!) isDisputed = true
                }
                var isNotReimbursedYet = false
                if (!isDisputed) {
                    when (mBookingModel!!.status) {
                        "driver_accept_booking" -> {
                            isNotReimbursedYet = true
                        }

                        "delivery_in_progress" -> {
                            isNotReimbursedYet = true
                        }

                        "delivery_completed" -> {
                            if (mBookingModel!!.parking_fees!! > 0) {
                                isNotReimbursedYet = true
                            }
                        }
                    }
                }
                if (isNotReimbursedYet) {
                    reimburseParkingTolls.add(tmpReimbursementModel)
                    staticFees += mBookingModel!!.parking_fees!!
                }
            }
        }
        // Waiting time counts whenever it is allowed and above zero, with no dispute or status
        // check.
        if (mBookingModel!!.isAllow_waiting_time_fees == true) {
            if (mBookingModel!!.waiting_time_fees!! > 0) {
                tmpReimbursementModel = ReimbursementModel()
                tmpReimbursementModel.reimbursementType = "waiting_time"
                tmpReimbursementModel.name = getString(R.string.booking_detail_lbl_wait_time)
                tmpReimbursementModel.fees = mBookingModel!!.waiting_time_fees
                tmpReimbursementModel.displayFees = OutputUtil.getFeeWithoutCurrencyAsString(
                    tmpReimbursementModel.fees!!, mBookingModel!!.currency
                )
                reimburseParkingTolls.add(tmpReimbursementModel)
                staticFees += mBookingModel!!.waiting_time_fees!!
            }
        }

        // Custom types split by whether their amount is preset: non-preset types add to staticFees
        // and queue their free value here, preset types add to tmpFee and queue into the list
        // below.
        val groupOfSelectedCustomNoFreeReimbursement: MutableList<CustomReimbursementWithFreeValue> =
            arrayListOf()
        val groupOfSelectedCustomFreeReimbursement: MutableList<CustomReimbursementWithFreeValue> =
            arrayListOf()

        // Each group holds all items that share one vehicleTypeReimbursementId.
        val groupedReimbursements = customReimbursementModelList.groupBy { it.vehicleTypeReimbursementId }
        groupedReimbursements.forEach { entry ->
            val trackingNotReimbursed = if(mBookingModel?.isConfirmed != true && mBookingModel!!.completed_at == null) {
                entry.value.sumOf { it.fees }
            } else entry.value.filter { it.isConfirmed == true }.sumOf { it.fees }
            var isNotReimbursedZeroValue = false
            var selectedFreeReimbursement: ReimbursementFreeValueCustom? = null
            // Zero-fee items are skipped. For the rest, the preset flag and free value are
            // overwritten item by item, so the last non-zero item of the group decides which side
            // the group total lands on.
            entry.value.forEach { customReimbursement ->
                Log.d("ReimburseFeeView", "updateDataAmount for: ${customReimbursement.reimbursementName} - ${customReimbursement.fees} - ${customReimbursement.vehicleTypeReimbursementId}")
                if(customReimbursement.fees != 0.0) {
                    tmpReimbursementModel = ReimbursementModel()
                    tmpReimbursementModel.reimbursementType = customReimbursement.reimbursementType
                    tmpReimbursementModel.name = customReimbursement.reimbursementName
                    tmpReimbursementModel.fees = customReimbursement.fees
                    val isDisputed = if(mBookingModel?.isConfirmed != true && mBookingModel!!.completed_at == null) {
                        false
                    } else !customReimbursement.isConfirmed

                    isNotReimbursedZeroValue = !customReimbursement.isCustomReimbursePresetAmount()
                    selectedFreeReimbursement = getSelectedFreeReimbursement(customReimbursement)

                    // Only non-preset, undisputed items become rows here; these rows are used only
                    // by getFeesParkingTolls below.
                    if(!customReimbursement.isCustomReimbursePresetAmount() && !isDisputed) {
                        reimburseParkingTolls.add(tmpReimbursementModel)
                    }
                }

            }
            // A group whose items are all zero keeps this flag false and has no free value, so it
            // adds 0 to tmpFee and queues nothing. Example: a non-preset group total of 8 with
            // free value 10 adds 8 to staticFees and queues (8, 10), which later frees min(8, 10)
            // = 8.
            if(isNotReimbursedZeroValue) {
                staticFees += trackingNotReimbursed
                selectedFreeReimbursement?.let {
                    groupOfSelectedCustomNoFreeReimbursement.add(
                        CustomReimbursementWithFreeValue(
                            fees = trackingNotReimbursed,
                            vehicleTypeReimbursementId = it.vehicleTypeReimbursementId,
                            freeValue = it.freeValue
                        )
                    )
                }

            }else {
                tmpFee += trackingNotReimbursed
                selectedFreeReimbursement?.let {
                    groupOfSelectedCustomFreeReimbursement.add(
                        CustomReimbursementWithFreeValue(
                            fees = trackingNotReimbursed,
                            vehicleTypeReimbursementId = it.vehicleTypeReimbursementId,
                            freeValue = it.freeValue
                        )
                    )
                }
            }
        }

        // Free allowances are subtracted only for these three statuses; for any other status the
        // raw sums become the totals.
        mBookingModel?.let { booking ->
            if((booking.status != "delivery_completed") && (booking.status != "delivery_in_progress") && (booking.status != "driver_accept_booking")) {
                return@let
            }
            // The non-preset side gets the full-day parking/tolls allowance, counted from the
            // undisputed parking and tolls rows gathered above, and combination values from
            // non-preset items only. Example: staticFees 40 with a free total of 15 leaves 25; a
            // free total of 50 leaves 0, not -10.
            val totalCustomFree = calculateCustomTotalFree(booking, groupOfSelectedCustomNoFreeReimbursement, getFeesParkingTolls(reimburseParkingTolls),
                customReimbursementModelList.filter { !it.isCustomReimbursePresetAmount() })
            staticFees = if (staticFees < totalCustomFree) 0.0 else staticFees - totalCustomFree

            // The preset side gets no parking/tolls allowance. Each side takes the combination free
            // value only from its own items.
            val totalCustomFreeHasPresetAmount = calculateCustomTotalFree(booking, groupOfSelectedCustomFreeReimbursement,
                combinationReimbursements = customReimbursementModelList.filter { it.isCustomReimbursePresetAmount() })

            // Floored at zero in the same way as staticFees above.
            tmpFee = if (tmpFee < totalCustomFreeHasPresetAmount) 0.0 else tmpFee - totalCustomFreeHasPresetAmount

        }

        mTotalFeeNoPresetAmount = staticFees
        mTotalFeePresetAmount = tmpFee

        // The disputed totals are recomputed on every call, right after the owed totals.
        updateDataDisputedAmount()
    }

    /**
     * Sums, per custom type, the fees of items left unconfirmed on a confirmed or completed
     * booking into the preset or non-preset disputed total. When every non-zero item of a type is
     * unconfirmed, min(group total, free value) is then subtracted from that total. Example:
     * unconfirmed items 6 and 9 under a type with free value 10 add 15 and subtract 10, leaving 5;
     * if the 6 were confirmed, only 9 is added and nothing is subtracted.
     */
    private fun updateDataDisputedAmount() {
        mTotalFeeNoPresetAmountDispute = 0.0
        mTotalFeePresetAmountDispute = 0.0
        val groupedReimbursements = customReimbursementModelList.groupBy { it.vehicleTypeReimbursementId }
        groupedReimbursements.forEach { entry ->
            val sumFee = entry.value.sumOf { it.fees }
            // These lists are created per group, so each holds at most one entry and each
            // subtraction uses only this type's free value.
            val groupOfSelectedCustomNoFreeReimbursement: MutableList<CustomReimbursementWithFreeValue> = arrayListOf()
            val groupOfSelectedCustomFreeReimbursement: MutableList<CustomReimbursementWithFreeValue> = arrayListOf()
            var trackingNotReimbursed = 0.0
            var isNotReimbursedZeroValue = false
            var selectedFreeReimbursement: ReimbursementFreeValueCustom? = null
            var isOutsideTrackingReimbursements = false
            entry.value.forEach { customReimbursement ->
                if(customReimbursement.fees == 0.0) {
                    return@forEach
                }

                val tmpReimbursementModel = ReimbursementModel()
                tmpReimbursementModel.reimbursementType = customReimbursement.reimbursementType
                tmpReimbursementModel.name = customReimbursement.reimbursementName
                tmpReimbursementModel.fees = customReimbursement.fees

                // Before confirmation or completion nothing is disputed, so every group adds 0 and
                // both disputed totals stay 0.
                if(!(mBookingModel!!.isConfirmed == true || mBookingModel!!.completed_at != null)) {
                    return@forEach
                }

                if(!customReimbursement.isConfirmed) {
                    trackingNotReimbursed += customReimbursement.fees
                    // Becomes true only once the unconfirmed fees add up to the group's full sum,
                    // that is when every non-zero item of the type is unconfirmed.
                    isOutsideTrackingReimbursements = (trackingNotReimbursed == sumFee)
                    // The last unconfirmed item's preset flag decides which disputed total the
                    // group's sum goes to.
                    isNotReimbursedZeroValue = !customReimbursement.isCustomReimbursePresetAmount()
                    selectedFreeReimbursement = getSelectedFreeReimbursement(customReimbursement)
                }
            }
            if(isNotReimbursedZeroValue) {
                mTotalFeeNoPresetAmountDispute += trackingNotReimbursed
            }else {
                mTotalFeePresetAmountDispute += trackingNotReimbursed
            }

            if(isOutsideTrackingReimbursements) {
                if(isNotReimbursedZeroValue) {
                    selectedFreeReimbursement?.let {
                        groupOfSelectedCustomNoFreeReimbursement.add(
                            CustomReimbursementWithFreeValue(
                                fees = sumFee,
                                vehicleTypeReimbursementId = it.vehicleTypeReimbursementId,
                                freeValue = it.freeValue
                            )
                        )
                    }
                    val freeDefaultFromCustomValue = groupOfSelectedCustomNoFreeReimbursement.fold(0.0) { acc, custom ->
                        acc + minOf(custom.fees, custom.freeValue)
                    }
                    // Here trackingNotReimbursed equals sumFee and the free amount is min(sumFee,
                    // freeValue), so with non-negative fees this check passes; a type without a
                    // free value subtracts 0.
                    if(trackingNotReimbursed >= freeDefaultFromCustomValue) {
                        mTotalFeeNoPresetAmountDispute -= freeDefaultFromCustomValue
                    }
                }else {
                    selectedFreeReimbursement?.let {
                        groupOfSelectedCustomFreeReimbursement.add(
                            CustomReimbursementWithFreeValue(
                                fees = sumFee,
                                vehicleTypeReimbursementId = it.vehicleTypeReimbursementId,
                                freeValue = it.freeValue
                            )
                        )
                    }
                    val freeDefaultFromCustomValue = groupOfSelectedCustomFreeReimbursement.fold(0.0) { acc, custom ->
                        acc + minOf(custom.fees, custom.freeValue)
                    }
                    if(trackingNotReimbursed >=freeDefaultFromCustomValue) {
                        mTotalFeePresetAmountDispute -= freeDefaultFromCustomValue
                    }
                }
            }
        }
    }

    /**
     * For each combination, adds up how far each listed type's fees in listReimbursement exceed
     * that type's own free value, then caps the combination at its amount; the capped values are
     * summed. Example: ids 3 and 4 with amount 20, type 3 fees 25 with free 10 give 15, type 4
     * fees 12 with no free entry give 12, and 27 is capped to 20.
     */
    private fun getFreeFromCombination(listReimbursement: List<CustomReimbursementResponseModel>, freeReimbursement: ReimbursementFreeValueResponseModel): Double {
        var totalFree = 0.0
        freeReimbursement.combinations.forEach { combination ->
            var combinationFree = 0.0
            combination.vehicleTypeReimbursementIds.forEach {
                // Ids are converted with toInt to match vehicleTypeReimbursementId; a type with no
                // free entry counts its whole total.
                val freeReimbursementId = findFreeReimbursementWithId(it.toInt(), freeReimbursement)
                val free = freeReimbursementId?.freeValue ?: 0.0
                val total = listReimbursement.filter { item ->
                    item.vehicleTypeReimbursementId == it.toInt()
                }.sumOf { item -> item.fees }
                // Fees at or below a type's own free value add nothing to the combination.
                val difference = if (total > free) total - free else 0.0
                combinationFree += difference
            }
            if(combinationFree > combination.amount) {
                combinationFree = combination.amount
            }
            totalFree += combinationFree
        }
        return totalFree
    }

    /**
     * Only rows typed exactly "parking" or "tolls" with positive fees count; waiting time and
     * other custom rows are left out. Example: tolls 12, parking 0 and waiting time 5 give 12.
     */
    private fun getFeesParkingTolls(reimburseParkingTolls: MutableList<ReimbursementModel>): Double {
        if(reimburseParkingTolls.isEmpty()) {
            return 0.0
        }
        return reimburseParkingTolls.filter { (it.reimbursementType == "parking") || (it.reimbursementType == "tolls") }
            .filter { (it.fees ?: 0.0) > 0 }
            .sumOf { it.fees!! }
    }

    /**
     * Builds the displayed rows, the status legend and the shown total. The first status found
     * gets the label "(a)" and a second, different one gets "(b)"; each labelled row is prefixed
     * with its status label. occupiedStatus maps labels to status strings and drives the legend,
     * while statusReimburse is read only by the isEmpty and contains checks that choose labels.
     * The shown total counts every row, disputed or not, less the free total.
     */
    private fun initData() {
        occupiedStatus.clear()
        val reimburseParkingTolls: MutableList<ReimbursementModel> = ArrayList()
        var tmpFee = 0.0
        var tmpReimbursementModel: ReimbursementModel
        var isDisputed: Boolean
        var isReimburseFee = false
        // One running sum of all disputed fees, static and custom alike; every disputed legend
        // entry shows this same sum.
        var tmpDisputedFee = 0.0
        var statusReimburse = ""
        // Static Reimburse
        if (mBookingModel!!.isAllow_tolls_fees == true) {
            if (tollList.size > 0 || mBookingModel!!.tolls_fees!! > 0) {
                tmpReimbursementModel = ReimbursementModel()
                tmpReimbursementModel.reimbursementType = "tolls"
                tmpReimbursementModel.name = getString(R.string.booking_detail_lbl_tolls)
                tmpReimbursementModel.fees = mBookingModel!!.tolls_fees
                tmpReimbursementModel.displayFees = "(a) " + OutputUtil.getFeeWithoutCurrencyAsString(
                    tmpReimbursementModel.fees!!, mBookingModel!!.currency
                )

                // Only isConfirmed decides the status here, whereas updateDataAmount also looks at
                // completed_at; an unconfirmed booking shows awaiting approval.
                if (mBookingModel!!.isConfirmed == true) {
                    isDisputed = false
                    // Any unconfirmed toll entry marks tolls disputed, and its fee joins
                    // tmpDisputedFee.
                    for (fee in tollList) {
                        if (!fee.isConfirmed!!) {
                            isDisputed = true
                            tmpDisputedFee += fee.fees!!
                        }
                    }
                    if (isDisputed) {
                        statusReimburse += "(a) " + getString(R.string.txt_disputed)
                        occupiedStatus["(a)"] = getString(R.string.txt_disputed)
                    } else {
                        statusReimburse += "(a) " + getString(R.string.txt_approved)
                        occupiedStatus["(a)"] = getString(R.string.txt_approved)
                    }
                } else {
                    statusReimburse += "(a) " + getString(R.string.txt_awaiting_approval)
                    occupiedStatus["(a)"] = getString(R.string.txt_awaiting_approval)
                }
                reimburseParkingTolls.add(tmpReimbursementModel)
                tmpFee += mBookingModel!!.tolls_fees!!
                isReimburseFee = true
            }
        }
        if (mBookingModel!!.isAllow_parking_fees == true) {
            if (parkingList.size > 0 || mBookingModel!!.parking_fees!! > 0) {
                tmpReimbursementModel = ReimbursementModel()
                tmpReimbursementModel.reimbursementType = "parking"
                tmpReimbursementModel.name = getString(R.string.booking_detail_lbl_parking)
                tmpReimbursementModel.fees = mBookingModel!!.parking_fees
                tmpReimbursementModel.displayFees = OutputUtil.getFeeWithoutCurrencyAsString(
                    tmpReimbursementModel.fees!!, mBookingModel!!.currency
                )

                // Parking takes "(a)" when it is the first status or matches the tolls status, and
                // "(b)" when it differs from the tolls status.
                if (mBookingModel!!.isConfirmed == true) {
                    isDisputed = false
                    for (fee in parkingList) {
                        if (!fee.isConfirmed!!) {
                            isDisputed = true
                            tmpDisputedFee += fee.fees!!
                        }
                    }
                    // Example: tolls approved and parking disputed give tolls "(a)" approved and
                    // parking "(b)" disputed; when both are disputed they share "(a)".
                    if (isDisputed) {
                        if (android.text.TextUtils.isEmpty(statusReimburse)) {
                            statusReimburse += "(a) " + getString(R.string.txt_disputed) + " = " + OutputUtil.getFeeWithoutCurrencyAsString(
                                tmpDisputedFee,
                                mBookingModel!!.currency
                            )
                            tmpReimbursementModel.displayFees =
                                "(a) " + tmpReimbursementModel.displayFees
                            occupiedStatus["(a)"] = getString(R.string.txt_disputed)
                        } else {
                            if (statusReimburse.contains(getString(R.string.txt_disputed))) {
                                statusReimburse += " = " + OutputUtil.getFeeWithoutCurrencyAsString(
                                    tmpDisputedFee,
                                    mBookingModel!!.currency
                                )
                                tmpReimbursementModel.displayFees =
                                    "(a) " + tmpReimbursementModel.displayFees
                            } else {
                                statusReimburse += "\n(b) " + getString(R.string.txt_disputed) + " = " + OutputUtil.getFeeWithoutCurrencyAsString(
                                    tmpDisputedFee,
                                    mBookingModel!!.currency
                                )
                                tmpReimbursementModel.displayFees =
                                    "(b) " + tmpReimbursementModel.displayFees
                                occupiedStatus["(b)"] = getString(R.string.txt_disputed)
                            }
                        }
                    } else {
                        if (android.text.TextUtils.isEmpty(statusReimburse)) {
                            statusReimburse += "(a) " + getString(R.string.txt_approved)
                            tmpReimbursementModel.displayFees =
                                "(a) " + tmpReimbursementModel.displayFees
                            occupiedStatus["(a)"] = getString(R.string.txt_approved)
                        } else {
                            if (statusReimburse.contains(getString(R.string.txt_approved))) {
                                tmpReimbursementModel.displayFees =
                                    "(a) " + tmpReimbursementModel.displayFees
                            } else {
                                // Tolls were disputed, so approved parking becomes "(b)".
                                statusReimburse += " = " + OutputUtil.getFeeWithoutCurrencyAsString(
                                    tmpDisputedFee,
                                    mBookingModel!!.currency
                                ) + "\n(b) " + getString(R.string.txt_approved)
                                tmpReimbursementModel.displayFees =
                                    "(b) " + tmpReimbursementModel.displayFees
                                occupiedStatus["(b)"] = getString(R.string.txt_approved)
                            }
                        }
                    }
                } else {
                    if (android.text.TextUtils.isEmpty(statusReimburse)) {
                        statusReimburse += "(a) " + getString(R.string.txt_awaiting_approval)
                        occupiedStatus["(a)"] = getString(R.string.txt_awaiting_approval)
                    }
                    // An unconfirmed booking puts every labelled row under "(a)" awaiting
                    // approval, set only once.
                    tmpReimbursementModel.displayFees =
                        "(a) " + tmpReimbursementModel.displayFees
                }
                reimburseParkingTolls.add(tmpReimbursementModel)
                tmpFee += mBookingModel!!.parking_fees!!
                isReimburseFee = true
            }
        }
        if (mBookingModel!!.isAllow_waiting_time_fees == true) {
            // Waiting time adds to the total but gets no status label and no prefix.
            if (mBookingModel!!.waiting_time_fees!! > 0) {
                tmpReimbursementModel = ReimbursementModel()
                tmpReimbursementModel.reimbursementType = "waiting_time"
                tmpReimbursementModel.name = getString(R.string.booking_detail_lbl_wait_time)
                tmpReimbursementModel.fees = mBookingModel!!.waiting_time_fees
                tmpReimbursementModel.displayFees = OutputUtil.getFeeWithoutCurrencyAsString(
                    tmpReimbursementModel.fees!!, mBookingModel!!.currency
                )
                reimburseParkingTolls.add(tmpReimbursementModel)
                tmpFee += mBookingModel!!.waiting_time_fees!!
                isReimburseFee = true
            }
        }

        val groupOfSelectedCustomReimbursement: MutableList<CustomReimbursementWithFreeValue> =
            arrayListOf()
        // Sorting keeps items of one type together and in type id order, and reorders the list
        // shared with updateDataAmount and the caller.
        if (customReimbursementModelList.size > 1) {
            customReimbursementModelList.sortWith(compareBy { it.vehicleTypeReimbursementId })
        }
        customReimbursementModelList.forEach { customReimbursement ->
            if(customReimbursement.fees == 0.0) {
                return@forEach
            }
                tmpReimbursementModel = ReimbursementModel()
                tmpReimbursementModel.reimbursementType = customReimbursement.reimbursementType
                tmpReimbursementModel.name = customReimbursement.reimbursementName
                tmpReimbursementModel.fees = customReimbursement.fees
                tmpReimbursementModel.displayFees = OutputUtil.getFeeWithoutCurrencyAsString(
                    tmpReimbursementModel.fees!!, mBookingModel!!.currency
                )

                // A custom item is disputed when the booking is confirmed and the item itself is
                // not; its fee joins tmpDisputedFee.
                if (mBookingModel!!.isConfirmed == true) {
                    isDisputed = false
                    if (!customReimbursement.isConfirmed) {
                        isDisputed = true
                        tmpDisputedFee += customReimbursement.fees
                    }

                    if (isDisputed) {
                        // With no label taken yet, this item opens "(a)" as disputed.
                        if (occupiedStatus.entries.isEmpty()  ) {
                            statusReimburse += "(a) " + getString(R.string.txt_disputed) + " = " + OutputUtil.getFeeWithoutCurrencyAsString(
                                tmpDisputedFee, mBookingModel!!.currency
                            )
                            tmpReimbursementModel.displayFees =
                                "(a) " + tmpReimbursementModel.displayFees
                            occupiedStatus["(a)"] = getString(R.string.txt_disputed)
                        } else {
                            // firstEntry is the smallest key, so "(a)" when it is present; its
                            // status decides the label. If "(a)" is approved the disputed item
                            // gets "(b)"; if "(a)" is already disputed the item shares "(a)".
                            val condition = occupiedStatus.firstEntry()
                            var typeStatus: String
                            if (condition == null) {
                                typeStatus = ""
                            } else if(condition.key == "(a)") {
                                if(condition.value.contains(getString(R.string.txt_approved))) {
                                    if(condition.value.contains(getString(R.string.txt_disputed))) {
                                        typeStatus = ""
                                    } else {
                                        statusReimburse += "\n(b) " + getString(R.string.txt_disputed) + " = " + OutputUtil.getFeeWithoutCurrencyAsString(
                                            tmpDisputedFee , mBookingModel!!.currency
                                        )
                                        tmpReimbursementModel.displayFees =
                                            "(b) " + tmpReimbursementModel.displayFees
                                        typeStatus = "(b)"
                                    }
                                }else {
                                    statusReimburse += " = " + OutputUtil.getFeeWithoutCurrencyAsString(
                                        tmpDisputedFee , mBookingModel!!.currency
                                    )
                                    tmpReimbursementModel.displayFees =
                                        "(a) " + tmpReimbursementModel.displayFees
                                    typeStatus = "(a)"
                                }
                            }else {
                                // When the first key is not "(a)", the same choice is made with
                                // the two labels swapped.
                                if (condition.value.contains(getString(R.string.txt_approved))) {
                                    if(condition.value.contains(getString(R.string.txt_disputed))) {
                                        typeStatus = ""
                                    } else {
                                        statusReimburse += " = " + OutputUtil.getFeeWithoutCurrencyAsString(
                                            tmpDisputedFee , mBookingModel!!.currency
                                        )
                                        tmpReimbursementModel.displayFees =
                                            "(a) " + tmpReimbursementModel.displayFees
                                        typeStatus = "(a)"
                                    }
                                }else {
                                    statusReimburse += "\n(b) " + getString(R.string.txt_disputed) + " = " + OutputUtil.getFeeWithoutCurrencyAsString(
                                        tmpDisputedFee , mBookingModel!!.currency
                                    )
                                    tmpReimbursementModel.displayFees =
                                        "(b) " + tmpReimbursementModel.displayFees
                                    typeStatus = "(b)"
                                }
                            }
                            // The chosen label is recorded as disputed, overwriting what that
                            // label held before.
                            occupiedStatus[typeStatus] = getString(R.string.txt_disputed)
                        }
                    } else {
                        // Approved items mirror the disputed case: "(a)" when first or when "(a)"
                        // is approved, otherwise "(b)".
                        if (occupiedStatus.entries.isEmpty()) {
                            statusReimburse += "(a) " + getString(R.string.txt_approved)
                            tmpReimbursementModel.displayFees =
                                "(a) " + tmpReimbursementModel.displayFees
                            occupiedStatus["(a)"] = getString(R.string.txt_approved)
                        } else {
                            val condition = occupiedStatus.firstEntry()
                            var typeStatus: String
                            if (condition == null) {
                                typeStatus = ""
                            } else if(condition.key == "(a)") {
                                if(condition.value.contains(getString(R.string.txt_approved))) {
                                    if(condition.value.contains(getString(R.string.txt_disputed))) {
                                        typeStatus = ""
                                    } else {
                                        tmpReimbursementModel.displayFees = "(a) " + tmpReimbursementModel.displayFees
                                        typeStatus = "(a)"

                                    }
                                }else {
                                    // The size check keeps a second "(b)" approved line out of
                                    // statusReimburse once both labels exist.
                                    if (occupiedStatus.size < 2) statusReimburse += "\n(b) " + getString(R.string.txt_approved)
                                    tmpReimbursementModel.displayFees =
                                        "(b) " + tmpReimbursementModel.displayFees
                                    typeStatus = "(b)"
                                }
                            }else {
                                // When the first key is not "(a)", the labels are swapped as in
                                // the disputed case.
                                if (condition.value.contains(getString(R.string.txt_approved))) {
                                    if(condition.value.contains(getString(R.string.txt_disputed))) {
                                        typeStatus = ""
                                    } else {
                                        if (occupiedStatus.size < 2) statusReimburse += "\n(b) " + getString(R.string.txt_approved)
                                        tmpReimbursementModel.displayFees =
                                            "(b) " + tmpReimbursementModel.displayFees
                                        typeStatus = "(b)"
                                    }
                                }else {
                                    tmpReimbursementModel.displayFees = "(a) " + tmpReimbursementModel.displayFees
                                    typeStatus = "(a)"
                                }
                            }
                            occupiedStatus[typeStatus] = getString(R.string.txt_approved)
                        }
                    }
                } else {
                    // As with parking, an unconfirmed booking sets "(a)" awaiting approval only
                    // once and prefixes each row with "(a)".
                    if (android.text.TextUtils.isEmpty(statusReimburse)) {
                        statusReimburse += "(a) " + getString(R.string.txt_awaiting_approval)
                        occupiedStatus["(a)"] = getString(R.string.txt_awaiting_approval)
                    }
                    tmpReimbursementModel.displayFees =
                        "(a) " + tmpReimbursementModel.displayFees
                }
                reimburseParkingTolls.add(tmpReimbursementModel)
                // fees is non-null here because it was copied from customReimbursement.fees just
                // above.
                tmpFee += tmpReimbursementModel.fees!!

                // The free value is queued once per type, with the fees of its items summed.
                // Example: two items of 8 under one type with a free value of 10 give
                // min(16,10) = 10 here.
                val selectedFreeReimbursement = getSelectedFreeReimbursement(customReimbursement)
                if(selectedFreeReimbursement != null) {
                    val queuedIndex = groupOfSelectedCustomReimbursement.indexOfFirst {
                        it.vehicleTypeReimbursementId == selectedFreeReimbursement.vehicleTypeReimbursementId
                    }
                    if (queuedIndex >= 0) {
                        val queued = groupOfSelectedCustomReimbursement[queuedIndex]
                        groupOfSelectedCustomReimbursement[queuedIndex] =
                            CustomReimbursementWithFreeValue(
                                fees = queued.fees + customReimbursement.fees,
                                vehicleTypeReimbursementId = selectedFreeReimbursement.vehicleTypeReimbursementId,
                                freeValue = selectedFreeReimbursement.freeValue
                            )
                    } else {
                        groupOfSelectedCustomReimbursement.add(
                            CustomReimbursementWithFreeValue(
                                fees = customReimbursement.fees,
                                vehicleTypeReimbursementId = selectedFreeReimbursement.vehicleTypeReimbursementId,
                                freeValue = selectedFreeReimbursement.freeValue
                            )
                        )
                    }
                }
                isReimburseFee = true
        }

        // The list shows in llReimburseFeeView when the rules block is on and in llReimbursement
        // otherwise; with no rows the same container is hidden.
        if (reimburseParkingTolls.size > 0) {
            // list of reimbursement fees
            reimburseAdapter!!.setReimburseList(reimburseParkingTolls)
            if (isShowReimburseRule) binding.llReimburseFeeView.visibility =
                View.VISIBLE
            else binding.llReimbursement.visibility = View.VISIBLE
        } else {
            if (isShowReimburseRule) binding.llReimburseFeeView.visibility =
                View.GONE
            else binding.llReimbursement.visibility = View.GONE
        }

        // Same status gate as updateDataAmount; outside those statuses the shown total has no free
        // value subtracted.
        mBookingModel?.let { booking ->
            if((booking.status != "delivery_completed") && (booking.status != "delivery_in_progress") && (booking.status != "driver_accept_booking")) {
                return@let
            }
            val parkingTolls = getFeesParkingTolls(reimburseParkingTolls)
            // Unlike updateDataAmount, preset and non-preset types share one free total here, with
            // combinations taken over the whole custom list. Example: a total of 60 with a free
            // total of 25 shows 35 and a "-25" row.
            val totalCustomFree = calculateCustomTotalFree(booking, groupOfSelectedCustomReimbursement, parkingTolls)
            // The free row is added only when there is something to subtract.
            if(totalCustomFree > 0) {
                // Custom reimbursement free value
                val reimbursementCustomFree = getCustomReimbursementFree(booking, totalCustomFree)
                reimburseParkingTolls.add(reimbursementCustomFree)
            }

            // Floored at zero so the free value never makes the shown total negative.
            tmpFee = if (tmpFee < totalCustomFree) 0.0 else tmpFee - totalCustomFree
        }


        binding.tvTotalReim.text =
            OutputUtil.getFeeWithoutCurrencyAsString(tmpFee, mBookingModel!!.currency)
        // The legend lists occupiedStatus in key order, one label per line, and disputed entries
        // append the full tmpDisputedFee. Example: "(a)" approved and "(b)" disputed with 9
        // disputed give two lines, the second ending in " = " and the formatted 9.
        if (isReimburseFee) {
            val stringBuilder = StringBuilder()
            if(occupiedStatus.isNotEmpty()) {

                var isFirst = true
                occupiedStatus.forEach { item ->
                    if (isFirst) isFirst = false
                    else stringBuilder.append("\n")

                    if(item.value.contains(getString(R.string.txt_disputed))) {
                        stringBuilder.append(item.key + " " + item.value + " = " + OutputUtil.getFeeWithoutCurrencyAsString(tmpDisputedFee, mBookingModel!!.currency))

                    }else stringBuilder.append(item.key + " " + item.value)
                }
            }

            binding.tvReimbureComment.text = stringBuilder
            binding.tvReimbureComment.visibility = View.VISIBLE
        } else binding.tvReimbureComment.visibility = View.GONE
    }

    /**
     * Replaces the booking and custom list and recomputes the public totals without redrawing the
     * view. tollList and parkingList are cleared first because splitReimburseData only appends to
     * them.
     */
    fun reloadReimburseData(mBooking: BookingModel, reimbursementModelList: MutableList<CustomReimbursementResponseModel>) {
        tollList.clear()
        parkingList.clear()
        mBookingModel = mBooking
        customReimbursementModelList = reimbursementModelList
        splitReimburseData()
        updateDataAmount()
    }

    // Splits the booking's toll and parking fees into tollList and parkingList
    private fun splitReimburseData() {
        // Full-day bookings take toll and parking items from reimbursementModelList by type,
        // ignoring case; other bookings build one toll and one parking entry per location.
        // Whichever source is used must be non-null.
        if (isFullDay) run {
            for (reimbursementModel in mBookingModel!!.reimbursementModelList!!) {
                if (reimbursementModel.reimbursementType.equals("tolls", ignoreCase = true)) {
                    tollList.add(reimbursementModel)
                } else if (reimbursementModel.reimbursementType.equals(
                        "parking",
                        ignoreCase = true
                    )
                ) {
                    parkingList.add(reimbursementModel)
                }
            }
        }
        else {
            var hasFees = false
            for (mLocation: LocationModel in mBookingModel!!.locations!!) {
                // hasFees turns true at the first location with a positive toll or parking fee and
                // then stays true.
                if (!hasFees && (mLocation.tollsFees > 0 || mLocation.parkingFees > 0)) {
                    hasFees = true
                }
                // tollList
                val tollsModel = ReimbursementModel()

                tollsModel.isConfirmed = mLocation.tollsConfirmed
                tollsModel.fees = mLocation.tollsFees
                tollList.add(tollsModel)

                // parkingList
                val parkingModel = ReimbursementModel()
                parkingModel.isConfirmed = mLocation.parkingConfirmed
                parkingModel.fees = mLocation.parkingFees
                parkingList.add(parkingModel)
            }
            // With no positive fee at any location both lists are emptied, so the static rows then
            // depend only on the booking's tolls_fees and parking_fees.
            if (!hasFees) {
                // Clear List
                tollList.clear()
                parkingList.clear()
            }
        }

        // Only with this flag is the custom list sorted here; items with zero fees are passed over
        // in the loop.
        if(isFlowShowConfirmFee) {
            if (customReimbursementModelList.size > 1) {
                customReimbursementModelList.sortWith(compareBy { it.vehicleTypeReimbursementId })
            }
            customReimbursementModelList.forEach { customReimbursement ->
                if(customReimbursement.fees == 0.0) return@forEach
                customReimbursement.convertToReimbursementModel()
            }
        }
    }

    /**
     * Replaces the booking and custom list, recomputes the public totals and then redraws the rows
     * and total. tollList and parkingList are not rebuilt, so they still reflect the last split;
     * initData writes to binding, so the view must exist.
     */
    fun updateFee(mBooking: BookingModel, reimbursementModelList: MutableList<CustomReimbursementResponseModel>) {
        mBookingModel = mBooking
        customReimbursementModelList = reimbursementModelList
        updateDataAmount()
        initData()
    }

    /**
     * Returns the free-value entry of the item's vehicleTypeReimbursementId, or null when the
     * booking has no free values, no custom list or no match; the first match wins if ids repeat.
     */
    private fun getSelectedFreeReimbursement(customReimbursement: CustomReimbursementResponseModel): ReimbursementFreeValueCustom? {
        return mBookingModel?.reimbursementsFreeValue?.let {
            it.custom?.find { item ->
                item.vehicleTypeReimbursementId == customReimbursement.vehicleTypeReimbursementId }
        }
    }

    /**
     * Sums min(fees, free value) for each entry, adds the full-day parking/tolls allowance, adds
     * the combination free values of combinationReimbursements (by default the whole custom list),
     * then caps the total with getFreeMaxCap. Example: entries (12, 10) and (4, 10) give 14.
     * Parking/tolls of 30 with a full-day cap of 20 add 20. A max cap of 25 then returns 25.
     */
    private fun calculateCustomTotalFree(
        booking: BookingModel,
        groupOfSelectedCustomFreeReimbursement: List<CustomReimbursementWithFreeValue>,
        totalFeesParkingTolls: Double = 0.0,
        combinationReimbursements: List<CustomReimbursementResponseModel> = customReimbursementModelList,
    ): Double {
        var totalFree = groupOfSelectedCustomFreeReimbursement.sumOf { minOf(it.fees, it.freeValue) }
        // The full-day allowance applies only to full-day bookings with positive parking/tolls,
        // and is itself capped by freeReimbursementsCapFullday, which is 0 when the vehicle type
        // is missing.
        if(totalFeesParkingTolls > 0 && isFullDay) {
            val freeCapFullDay = booking.vehicle_type?.freeReimbursementsCapFullday ?: 0.0
            totalFree += minOf(totalFeesParkingTolls, freeCapFullDay)
        }

        // Add the free value from reimbursement combinations
        val freeReimbursement = booking.reimbursementsFreeValue
        // Without free values on the booking no combination value is added.
        if(freeReimbursement != null) {
            val freeCombination = getFreeFromCombination(combinationReimbursements, freeReimbursement)
            totalFree += freeCombination
        }
        return minOf(getFreeMaxCap(booking), totalFree)
    }

    /**
     * Builds the negative-amount row that shows the subtracted free total; its name shows the max
     * cap and its amount is min(fee, cap). It has no type or fees set, so getFeesParkingTolls
     * ignores it. Example: fee 25 with cap 70 shows "-25".
     */
    private fun getCustomReimbursementFree(booking: BookingModel, fee: Double): ReimbursementModel {
        val reimbursementCustomFree = ReimbursementModel()
        val freeMaxCap = getFreeMaxCap(booking)
        reimbursementCustomFree.name = getString(
            R.string.txt_free_reimbursement_fee,
            OutputUtil.getFeeWithoutCurrencyAsString(freeMaxCap, booking.currency) )
        val maxFee = minOf(fee, freeMaxCap)
        reimbursementCustomFree.displayFees = "-" + OutputUtil.getFeeWithoutCurrencyAsString(maxFee, booking.currency)
        return reimbursementCustomFree
    }

    /**
     * Full-day bookings with a positive full-day cap and any static fee get the booking cap plus
     * the full-day cap; all others get the booking cap alone, 0 when missing. Example: booking cap
     * 50, full-day cap 20 and tolls 10 give 70.
     */
    private fun getFreeMaxCap(booking: BookingModel): Double {
        val freeReimbursementsCapFullDay = booking.vehicle_type?.freeReimbursementsCapFullday ?: 0.0
        val shouldAddStaticValue = shouldAddStaticReimbursement(freeReimbursementsCapFullDay, booking)
        return if (shouldAddStaticValue) {
            val freeReimbursementMaxCap = booking.freeReimbursementMaxCap ?: 0.0
            val freeCapFullDay = booking.vehicle_type?.freeReimbursementsCapFullday ?: 0.0
            freeReimbursementMaxCap + freeCapFullDay
        } else {
            booking.freeReimbursementMaxCap ?: 0.0
        }
    }

    private fun shouldAddStaticReimbursement(freeReimbursementsCapFullDay: Double, booking: BookingModel) : Boolean {
        return isFullDay &&
                freeReimbursementsCapFullDay > 0.0 &&
                isStaticReimbursementSelected(booking)
    }

    /**
     * True when any toll or parking entry exists or any of the tolls, parking or waiting time fees
     * is above zero; tollList and parkingList must already be filled by splitReimburseData, and
     * the three fee fields must be non-null.
     */
    private fun isStaticReimbursementSelected(booking: BookingModel): Boolean {
        return !(tollList.size <= 0 && (booking.tolls_fees!! <= 0)
                && parkingList.size <= 0 && (booking.parking_fees!! <= 0)
                && (booking.waiting_time_fees!! <= 0))
    }

    /**
     * Same lookup as getSelectedFreeReimbursement, but over a given free-value response; null when
     * it has no custom list or no matching id.
     */
    private fun findFreeReimbursementWithId(vehicleTypeReimbursementId: Int, freeReimbursement: ReimbursementFreeValueResponseModel): ReimbursementFreeValueCustom? {
        return freeReimbursement.custom?.find { it.vehicleTypeReimbursementId == vehicleTypeReimbursementId }
    }
}
