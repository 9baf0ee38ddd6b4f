/*
 * Hosts the watch set settings flow: a root settings fragment fills one container, and its click
 * callbacks push time type, home and watch set sub-screens onto the back stack. onCreate wires the
 * views, starts observing the view model's watch set list and then requests the list and the
 * recheck status. The toolbar title and subtitle follow whichever fragment is in the container
 * after each back stack change. Settings stored as JSON under one preferences key are read lazily,
 * from an in-memory snapshot when one exists and otherwise by blocking on the DataStore. They
 * supply the help link and the watch set limit.
 */
package com.lanlatix.driver.watch_sets_v2.ui.new_request_settings

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.fragment.app.Fragment
import com.lanlatix.driver.R
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.base.BaseEventHandlerActivity
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.databinding.ActivityNewRequestSettingsBinding
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.DataStoreHelper
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.convertJsonElementToValue
import com.lanlatix.driver.util.extensions.StringUtils
import com.lanlatix.driver.util.getDefaultJson
import com.lanlatix.driver.util.getMapFallbackJson
import com.lanlatix.driver.util.getSharedGson
import com.lanlatix.driver.watch_sets_v2.ui.go_home.WatchSetV2HomeFragment
import com.lanlatix.driver.watch_sets_v2.ui.normal.WatchSetV2NormalFragment
import com.lanlatix.driver.watch_sets_v2.ui.time_types.WatchSetV2TimeTypeFragment
import com.lanlatix.driver.watch_sets_v2.ui.viewmodel.WatchSetV2ViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.reflect.KClass

/**
 * Receives the root fragment's clicks through OnSettingsClickListener and turns each one into a
 * sub-screen in the shared container.
 */
class WatchSetV2Activity : BaseEventHandlerActivity(), WatchSetV2Fragment.OnSettingsClickListener {
    /**
     * Injected through Koin's viewModel delegate, so it is created on first access and scoped to
     * this activity.
     */
    private val viewModel: WatchSetV2ViewModel by viewModel<WatchSetV2ViewModel>()
    /**
     * Assigned in onCreate before initView and observeData run, since both read it right away.
     */
    private lateinit var binding: ActivityNewRequestSettingsBinding

    /**
     * Computed once, on the first help button tap or watch set emission, and kept for the
     * activity's lifetime; a null result is cached too, so a failed read is not retried.
     */
    private val settings: SettingsModel? by lazy {
        val key = "HAWK_SETTINGS"
        // Read from the cached snapshot when available, otherwise load from the DataStore
        val snapshot = DataStoreHelper.snapshot
        if (snapshot != null) {
            var cached: SettingsModel? = null
            try {
                val type: KClass<*> = SettingsModel::class
                // Since the type is SettingsModel, none of the primitive branches match, and the
                // else branch decodes a JSON string stored under a string key.
                val value: Any? = when (type) {
                    String::class -> snapshot[stringPreferencesKey(key)]
                    Int::class -> snapshot[intPreferencesKey(key)]
                    Long::class -> snapshot[longPreferencesKey(key)]
                    Float::class -> snapshot[floatPreferencesKey(key)]
                    Double::class -> snapshot[doublePreferencesKey(key)]
                    Boolean::class -> snapshot[booleanPreferencesKey(key)]
                    else -> {
                        val json = snapshot[stringPreferencesKey(key)]
                        if (json != null) {
                            try {
                                // Decodes with the shared kotlinx Json instance; any exception
                                // drops to the fallback decoders below instead of ending the read.
                                getDefaultJson().decodeFromString(SettingsModel.serializer(), json)
                            } catch (e: Exception) {
                                Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                                if (SettingsModel::class.java.name.contains("Map")) {
                                    try {
                                        val map = getMapFallbackJson().decodeFromString(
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
                                        // Gson retry for JSON the kotlinx serializer rejects; if
                                        // this also fails, the value is logged and becomes null.
                                        getSharedGson().fromJson(json, SettingsModel::class.java)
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
                // A null value leaves cached as null, which is the property's result when nothing
                // is stored.
                val model = value as SettingsModel?
                if (model != null) {
                    cached = model
                }
            } catch (e: Exception) {
                // Any exception while reading or casting is logged and the property resolves to
                // null instead of crashing the caller.
                Dlog.d("Exception reading snapshot for key: $key, returning default: null, error: ${e.message}")
            }
            cached
        } else {
            // Blocks the calling thread until the DataStore's first emission; callers here are the
            // click listener and the LiveData observer, both on the main thread.
            runBlocking<SettingsModel?> {
                val defaultValue: SettingsModel? = null
                try {
                    var result: SettingsModel? = null
                    // With no DataStore available, result stays null and the default is returned.
                    val dataStore = DataStoreContextProvider.dataStore
                    if (dataStore != null) {
                        // first() takes only the currently stored preferences and then stops
                        // collecting, so later writes are not picked up by this lazy value.
                        val value = dataStore.data
                            .catch { e ->
                                Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
                                // A failing read is replaced by empty preferences, so the lookup
                                // below yields null instead of throwing out of the flow.
                                emit(emptyPreferences())
                            }
                            .map { preferences ->
                                if (MainApplication.isDebugMode()) {
                                    for (line in Dlog.buildLongLogMsg(arrayOf("Getting data for key: $key, type: ${SettingsModel::class}"))) {
                                        Log.d("DLVR_LOG", line)
                                    }
                                }
                                val type: KClass<*> = SettingsModel::class
                                val data: Any? = when (type) {
                                    String::class -> preferences[stringPreferencesKey(key)]
                                    Int::class -> preferences[intPreferencesKey(key)]
                                    Long::class -> preferences[longPreferencesKey(key)]
                                    Float::class -> preferences[floatPreferencesKey(key)]
                                    Double::class -> preferences[doublePreferencesKey(key)]
                                    Boolean::class -> preferences[booleanPreferencesKey(key)]
                                    else -> {
                                        val json = preferences[stringPreferencesKey(key)]
                                        if (json != null) {
                                            try {
                                                // Same decode chain as the snapshot path: kotlinx
                                                // first, then a fallback decoder, then null.
                                                getDefaultJson().decodeFromString(SettingsModel.serializer(), json)
                                            } catch (e: Exception) {
                                                Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                                                if (SettingsModel::class.java.name.contains("Map")) {
                                                    try {
                                                        val map = getMapFallbackJson().decodeFromString(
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
                                                        getSharedGson().fromJson(json, SettingsModel::class.java)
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
                                data as SettingsModel?
                            }
                            .first()
                        if (MainApplication.isDebugMode()) {
                            val message = "Retrieved data for \nkey: $key, \nfinalResult: $value, \nresultType: ${value?.javaClass?.name}"
                            for (line in Dlog.buildLongLogMsg(arrayOf(message))) {
                                Log.d("DLVR_LOG", line)
                            }
                        }
                        result = value
                    }
                    // Missing data and a failed decode both end here and return the null default.
                    if (result == null) {
                        Dlog.d("No data found for key: $key, returning default value: $defaultValue")
                        return@runBlocking defaultValue
                    }
                    result
                } catch (e: Exception) {
                    // Exceptions from collecting the flow are logged and also give the null
                    // default.
                    Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
                    defaultValue
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binding must exist before initView and observeData, which both reach views through it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_new_request_settings)
        initView()
        observeData()
        // The watchSets observer is already registered, so this list result drives the subtitle
        // count.
        viewModel.callApiGetListWatchSet(isUpdateUI = true)
        viewModel.callApiGetStatusRecheckImmediate()
    }

    override fun onResume() {
        super.onResume()
        // Marks the view model as in-app while the screen is resumed; resetInAppContext in onStop
        // clears it.
        viewModel.setInAppContext()
    }

    override fun onStop() {
        super.onStop()
        viewModel.resetInAppContext()
    }

    private fun initView() {
        binding.apply {
            // Set directly because the back stack listener fires only on later changes, not for
            // the initial fragment.
            tvTitle.text = getString(R.string.txt_new_booking_settings)

            ivBackBtn.setOnClickListener {
                // Goes through the dispatcher, so a pushed sub-screen is popped just as with
                // system back, and at the root the activity closes.
                onBackPressedDispatcher.onBackPressed()
            }
        }
        // The root fragment is not added to the back stack, so popping every sub-screen returns to
        // it.
        supportFragmentManager.beginTransaction()
            .replace(binding.flContentContainer.id, WatchSetV2Fragment())
            .commit()

        // Runs after every push or pop and matches the fragment now in the container, so the
        // header always describes the visible screen.
        supportFragmentManager.addOnBackStackChangedListener {
            val fragment = supportFragmentManager.findFragmentById(R.id.flContentContainer)
            // Fragment types not listed leave the title and subtitle as they were.
            when (fragment) {
                is WatchSetV2Fragment -> {
                    binding.apply {
                        tvTitle.text = getString(R.string.txt_new_booking_settings)
                        tvSubTitle.visibility = View.GONE
                    }
                }

                is WatchSetV2TimeTypeFragment -> {
                    binding.apply {
                        tvTitle.text = getString(R.string.txt_new_request_settings)
                        tvSubTitle.visibility = View.GONE
                    }
                }

                is WatchSetV2HomeFragment -> {
                    binding.apply {
                        tvTitle.text = getString(R.string.txt_home)
                        tvSubTitle.visibility = View.GONE
                    }
                }

                is WatchSetV2NormalFragment -> {
                    // Only the watch sets screen shows the subtitle, because it holds the
                    // used-versus-limit count set in observeData.
                    binding.apply {
                        tvTitle.text = getString(R.string.txt_watch_sets)
                        tvSubTitle.visibility = View.VISIBLE
                    }
                }
            }
        }

        binding.ivQuestionBtn.setOnClickListener {
            // TextUtils.isEmpty treats both null and an empty string as empty, so without a link
            // the tap does nothing; the first tap may also trigger the blocking settings load.
            if (!TextUtils.isEmpty(settings?.watch_set_instruction)) {
                settings?.watch_set_instruction?.let {
                    StringUtils.openUrl(
                        it,
                        this,
                        getString(R.string.txt_watch_set_instruction_title)
                    )
                }
            }
        }
    }

    private fun observeData() {
        viewModel.watchSets.observe(this) { value ->
            val watchSets = value.filter { it.isNormal }
            // The text is updated on every emission even while the subtitle is hidden, so it is
            // current when the watch sets screen opens.
            binding.tvSubTitle.text = getString(
                R.string.txt_number_of_watch_set_used,
                watchSets.size,
                settings?.watch_set_max_limit
            )
        }
    }

    /**
     * Called by the root WatchSetV2Fragment through OnSettingsClickListener; each callback opens a
     * fresh fragment instance.
     */
    override fun onTimeTypesClick() {
        openScreen(WatchSetV2TimeTypeFragment())
    }

    override fun onHomeClick() {
        openScreen(WatchSetV2HomeFragment())
    }

    override fun onWatchSetsClick() {
        openScreen(WatchSetV2NormalFragment())
    }

    private fun openScreen(fragment: Fragment) {
        // Replaces the container with the given fragment using slide enter and exit animations,
        // and adds it to the back stack so back returns to the previous screen and the listener
        // resets the header.
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.slide_in_right,
                R.anim.slide_out_left,
            )
            .replace(binding.flContentContainer.id, fragment)
            .addToBackStack(null)
            .commit()
    }
}
