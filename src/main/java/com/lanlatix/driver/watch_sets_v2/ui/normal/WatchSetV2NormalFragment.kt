/*
 * Shows the driver's normal watch sets in a list and opens a detail child fragment to add or edit
 * one. It shows the add button only while the number of normal watch sets is below a limit read
 * from stored settings. onViewCreated runs initData, initView and observeData in that order,
 * because the adapter is only built once a driver has been loaded. Every list the shared view
 * model emits then goes to onWatchSetsChange, which refreshes the adapter and recomputes the add
 * button from the settings limit. Detail screens sit on the child back stack inside
 * flWatchSetDetail, whose background is white while one is open and transparent after onBackPress
 * pops it.
 */
package com.lanlatix.driver.watch_sets_v2.ui.normal

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.lanlatix.driver.util.PreferencesKeys
import androidx.datastore.preferences.core.emptyPreferences
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanlatix.driver.R
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.driver.model.DriverModel
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.databinding.FragmentWatchSetV2NormalBinding
import com.lanlatix.driver.model.WatchSetModel
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.ui.util.setVisible
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.DataStoreHelper
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.convertJsonElementToValue
import com.lanlatix.driver.util.defaultJson
import com.lanlatix.driver.util.mapFallbackJson
import com.lanlatix.driver.util.sharedGson
import com.lanlatix.driver.watch_sets_v2.ui.BaseWatchSetV2Fragment
import com.lanlatix.driver.watch_sets_v2.ui.viewmodel.WatchSetV2ViewModel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Acts as its own click listener, as the adapter's item callback and as the detail screen's
 * listener, so all three routes end in methods of this class.
 */
class WatchSetV2NormalFragment : BaseWatchSetV2Fragment(), View.OnClickListener, WatchSetV2NormalAdapter.WatchSetCallBack, NormalWatchSetDetailFragment.WatchSetDetailListener {
    private lateinit var binding: FragmentWatchSetV2NormalBinding
    /**
     * Koin's sharedViewModel scopes this to the host activity, so sibling fragments read and write
     * the same watchSets.
     */
    private val viewModel: WatchSetV2ViewModel by sharedViewModel()

    /**
     * Stays null when there is no context or no current driver; the adapter is then never created
     * and list updates are skipped through adapter?.
     */
    private var driver: DriverModel? = null
    private var adapter: WatchSetV2NormalAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_watch_set_v2_normal, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initData must run before initView, since initViewWatchSetAdapter checks driver.
        initData()
        initView()
        observeData()
    }

    override fun onClick(v: View) {
        when(v) {
            binding.rlAddWatchSet -> {
                // A new watch set opens with no position and no model, which the detail fragment
                // gets through getInstance.
                openWatchSetDetailScreen(isNewWatchSet = true)
            }
        }
    }

    override fun onWatchSetClick(position: Int, watchSet: WatchSetModel?) {
        openWatchSetDetailScreen(position, watchSet = watchSet, isNewWatchSet = false)
    }

    private fun openWatchSetDetailScreen(position: Int? = null, watchSet: WatchSetModel? = null, isNewWatchSet: Boolean) {
        val fragment = NormalWatchSetDetailFragment.getInstance(position, watchSet, isNewWatchSet)
        // replace keeps a single detail fragment in the container, and addToBackStack lets
        // onBackPress pop it again.
        childFragmentManager.beginTransaction()
            .replace(binding.flWatchSetDetail.id, fragment)
            .addToBackStack(null)
            .commit()

        // The white background hides the list underneath while the detail screen is open.
        binding.flWatchSetDetail.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
    }

    private fun initData() {
        context?.let { driver = DriverUserManager.getCurrentDriverUser(it) }
    }

    private fun observeData() {
        viewModel.watchSets.observe(viewLifecycleOwner) {
            onWatchSetsChange(it)
        }
    }

    private fun initView() {
        binding.rlAddWatchSet.setOnClickListener(this)
        binding.btnDiscardWS.setOnClickListener(this)
        initViewWatchSetAdapter()
    }

    private fun initViewWatchSetAdapter() {
        // With no driver, the RecyclerView gets no adapter or layout manager and stays empty.
        driver?.let {
            adapter = WatchSetV2NormalAdapter(requireContext()).apply {
                setListener(this@WatchSetV2NormalFragment)
            }
            binding.rcvWatchSet.layoutManager = LinearLayoutManager(requireContext())
            binding.rcvWatchSet.adapter = adapter
        }
    }

    private fun onWatchSetsChange(watchSets: ArrayList<WatchSetModel>?) {
        // A null list returns before the progress bar is hidden and before the add
        // button's visibility is updated, so both keep their previous state.
        if (watchSets == null) {
            return
        }

        // Only normal entries are shown and counted, so non-normal sets never count against the
        // limit.
        val normalWatchSets = watchSets.filter { it.isNormal }
        // Passes a new ArrayList built from the filtered copy, leaving the view model's list
        // unchanged.
        adapter?.updateData(ArrayList(normalWatchSets))
        // The progress bar is hidden as soon as the first non-null list arrives, even if it is
        // empty.
        binding.progressBar.visibility = View.GONE
        val currentWatchSetCount = normalWatchSets.size

        val key = "HAWK_SETTINGS"
        // Read the settings from the cached snapshot when available, otherwise block on the data store
        val snapshot = DataStoreHelper.getSnapshot()
        // A cached snapshot avoids touching the data store; a missing key or a decoding exception
        // gives a null setting.
        val setting: SettingsModel? = if (snapshot != null) {
            try {
                val json = snapshot[PreferencesKeys.stringKey(key)]
                (if (json != null) decodeSettings(key, json) else null) as SettingsModel?
            } catch (e: Exception) {
                Dlog.d("Exception reading snapshot for key: $key, returning default: null, error: ${e.message}")
                null
            }
        } else {
            // runBlocking stops the thread running this observer callback, which LiveData runs on
            // the main thread, until the data store's first value is read.
            runBlocking {
                val defaultValue: SettingsModel? = null
                try {
                    val dataStore = DataStoreContextProvider.getDataStore()
                    val result: SettingsModel? = if (dataStore != null) {
                        // catch replaces a failing data flow with empty preferences, so the lookup
                        // yields null instead of throwing.
                        val value = dataStore.data
                            .catch { e ->
                                Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
                                emit(emptyPreferences())
                            }
                            .map { preferences ->
                                if (MainApplication.isDebugMode()) {
                                    // Long messages are split into lines and logged only in debug
                                    // builds.
                                    for (line in Dlog.buildLongLogMsg("Getting data for key: $key, type: ${SettingsModel::class}")) {
                                        Log.d("DLVR_LOG", line)
                                    }
                                }
                                // first() below takes just the current preferences, so later
                                // changes to the store are not observed here.
                                val json = preferences[PreferencesKeys.stringKey(key)]
                                (if (json != null) decodeSettings(key, json) else null) as SettingsModel?
                            }
                            .first()
                        if (MainApplication.isDebugMode()) {
                            for (line in Dlog.buildLongLogMsg("Retrieved data for \nkey: $key, \nfinalResult: $value, \nresultType: ${value?.javaClass?.name}")) {
                                Log.d("DLVR_LOG", line)
                            }
                        }
                        value
                    } else {
                        null
                    }
                    // defaultValue is null, so a missing entry and a failed read both leave
                    // setting null.
                    if (result == null) {
                        Dlog.d("No data found for key: $key, returning default value: $defaultValue")
                        defaultValue
                    } else {
                        result
                    }
                } catch (e: Exception) {
                    // Any exception from getting the store, mapping or first() ends here with the
                    // null default.
                    Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
                    defaultValue
                }
            }
        }
        // Without settings the limit is 0, so a count of 0 or more hides the add button.
        val maxWatchSetCount = if (setting != null) setting.watch_set_max_limit else 0

        // For example, 2 normal sets with a limit of 3 shows the button, and 3 sets with a limit
        // of 3 hides it.
        binding.rlAddWatchSet.setVisible(currentWatchSetCount < maxWatchSetCount)
    }

    // Decodes the stored settings JSON, falling back to a map or Gson when kotlinx.serialization fails
    private fun decodeSettings(key: String, json: String): Any? {
        return try {
            // kotlinx.serialization is tried first; any exception falls through to a fallback and
            // then to null.
            defaultJson.decodeFromString(SettingsModel.serializer(), json)
        } catch (e: Exception) {
            Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
            // The fallback is chosen only by whether SettingsModel's class name contains "Map".
            if (SettingsModel::class.java.name.contains("Map")) {
                try {
                    val map = mapFallbackJson.decodeFromString(
                        MapSerializer(String.serializer(), JsonElement.serializer()), json
                    )
                    // Each JsonElement value is turned into a plain value by
                    // convertJsonElementToValue and collected into a HashMap.
                    HashMap(map.mapValues { convertJsonElementToValue(it.value) })
                } catch (e1: Exception) {
                    Dlog.d("Map fallback deserialization failed for key: $key, error: ${e1.message}")
                    null
                }
            } else {
                try {
                    // Gson parses into SettingsModel by reflection, and a parse failure is logged
                    // and returns null.
                    sharedGson.fromJson(json, SettingsModel::class.java)
                } catch (e1: Exception) {
                    Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${e1.message}")
                    null
                }
            }
        }
    }

    override fun onBackPress() {
        if (childFragmentManager.backStackEntryCount >= 0) {
            // popBackStack is asynchronous, so the detail fragment is removed after this method
            // returns.
            childFragmentManager.popBackStack()
            // A transparent background lets the list show through again once the detail screen is
            // gone.
            binding.flWatchSetDetail.setBackgroundColor(ContextCompat.getColor(requireContext(), android.R.color.transparent))
        }
    }
}
