/*
 * Shows a booking's reimbursement fees as a list with a status legend and a total, optionally
 * under a rules text whose link comes from stored settings. onCreate takes the booking and the
 * rules flag from saved state or the arguments bundle. onViewCreated then runs initUI,
 * splitReimburseData and initData in that order. splitReimburseData fills the toll, parking and
 * combined lists, and initData groups the combined list into rows, tags each with (a) or (b) and
 * writes matching lines into the sorted occupiedStatus legend. updateFee clears that shared state
 * and reruns the last two steps for a new booking.
 */
package com.lanlatix.driver.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanlatix.driver.R
import com.lanlatix.driver.adapter.ReimburseFeeViewAdapter
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.databinding.FragmentReimburseFeeViewBinding
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.CustomReimbursementWithFreeValue
import com.lanlatix.driver.model.apiresult.ReimbursementFreeValueCustom
import com.lanlatix.driver.model.apiresult.ReimbursementModel
import com.lanlatix.driver.util.DataStoreContextProvider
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
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement

class CompletedReimburseFeeViewFragment : Fragment() {
    private lateinit var binding: FragmentReimburseFeeViewBinding
    /**
     * Null until onCreate restores it. splitReimburseData does nothing without it, so initData
     * then builds no rows and reaches the booking only through safe calls.
     */
    private var mBookingModel: BookingModel? = null
    /**
     * True only when time_type equals full_day, ignoring case; a null time_type gives false. It
     * decides where splitReimburseData takes tolls and parking from.
     */
    private var isFullDay = false
    private var reimburseAdapter: ReimburseFeeViewAdapter? = null
    /**
     * Controls whether the rules block is shown and which container, llReimburseFeeView or
     * llReimbursement, initData shows or hides.
     */
    private var isShowReimburseRule = false
    /**
     * Per-type rows from splitReimburseData; they reach totalReimbursementList only when the
     * booking allows that fee type.
     */
    private val tollList = ArrayList<ReimbursementModel>()
    private val parkingList = ArrayList<ReimbursementModel>()
    /**
     * Maps a legend tag to its status text. The TreeMap keeps keys sorted, so (a) is listed before
     * (b), and writing a tag again replaces its text instead of adding a line.
     */
    private val occupiedStatus = TreeMap<String, String>()
    /**
     * Input for initData, filled only by splitReimburseData. Both only append, so it must be
     * cleared before refilling, as updateFee does.
     */
    private val totalReimbursementList = ArrayList<ReimbursementModel>()

    companion object {
        // onCreate reads the bundle under BUNDLE_BOOKING, a parcelable booking, and
        // BUNDLE_SHOULD_SHOW_REIMBURSE_RULE; a missing flag reads as false.
        fun newInstance(bundleParam: Bundle): CompletedReimburseFeeViewFragment {
            val fragment = CompletedReimburseFeeViewFragment()
            fragment.arguments = bundleParam
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScreenshotUtil.prevent(this)
        // Saved state is checked before arguments, so a recreated fragment keeps the booking last
        // held, including one passed to updateFee.
        if (savedInstanceState != null) {
            // Restore value of members from saved state
            mBookingModel = savedInstanceState.getParcelable("BUNDLE_BOOKING")
            isShowReimburseRule = savedInstanceState.getBoolean("BUNDLE_SHOULD_SHOW_REIMBURSE_RULE")
        } else if (arguments != null) {
            mBookingModel = requireArguments().getParcelable("BUNDLE_BOOKING")
            isShowReimburseRule =
                requireArguments().getBoolean("BUNDLE_SHOULD_SHOW_REIMBURSE_RULE")
        }
        isFullDay = mBookingModel?.time_type.equals("full_day", ignoreCase = true)
        savedInstanceState?.clear()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Uses the same keys as the arguments, so onCreate reads either source the same way.
        outState.putParcelable("BUNDLE_BOOKING", mBookingModel)
        outState.putBoolean("BUNDLE_SHOULD_SHOW_REIMBURSE_RULE", isShowReimburseRule)
        super.onSaveInstanceState(outState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding is lateinit, so any method that touches it before this runs throws.
        binding = FragmentReimburseFeeViewBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters. initUI creates reimburseAdapter, which initData dereferences with !!,
        // and splitReimburseData fills totalReimbursementList, which initData groups.
        initUI()
        splitReimburseData()
        initData()
    }

    private fun initUI() {
        if (isShowReimburseRule) {
            binding.llReimburseRule.visibility = View.VISIBLE
            binding.tvReimburseRules.text =
                context?.getString(R.string.txt_reimburse_rules).plus(":")
            // When a snapshot exists it is read synchronously, and any exception from reading or
            // decoding it leaves model null.
            val snapshot = DataStoreHelper.snapshot
            val model: SettingsModel? = if (snapshot != null) {
                try {
                    readSettings(snapshot, "HAWK_SETTINGS")
                } catch (e: Exception) {
                    Dlog.d("Exception reading snapshot for key: HAWK_SETTINGS, returning default: null, error: ${e.message}")
                    null
                }
            } else {
                // Without a snapshot, runBlocking holds the calling main thread until the
                // DataStore read returns a value or the default.
                runBlocking { loadSettings("HAWK_SETTINGS", null) }
            }
            // The body text and link are set only when a limit URL is stored; otherwise only the
            // heading with its colon is filled.
            if (model?.reimbursement_max_limit_url != null) {
                val linkWebPage = model.reimbursement_max_limit_url
                val clickText = getString(R.string.txt_reimburse_rules_body_here)
                val content =
                    if (LanlatixGlobal.getCountry_code(requireContext()) == "ph")
                        getString(R.string.txt_reimburse_rules_body_ph)
                    else
                        getString(R.string.txt_reimburse_rules_body)
                val titleActionBar = getString(R.string.txt_reimburse_rules)

                linkWebPage?.let {
                    TextUtils.setTextWithURL(
                        requireContext(), binding.tvReimburseRulesBody, content,
                        clickText, it, R.color.cl_default, titleActionBar
                    )
                }
            }
        } else {
            binding.llReimburseRule.visibility = View.GONE
        }
        // The adapter starts with the booking's reimbursementModelList; initData replaces those
        // rows through setReimburseList only when it builds at least one row.
        reimburseAdapter = ReimburseFeeViewAdapter(
            requireContext(), mBookingModel?.reimbursementModelList,
            mBookingModel?.currency.toString()
        )
        // Turns off vertical scrolling in the list itself.
        binding.rvReimburseFee.layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean = false
        }
        binding.rvReimburseFee.adapter = reimburseAdapter
    }

    // Reads the settings stored under the key, falling back to other decoders when kotlinx decoding fails.
    private fun readSettings(preferences: Preferences, key: String): SettingsModel? {
        val type: KClass<*> = SettingsModel::class
        val value: Any? = when (type) {
            String::class -> preferences[stringPreferencesKey(key)]
            Int::class -> preferences[intPreferencesKey(key)]
            Long::class -> preferences[longPreferencesKey(key)]
            Float::class -> preferences[floatPreferencesKey(key)]
            Double::class -> preferences[doublePreferencesKey(key)]
            Boolean::class -> preferences[booleanPreferencesKey(key)]
            else -> {
                // Settings are kept as a JSON string under a string key; a missing key gives null
                // without any decoding.
                val json = preferences[stringPreferencesKey(key)]
                if (json != null) {
                    try {
                        defaultJson.decodeFromString(SettingsModel.serializer(), json)
                    } catch (e: Exception) {
                        Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                        // The fallback depends on the class name. Names containing Map decode into
                        // a HashMap of converted JSON values, others go through Gson, and a
                        // failing fallback yields null.
                        if (SettingsModel::class.java.name.contains("Map")) {
                            try {
                                val map = mapFallbackJson.decodeFromString(
                                    MapSerializer(String.serializer(), JsonElement.serializer()),
                                    json
                                )
                                HashMap(map.mapValues { convertJsonElementToValue(it.value) })
                            } catch (e1: Exception) {
                                Dlog.d("Map fallback deserialization failed for key: $key, error: ${e1.message}")
                                null
                            }
                        } else {
                            try {
                                sharedGson.fromJson(json, SettingsModel::class.java)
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
        // Every path ends here, so the result is null for a missing key or when all decoders fail.
        return value as SettingsModel?
    }

    private suspend fun loadSettings(key: String, defaultValue: SettingsModel?): SettingsModel? {
        try {
            var result: SettingsModel? = null
            // With no dataStore the read is skipped and the method returns defaultValue.
            val dataStore = DataStoreContextProvider.dataStore
            if (dataStore != null) {
                // Errors from the data flow are replaced by empty preferences, so readSettings
                // finds no key and the default is returned instead of the exception escaping.
                // first() takes the current value and stops collecting, so later changes are not
                // followed.
                val finalResult = dataStore.data
                    .catch { e ->
                        Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
                        emit(emptyPreferences())
                    }
                    .map { preferences ->
                        if (MainApplication.isDebugMode()) {
                            // Runs only in debug mode; Dlog.buildLongLogMsg splits long messages
                            // into lines before each is logged.
                            for (line in Dlog.buildLongLogMsg(arrayOf("Getting data for key: $key, type: ${SettingsModel::class}"))) {
                                Log.d("DLVR_LOG", line)
                            }
                        }
                        readSettings(preferences, key)
                    }
                    .first()
                if (MainApplication.isDebugMode()) {
                    val message = "Retrieved data for \nkey: $key, \nfinalResult: $finalResult, \nresultType: ${finalResult?.javaClass?.name}"
                    for (line in Dlog.buildLongLogMsg(arrayOf(message))) {
                        Log.d("DLVR_LOG", line)
                    }
                }
                result = finalResult
            }
            // A null result, whether from no store, no key or a failed decode, is mapped to
            // defaultValue.
            if (result == null) {
                Dlog.d("No data found for key: $key, returning default value: $defaultValue")
                return defaultValue
            }
            return result
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the calling coroutine is not swallowed by the general
            // catch below, which would otherwise return the default.
            throw e
        } catch (e: Exception) {
            Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
            return defaultValue
        }
    }

    /**
     * Turns totalReimbursementList into display rows, assigns legend tags, shows or hides the
     * containers and writes the total and legend text.
     */
    private fun initData() {
        // Set to true as soon as any toll, parking or custom item has isConfirmed false; it
        // switches the legend to the approved and disputed split.
        var allConfirmed = false
        var isCustom = false
        // Sum of the row fees. For in-progress or completed deliveries it is later reduced by the
        // booking's free amount.
        var finalTotalReimburse = 0.0
        // Sum of the fees of every unconfirmed item across all types; it is shown on the disputed
        // legend line.
        var disputedTotal = 0.0
        val reimburses = ArrayList<ReimbursementModel>()
        val freeReimburses = ArrayList<CustomReimbursementWithFreeValue>()
        // groupBy keeps the order in which types first appear, so rows follow the order of
        // splitReimburseData: tolls, parking, waiting time, then custom types.
        totalReimbursementList.groupBy {
            it.reimbursementType
        }.forEach { (reimburseType, listReimburse) ->
            when (reimburseType) {
                "waiting_time" -> {
                    val reimburseModel = ReimbursementModel()
                    reimburseModel.reimbursementType = "waiting_time"
                    reimburseModel.name = getString(R.string.booking_detail_lbl_wait_time)
                    // The waiting row uses the booking-level fee and is always confirmed, so in
                    // the disputed legend it gets (b).
                    reimburseModel.fees = mBookingModel!!.waiting_time_fees
                    reimburseModel.displayFees = OutputUtil.getFeeWithoutCurrencyAsString(
                        reimburseModel.fees!!, mBookingModel!!.currency
                    )
                    reimburseModel.isConfirmed = true
                    reimburses.add(reimburseModel)
                    finalTotalReimburse += mBookingModel!!.waiting_time_fees!!
                    isCustom = true
                }
                "tolls" -> {
                    var isDisputed = false
                    // Item fees only feed disputedTotal, while the row shows the booking-level
                    // tolls_fees. With items 5 confirmed and 3 unconfirmed and tolls_fees 8,
                    // disputedTotal grows by 3, the row shows 8 and is marked disputed, and 8 is
                    // added to the total.
                    listReimburse.forEach {
                        if (!it.isConfirmed!!) {
                            disputedTotal += it.fees!!
                            allConfirmed = true
                            isDisputed = true
                        }
                    }
                    val reimburseModel = ReimbursementModel()
                    reimburseModel.reimbursementType = "tolls"
                    reimburseModel.name = getString(R.string.booking_detail_lbl_tolls)
                    reimburseModel.fees = mBookingModel!!.tolls_fees
                    reimburseModel.displayFees = OutputUtil.getFeeWithoutCurrencyAsString(
                        reimburseModel.fees!!, mBookingModel!!.currency
                    )
                    reimburseModel.isConfirmed = !isDisputed
                    reimburses.add(reimburseModel)
                    finalTotalReimburse += mBookingModel!!.tolls_fees!!
                    isCustom = true
                }
                "parking" -> {
                    // Follows the same rule as tolls, with parking_fees as the row fee.
                    var isDisputed = false
                    listReimburse.forEach {
                        if (!it.isConfirmed!!) {
                            disputedTotal += it.fees!!
                            allConfirmed = true
                            isDisputed = true
                        }
                    }
                    val reimburseModel = ReimbursementModel()
                    reimburseModel.reimbursementType = "parking"
                    reimburseModel.name = getString(R.string.booking_detail_lbl_parking)
                    reimburseModel.fees = mBookingModel!!.parking_fees
                    reimburseModel.displayFees = OutputUtil.getFeeWithoutCurrencyAsString(
                        reimburseModel.fees!!, mBookingModel!!.currency
                    )
                    reimburseModel.isConfirmed = !isDisputed
                    reimburses.add(reimburseModel)
                    finalTotalReimburse += mBookingModel!!.parking_fees!!
                    isCustom = true
                }
                else -> {
                    // Custom items are grouped again by vehicleTypeReimbursementId, one row per
                    // id. Each row takes its name and type from the last item in its group.
                    listReimburse.groupBy {
                        it.vehicleTypeReimbursementId
                    }.forEach { (_, listReimburse) ->
                        val reimburseModel =
                            ReimbursementModel()
                        var tempTotal = 0.0
                        var isDisputed = false
                        // Confirmed fees go to tempTotal and unconfirmed ones to disputedTotal.
                        // With items 30 confirmed and 20 unconfirmed, the row adds 30,
                        // disputedTotal grows by 20 and the row is marked disputed.
                        listReimburse.forEach {
                            if (!it.isConfirmed!!) {
                                allConfirmed = true
                                isDisputed = true
                                disputedTotal += it.fees!!
                            } else {
                                tempTotal += it.fees!!
                            }
                            reimburseModel.name = it.name
                            reimburseModel.reimbursementType = it.reimbursementType
                            getSelectedFreeReimbursement(it)?.apply {
                                val customCalcWithFreeValue = CustomReimbursementWithFreeValue(
                                    it.fees!!,
                                    this.vehicleTypeReimbursementId,
                                    this.freeValue
                                )
                                freeReimburses.add(customCalcWithFreeValue)
                            }
                        }
                        // The row fee is its starting fees plus only the confirmed sum, and that
                        // same amount is added to finalTotalReimburse.
                        reimburseModel.fees = reimburseModel.fees?.plus(tempTotal)
                        reimburseModel.displayFees =
                            OutputUtil.getFeeWithoutCurrencyAsString(
                                reimburseModel.fees!!, mBookingModel!!.currency
                            )
                        reimburseModel.isConfirmed = !isDisputed
                        reimburses.add(reimburseModel)
                        finalTotalReimburse += reimburseModel.fees!!
                        isCustom = true
                    }
                }
            }
        }
        // A confirmed booking with any dispute gives confirmed rows (b) approved and disputed rows
        // (a) disputed. A confirmed booking with no dispute tags every row (a) approved. An
        // unconfirmed booking tags every row (a) awaiting approval. Each run takes only one of
        // these branches, so (a) never holds two texts.
        reimburses.forEach { reimburse ->
            if (mBookingModel!!.isConfirmed == true) {
                if (allConfirmed) {
                    if (reimburse.isConfirmed == true) {
                        reimburse.displayFees = "(b) ${reimburse.displayFees}"
                        occupiedStatus["(b)"] = getString(R.string.txt_approved)
                    } else {
                        reimburse.displayFees = "(a) ${reimburse.displayFees}"
                        occupiedStatus["(a)"] = getString(R.string.txt_disputed)
                    }
                } else {
                    reimburse.displayFees = "(a) ${reimburse.displayFees}"
                    occupiedStatus["(a)"] = getString(R.string.txt_approved)
                }
            } else {
                reimburse.displayFees = "(a) ${reimburse.displayFees}"
                occupiedStatus["(a)"] = getString(R.string.txt_awaiting_approval)
            }
        }

        // Only one container changes, chosen by isShowReimburseRule; the other keeps its current
        // visibility.
        if (reimburses.size > 0) {
            reimburseAdapter!!.setReimburseList(reimburses)
            if (isShowReimburseRule) {
                binding.llReimburseFeeView.visibility = View.VISIBLE
            } else {
                binding.llReimbursement.visibility = View.VISIBLE
            }
        } else {
            if (isShowReimburseRule) {
                binding.llReimburseFeeView.visibility = View.GONE
            } else {
                binding.llReimbursement.visibility = View.GONE
            }
        }

        // The free row and the deduction apply only to these two statuses, and both
        // freeReimbursementMaxCap and free_reimbursements must be non-null here.
        mBookingModel?.let { booking ->
            if (booking.status == "delivery_completed" || booking.status == "delivery_in_progress") {
                val freeReimbursementAmount = booking.free_reimbursements
                val freeReimbursementFeeMax =
                    booking.freeReimbursementMaxCap!!

                // The free row is appended only for a positive cap.
                if (freeReimbursementFeeMax > 0) {
                    reimburses.add(getCustomReimbursementFree(booking))
                }

                // Clamps to zero when the summed reimbursements are below the free amount,
                // otherwise subtracts the free amount. With free 80, a total of 50 gives 0 and a
                // total of 100 gives 20.
                finalTotalReimburse =
                    if (finalTotalReimburse < freeReimbursementAmount!!) 0.0 else finalTotalReimburse - freeReimbursementAmount
            }
        }

        // Formatted after any deduction, so a booking with no rows shows zero.
        binding.tvTotalReim.text =
            OutputUtil.getFeeWithoutCurrencyAsString(finalTotalReimburse, mBookingModel?.currency)
        // isCustom is true only when at least one row was built, so the legend is shown only
        // alongside rows.
        if (isCustom) {
            val mutableStringStatus = StringBuilder()
            var isFirst = true
            if (!occupiedStatus.isEmpty()) {
                // Lines are joined by newlines in TreeMap order. With (a) disputed, (b) approved
                // and disputedTotal 20, the first line is the (a) text followed by = and the
                // formatted 20, and the second line is the (b) text.
                for ((key, value) in occupiedStatus) {
                    if (isFirst) {
                        isFirst = false
                    } else {
                        mutableStringStatus.append("\n")
                    }
                    // The disputed line is found by matching the localized disputed text, and only
                    // that line gets the disputed sum appended.
                    if (value.contains(getString(R.string.txt_disputed))) {
                        mutableStringStatus.append("$key $value = ${
                            OutputUtil.getFeeWithoutCurrencyAsString(
                                disputedTotal,
                                mBookingModel!!.currency
                            )
                        }")
                    } else {
                        mutableStringStatus.append("$key $value")
                    }
                }
            }
            binding.tvReimbureComment.text = mutableStringStatus.toString()
            binding.tvReimbureComment.visibility = View.VISIBLE
        } else {
            binding.tvReimbureComment.visibility = View.GONE
        }
    }

    /**
     * Builds totalReimbursementList in a fixed order: tolls, parking, waiting time, then custom
     * items. It does nothing without a booking.
     */
    private fun splitReimburseData() {
        if (mBookingModel != null) {
            // Full-day bookings take tolls and parking from reimbursementModelList, and other
            // types there are ignored.
            if (isFullDay) {
                mBookingModel!!.reimbursementModelList?.forEach {
                    if (it.reimbursementType == "tolls") {
                        tollList.add(it)
                    } else if (it.reimbursementType == "parking") {
                        parkingList.add(it)
                    }
                }
            } else {
                // Other bookings build one toll row and one parking row per location from its fee
                // and confirmed fields, including rows whose fee is zero.
                var hasData = false
                val locations = mBookingModel!!.locations
                locations?.forEach {
                    // && binds tighter than ||, so this reads as (!hasData && tollsFees > 0) ||
                    // parkingFees > 0. Either way hasData ends true if any location has a positive
                    // toll or parking fee.
                    if (!hasData && it.tollsFees > 0 || it.parkingFees > 0) {
                        hasData = true
                    }
                    ReimbursementModel().apply {
                        this.isConfirmed = it.tollsConfirmed
                        this.fees = it.tollsFees
                        this.reimbursementType = "tolls"
                        this.name = getString(R.string.booking_detail_lbl_tolls)
                        tollList.add(this)
                    }
                    ReimbursementModel().apply {
                        this.isConfirmed = it.parkingConfirmed
                        this.fees = it.parkingFees
                        this.reimbursementType = "parking"
                        this.name = getString(R.string.booking_detail_lbl_parking)
                        parkingList.add(this)
                    }
                }
                // When no location had a positive fee, both lists are emptied so no zero rows
                // appear.
                if (!hasData) {
                    tollList.clear()
                    parkingList.clear()
                }
            }
            // Each type enters the combined list only when its allow flag is true; null counts as
            // not allowed.
            if (mBookingModel!!.isAllow_tolls_fees == true) {
                totalReimbursementList.addAll(tollList)
            }
            if (mBookingModel!!.isAllow_parking_fees == true) {
                totalReimbursementList.addAll(parkingList)
            }
            if (mBookingModel!!.isAllow_waiting_time_fees == true) {
                // Waiting time is added only when it is allowed and positive, and the !! needs
                // waiting_time_fees to be set whenever it is allowed.
                if (mBookingModel!!.waiting_time_fees!! > 0) {
                    val waitingTimeFees = ReimbursementModel()
                    waitingTimeFees.reimbursementType = "waiting_time"
                    waitingTimeFees.name = getString(R.string.booking_detail_lbl_wait_time)
                    waitingTimeFees.fees = mBookingModel!!.waiting_time_fees
                    waitingTimeFees.displayFees =
                        OutputUtil.getFeeWithoutCurrencyAsString(
                            waitingTimeFees.fees!!,
                            mBookingModel!!.currency
                        )
                    totalReimbursementList.add(waitingTimeFees)
                }
            }
            // Sorts the booking's own customReimbursements in place by position, so the order also
            // changes on the booking object.
            mBookingModel?.customReimbursements?.apply {
                if (size > 1) {
                    sortBy { it.position }
                }
            }
            mBookingModel?.customReimbursements?.forEach {
                // Items whose fee is exactly 0.0 are skipped, and return@forEach moves on to the
                // next item.
                if (it.fees == 0.0) {
                    return@forEach
                }
                totalReimbursementList.add(it.convertToReimbursementModel())
            }
        }
    }

    /**
     * Rebuilds the split lists and legend entries from the new booking, then runs initData again.
     */
    fun updateFee(mBooking: BookingModel) {
        // The collections are cleared first because splitReimburseData and initData only append to
        // them. binding and reimburseAdapter must already exist, so this may only be called after
        // onViewCreated.
        mBookingModel = mBooking
        isFullDay = mBookingModel?.time_type.equals("full_day", ignoreCase = true)
        tollList.clear()
        parkingList.clear()
        occupiedStatus.clear()
        totalReimbursementList.clear()
        splitReimburseData()
        initData()
    }

    /**
     * Unconfirmed items never match, and isConfirmed must be non-null. Otherwise the result is the
     * first free-value entry with the same vehicleTypeReimbursementId, or null.
     */
    private fun getSelectedFreeReimbursement(customReimbursement: ReimbursementModel): ReimbursementFreeValueCustom? {
        if (!customReimbursement.isConfirmed!!) {
            return null
        }
        return mBookingModel?.reimbursementsFreeValue?.custom?.firstOrNull {
            it.vehicleTypeReimbursementId == customReimbursement.vehicleTypeReimbursementId
        }
    }

    /**
     * Builds the free row for display only. Its name puts the formatted cap into the string
     * resource, displayFees shows free_reimbursements, and fees, type and isConfirmed keep the
     * model's defaults.
     */
    private fun getCustomReimbursementFree(booking: BookingModel): ReimbursementModel {
        val reimburseItem = ReimbursementModel()
        reimburseItem.name =
            getString(
                R.string.txt_free_reimbursement_fee,
                OutputUtil.getFeeWithoutCurrencyAsString(
                    booking.freeReimbursementMaxCap!!,
                    booking.currency
                )
            )
        reimburseItem.displayFees = OutputUtil.getFeeWithoutCurrencyAsString(
            booking.free_reimbursements!!,
            booking.currency
        )
        return reimburseItem
    }
}
