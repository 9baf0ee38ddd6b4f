/*
 * Hosts a location picker that starts on a text-search fragment and can push a map fragment on top
 * of it. Keyboard open and close events are forwarded to whichever fragment is in the container.
 * Touches are intercepted before the views see them: while more than one finger is down, the map's
 * own gestures are switched off and pinches become custom zoom steps. Back navigation saves the
 * current fragment's data and then pops the stack. If the activity is paused, the pop waits until
 * onResume.
 */
package com.lanlatix.driver.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.lanlatix.driver.R
import com.lanlatix.driver.base.BaseEventHandlerActivity
import com.lanlatix.driver.databinding.ActivityNewChooseLocationBinding
import com.lanlatix.driver.fragment.ChooseLocationViaMapFragment
import com.lanlatix.driver.fragment.ChooseLocationViaTextSearchFragment
import com.lanlatix.driver.lifecycle.KeyboardEventListener
import com.lanlatix.driver.model.GeoLocation
import com.lanlatix.driver.ui.util.visible
import com.lanlatix.driver.util.Utils
import com.lanlatix.driver.util.isKeyboardOpen
import com.lanlatix.driver.viewmodel.ChooseLocationViewModel
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.math.ln

class NewChooseLocationActivity : BaseEventHandlerActivity(),
    ChooseLocationViaTextSearchFragment.OnFragmentInteractionListener,
    ChooseLocationViaMapFragment.OnFragmentInteractionListener {
    private lateinit var binding: ActivityNewChooseLocationBinding
    private val viewModel: ChooseLocationViewModel by viewModel()
    private lateinit var chooseLocationViaTextSearchFragment: ChooseLocationViaTextSearchFragment
    private lateinit var chooseLocationViaMapFragment: ChooseLocationViaMapFragment

    /**
     * Set from the launch extras; it selects the home-address pair of titles in updatePageTitle
     * instead of the pickup or drop-off titles.
     */
    private var isGoHomeSelection = false
    private var location: GeoLocation? = null

    private val handler: Handler = Handler(Looper.getMainLooper())

    private var scaleGestureDetector: ScaleGestureDetector? = null
    private var gestureDetector: GestureDetector? = null
    /**
     * -1 is a sentinel meaning the current pinch has no baseline span yet; onScaleBegin and
     * onScaleEnd reset it.
     */
    private var lastSpan = -1f
    private var lastZoomTime: Long = 0
    /**
     * Number of pointers down, counted from raw touch actions in dispatchTouchEvent; it decides
     * whether the map or the scale detector gets the gesture.
     */
    private var fingers = 0
    private var isRunning = false
    /**
     * Set when back is pressed while the activity is not resumed; onResume then performs the
     * pending pop.
     */
    private var isNeedToPopStack = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(
            this, R.layout.activity_new_choose_location
        )
        val extras = intent.extras
        // Without extras, the view model keeps its own locationIndex and isPickupLocation, and
        // location stays null.
        extras?.let {
            val locationIndex = it.getInt("CURRENT_POSITION_IN_LOCATION_ADAPTER", 0)
            viewModel.locationIndex = locationIndex

            isGoHomeSelection = extras.getBoolean("BUNDLE_IS_GO_HOME_LOCATION", false)
            val isPickupLocation = extras.getBoolean("BUNDLE_IS_PICK_UP_LOCATION", false)
            location = extras.getParcelable("ARG_PICKUP_LOCATION")
            viewModel.isPickupLocation = isPickupLocation
        }
        // Runs before the fragments exist; this works because the map-button listener reads
        // chooseLocationViaMapFragment only when clicked, after it has been assigned.
        initTopView()
        chooseLocationViaMapFragment = ChooseLocationViaMapFragment.newInstance(null)
        chooseLocationViaTextSearchFragment =
            ChooseLocationViaTextSearchFragment.newInstance(location, null)
        // The text search is added without a back-stack entry, so it is the root: with it on top
        // the stack count is 0 and back leaves the activity.
        replaceFragment(chooseLocationViaTextSearchFragment, isAddToBackStack = false)
    }

    private fun onKeyboardOpened() {
        val currentFragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer)

        when (currentFragment) {
            is ChooseLocationViaTextSearchFragment -> {
                currentFragment.onKeyboardOpened()
            }

            is ChooseLocationViaMapFragment -> {
                currentFragment.onKeyboardOpened()
            }
        }
    }

    private fun onKeyboardDismissed() {
        val currentFragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer)

        when (currentFragment) {
            is ChooseLocationViaTextSearchFragment -> {
                currentFragment.onKeyboardDismissed()
            }

            is ChooseLocationViaMapFragment -> {
                currentFragment.onKeyboardDismissed()
            }
        }
    }

    private fun replaceFragment(fragment: Fragment, isAddToBackStack: Boolean = true) {
        // Runs queued commits first, so isAdded reflects them; a rapid second request for the same
        // fragment then returns here instead of adding it twice.
        supportFragmentManager.executePendingTransactions()
        if (fragment.isAdded) return

        if (isAddToBackStack) {
            // The four animations also play in reverse on popBackStack, and the entry is named
            // after the fragment class.
            supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(
                    R.anim.enter_from_right, R.anim.exit_to_left,
                    R.anim.enter_from_left, R.anim.exit_to_right
                )
                .add(R.id.fragmentContainer, fragment)
                .addToBackStack(fragment.javaClass.simpleName)
                .commitAllowingStateLoss()
        } else {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.fragmentContainer, fragment)
                .commitAllowingStateLoss()
        }

    }

    private fun initTopView() {
        updatePageTitle()

        binding.imgbtnBack.setOnClickListener {
            onBackPressed()
        }

        // The button is hidden before updatePageTitle, so in go-home mode the title switches to
        // the select-home string once the map is shown.
        binding.imgbtnViewMap.setOnClickListener {
            // hide keyboard
            if (isKeyboardOpen(this)) {
                Utils.hideKeyboard(this)
            }

            replaceFragment(chooseLocationViaMapFragment)
            binding.imgbtnViewMap.visibility = View.GONE
            updatePageTitle()
        }
    }

    private fun updatePageTitle() {
        binding.tvTitle.text =
            if (isGoHomeSelection) {
                // In go-home mode, the map button's visibility stands in for which fragment is
                // shown: visible means text search.
                if (binding.imgbtnViewMap.visible) {
                    getString(R.string.txt_tilte_home_address)
                } else getString(R.string.txt_tilte_select_home_address)
            } else {
                if (viewModel.isPickupLocation) {
                    getString(R.string.title_select_pickup_location)
                } else {
                    getString(R.string.title_select_drop_off_location)
                }
            }
    }

    private val isMapOpened get() = supportFragmentManager.findFragmentById(R.id.fragmentContainer) is ChooseLocationViaMapFragment

    override fun onResume() {
        super.onResume()
        // Each callback is routed to the fragment that is in the container at that moment.
        KeyboardEventListener(this) { isOpen ->
            if (isOpen) {
                Log.d("KeyboardListener", "Keyboard open")
                onKeyboardOpened()
            } else {
                Log.d("KeyboardListener", "Keyboard dismiss")
                onKeyboardDismissed()
            }
        }

        isRunning = true
        // Completes a back navigation that was requested while paused.
        if (isNeedToPopStack) {
            isNeedToPopStack = false
            supportFragmentManager.popBackStack()
        }
    }

    override fun onPause() {
        super.onPause()
        isRunning = false
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Stays null until onMapReady creates it; it feeds the double-tap zoom.
        gestureDetector?.onTouchEvent(ev)

        //pinch zoom gesture
        when (ev.action.and(MotionEvent.ACTION_MASK)) {
            MotionEvent.ACTION_DOWN -> fingers = 1
            MotionEvent.ACTION_POINTER_DOWN -> fingers++
            MotionEvent.ACTION_POINTER_UP -> fingers--
            MotionEvent.ACTION_UP -> fingers = 0
        }

        // disable scroll gesture
        if (fingers > 1) {
            disableScrolling()
        } else if (fingers < 1) {
            enableScrolling()
        }
        // During a multi-finger touch the event goes only to the scale detector, so neither the
        // map nor any other view receives it.
        return if (fingers > 1 && scaleGestureDetector != null) {
            scaleGestureDetector!!.onTouchEvent(ev)
        } else {
            super.dispatchTouchEvent(ev)
        }
    }

    private fun enableScrolling() {
        // Acts only when scrolling is explicitly disabled; the re-enable is posted 50 ms later,
        // and disableScrolling can cancel it before it runs.
        if (chooseLocationViaMapFragment.map?.uiSettings?.isScrollGesturesEnabled != false) return
        handler.postDelayed({
            chooseLocationViaMapFragment.map?.uiSettings?.setAllGesturesEnabled(true)
        }, TIME_POST_DELAY)
    }

    private fun disableScrolling() {
        // Cancels any pending re-enable from enableScrolling before checking state; a null map
        // also returns early.
        handler.removeCallbacksAndMessages(null)
        if (chooseLocationViaMapFragment.map?.uiSettings?.isScrollGesturesEnabled != true) return
        chooseLocationViaMapFragment.map?.uiSettings?.setAllGesturesEnabled(false)
    }

    override fun onMapReady(map: GoogleMap) {
        initGestureDetetor(map)
    }

    private fun initGestureDetetor(googleMap: GoogleMap?) {
        scaleGestureDetector = ScaleGestureDetector(
            this,
            object : ScaleGestureDetector.OnScaleGestureListener {
                override fun onScale(detector: ScaleGestureDetector): Boolean {
                    // The first onScale of a pinch only records the baseline span.
                    if (lastSpan == -1f) {
                        lastSpan = detector.currentSpan
                    } else if (detector.eventTime - lastZoomTime >= AVERAGE_TIME) {
                        lastZoomTime = detector.eventTime
                        googleMap?.animateCamera(
                            CameraUpdateFactory.zoomBy(
                                getZoomValue(
                                    detector.currentSpan,
                                    lastSpan
                                )
                            ), DURATION_ANIMATE_CAMERA_ZOOM_BY_VALUE, null
                        )
                        lastSpan = detector.currentSpan
                    }
                    return false
                }

                override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
                    lastSpan = -1f
                    return true
                }

                override fun onScaleEnd(detector: ScaleGestureDetector) {
                    lastSpan = -1f
                }
            })
        gestureDetector =
            GestureDetector(
                this,
                object : GestureDetector.SimpleOnGestureListener() {
                    // Turns off map gestures and cancels any pending re-enable; they return
                    // through enableScrolling once the touch ends with no fingers down.
                    override fun onDoubleTapEvent(e: MotionEvent): Boolean {
                        disableScrolling()
                        googleMap?.animateCamera(
                            CameraUpdateFactory.zoomIn(), DURATION_ANIMATE_CAMERA_ZOOM_IN, null
                        )
                        return true
                    }
                })
    }

    /**
     * Gives the logarithm of the span ratio in base 1.55. A span going from 200 to 310 px gives +1
     * zoom level, and 310 to 200 gives -1.
     */
    private fun getZoomValue(currentSpan: Float, lastSpan: Float): Float {
        return (ln((currentSpan / lastSpan).toDouble()) / ln(ZOOM_VALUE)).toFloat()
    }

    companion object {
        private const val DURATION_ANIMATE_CAMERA_ZOOM_IN = 400
        private const val DURATION_ANIMATE_CAMERA_ZOOM_BY_VALUE = 50
        private const val TIME_POST_DELAY = 50L
        private const val ZOOM_VALUE = 1.55f
        private const val AVERAGE_TIME = 50
    }

    override fun onRequestMapSearch() {
    }


    override fun onRequestTextSearch() {
        // text search is already shown: go back to it instead of adding it twice
        if (chooseLocationViaTextSearchFragment.isAdded) {
            onBackPressed()
            return
        }

        replaceFragment(chooseLocationViaTextSearchFragment)
    }

    override fun onBackPressed() {
        // hide keyboard
        if (isKeyboardOpen(this)) {
            Utils.hideKeyboard(this)
        }

        // The button is set for the screen that appears after the pop. Leaving the map returns to
        // text search, which shows the button again, and the title follows from that.
        if (isMapOpened) {
            binding.imgbtnViewMap.visibility = View.VISIBLE
        } else binding.imgbtnViewMap.visibility = View.GONE

        updatePageTitle()
        var isMapFragment = false

        val currentFragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer)
        // The fragment on screen saves its data before it is popped or the activity closes.
        when (currentFragment) {
            is ChooseLocationViaTextSearchFragment -> {
                currentFragment.updateDataBeforeExit()
            }

            is ChooseLocationViaMapFragment -> {
                currentFragment.updateDataBeforeExit()
                isMapFragment = true
            }
        }

        // A non-zero count means a pushed fragment (map or text search) is on top of the root.
        if (supportFragmentManager.backStackEntryCount != 0) {

            // Leaving the map with the keyboard closed restores the text search's set-location
            // button.
            if (isMapFragment && !isKeyboardOpen(this)) {
                chooseLocationViaTextSearchFragment.showSetLocationButton()
            }

            // Fragment transactions are not run while paused; the flag hands the pop to onResume.
            if (!isRunning) {
                isNeedToPopStack = true
                return
            }
            supportFragmentManager.popBackStack()
        } else {
            super.onBackPressed()
        }

    }
}
