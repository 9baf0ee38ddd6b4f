/*
 * Keeps this activity bound to LocationUpdatesService while it is started and starts location
 * tracking once the driver is logged in and location permission is held; without that permission
 * it shows the permission dialog instead. onStart binds and onStop unbinds, and a completed
 * connection calls startTrackingLocation. onResume asks LocationHelper for a location, which goes
 * to LocationTrackingHelper only while a cached booking is active. When permission is held, it
 * then runs the full-screen intent check and, after that, the battery optimization check. The
 * dialog's grant callbacks come back into the same chain.
 */
package com.lanlatix.driver.base

import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.PowerManager
import android.provider.Settings
import com.lanlatix.driver.service.LocationUpdatesService
import com.lanlatix.driver.storage.BookingSQLiteHelper
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.ui.request_location_and_fullscreen_permissions.RequestLocationAndFullScreenPermissionsFragment
import com.lanlatix.driver.ui.request_unrestrict_battery_optimization.RequestPermissionFragment
import com.lanlatix.driver.util.LocationUpdateUtils
import com.lanlatix.driver.util.location.LocationHelper
import com.lanlatix.driver.util.location.LocationTrackingHelper
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.sellmair.disposer.disposeBy
import io.sellmair.disposer.onDestroy
import org.koin.android.ext.android.inject
import java.util.concurrent.TimeUnit

abstract class BaseTrackingLocationActivity : BaseActivity(), RequestLocationAndFullScreenPermissionsFragment.RequestLocationPermListener {

    protected var mService: LocationUpdatesService? = null
    /**
     * Set from the result of bindService, so it is already true before onServiceConnected runs;
     * this is what lets unbindLocationUpdateService release a bind that has not yet connected.
     */
    private var mBound = false
    private lateinit var locationHelper: LocationHelper
    private var requestPermissionFragment: RequestPermissionFragment? = null

    /**
     * True only once onServiceConnected has delivered the service instance, not just when a bind
     * was requested.
     */
    private fun isLocationUpdateServiceConnected() = mBound && mService != null

    private val bookingSqlHelper: BookingSQLiteHelper by inject()
    private val locationTrackingHelper: LocationTrackingHelper by inject()

    private val mServiceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // The cast holds only because the service is bound in-process and returns its
            // LocalBinder.
            val binder = service as LocationUpdatesService.LocalBinder
            mService = binder.getService()
            mBound = true
            // Runs again here so that, with the instance now set, startTrackingLocation uses the
            // bound service instead of starting it through LocationUpdateUtils.
            startTrackingLocation()
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // Clearing both lets the next bindLocationUpdateService call bind again.
            mService = null
            mBound = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        locationHelper = LocationHelper(this)
    }

    /**
     * A null location is dropped without reading the database.
     */
    private fun trackNewLocation(location: Location?) {
        location?.let {
            bookingSqlHelper.allCachedBookingSingle
                .flatMapMaybe { models ->
                    models.filter {
                        it.status == "delivery_in_progress"
                                || it.status == "driver_accept_booking"
                    }.minByOrNull {
                        it.pickup_time
                    }?.let {
                        Maybe.just(it)
                    } ?: Maybe.empty()
                }
                .subscribeOn(Schedulers.io())
                .subscribe({
                    locationTrackingHelper.onNewLocation(location, true)
                }, {
                    it.printStackTrace()
                })
        }
    }

    /**
     * Battery optimization is checked straight away only when the full-screen check needs nothing;
     * otherwise it waits for onFullScreenPermissionGranted.
     */
    override fun onLocationPermissionGranted() {
        startTrackingLocation()
        checkFullscreenIntentPermissionForAndroidUpsideDown {
            checkBatteryRestrictionForAndroidS()
        }
    }

    override fun onFullScreenPermissionGranted() {
        checkBatteryRestrictionForAndroidS()
    }

    protected open fun startTrackingLocation() {
        // When logged out, neither the dialog nor the service is started.
        if (!DriverUserManager.isLoggedIn(this@BaseTrackingLocationActivity)) return
        if (!LocationUpdateUtils.hasLocationPermissions(this@BaseTrackingLocationActivity)) {
            if (!isRequestLocationAndFullScreenPermissionsFragmentVisible()) {
                // The full-screen request uses the same tag, so only one of these dialogs is shown
                // at a time.
                RequestLocationAndFullScreenPermissionsFragment.newInstance(0).show(
                    supportFragmentManager,
                    "RequestLocationPermissionFragment"
                )
            }
        } else {
            // Uses the bound service when available, otherwise starts it.
            mService?.startTrackingLocation()
                ?: LocationUpdateUtils.startTrackingLocationService(this@BaseTrackingLocationActivity)
        }
    }

    /**
     * Gives false when no fragment has this tag.
     */
    private fun isRequestLocationAndFullScreenPermissionsFragmentVisible() =
        supportFragmentManager.findFragmentByTag("RequestLocationPermissionFragment")?.isVisible
            ?: false

    override fun onStart() {
        super.onStart()
        bindLocationUpdateService()
    }

    override fun onResume() {
        super.onResume()
        locationHelper.requestLocationUpdate(false, object : LocationHelper.LocationHelperListener {
            override fun onNewLocation(location: Location?) {
                trackNewLocation(location)
            }

        })
        if (LocationUpdateUtils.hasLocationPermissions(this)) {
            // Waits one second, then delivers on the main thread because the checks show
            // fragments; the timer is disposed when the activity is destroyed.
            Single.timer(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    checkFullscreenIntentPermissionForAndroidUpsideDown {
                        checkBatteryRestrictionForAndroidS()
                    }
                }
                .disposeBy(onDestroy)
        }
    }

    override fun onStop() {
        super.onStop()
        unbindLocationUpdateService()
    }

    protected open fun bindLocationUpdateService() {
        if (!DriverUserManager.isLoggedIn(this)) return
        if (isLocationUpdateServiceConnected()) return
        // bindService returns false when the bind is refused, leaving mBound false so onStop skips
        // unbinding.
        mBound = bindService(
            Intent(this, LocationUpdatesService::class.java), mServiceConnection,
            Context.BIND_AUTO_CREATE
        )
    }

    protected open fun unbindLocationUpdateService() {
        // unbindService throws IllegalArgumentException for a connection that is not bound, so it
        // is guarded by mBound, which is set as soon as the bind request is accepted.
        if (mBound) {
            unbindService(mServiceConnection)
            mBound = false
        }
    }

    /**
     * Example: dialog visible and still restricted, so the return inside run leaves the function
     * and no second copy is shown. Dialog visible but now exempt, so it is dismissed and the else
     * branch below also runs. Below Android S nothing happens.
     */
    private fun checkBatteryRestrictionForAndroidS() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
            val isIgnoringOptimizations = powerManager.isIgnoringBatteryOptimizations(packageName)
            requestPermissionFragment?.takeIf { it.isVisible }?.run {
                if (isIgnoringOptimizations) {
                    requestPermissionFragment?.dismiss()
                } else return
            }
            if (!isIgnoringOptimizations) {
                // One fragment instance is kept and reused; its arguments are set again before
                // each show.
                if (requestPermissionFragment == null) {
                    requestPermissionFragment = RequestPermissionFragment()
                }
                requestPermissionFragment?.arguments = Bundle().apply {
                    putString(
                        "ARG_PERMISSION",
                        Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                    )
                }
                requestPermissionFragment?.show(
                    supportFragmentManager, "RequestPermissionFragment"
                )
            } else {
                requestPermissionFragment?.takeIf { it.isVisible }?.run {
                    requestPermissionFragment?.dismissWithAnimation()
                }
            }
        }
    }

    /**
     * The callback runs only when no request is needed: on versions before Android 14, or when
     * full-screen intents are already allowed. Otherwise the request dialog is shown unless one is
     * already visible, and the chain continues through onFullScreenPermissionGranted.
     */
    private fun checkFullscreenIntentPermissionForAndroidUpsideDown(onNoNeedToCheck: () -> Unit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val canUseFullScreenIntent = nm.canUseFullScreenIntent()
            if (canUseFullScreenIntent) {
                onNoNeedToCheck.invoke()
            } else if (!isRequestLocationAndFullScreenPermissionsFragmentVisible()) {
                // Show request permission fragment
                RequestLocationAndFullScreenPermissionsFragment.newInstance(1).show(
                    supportFragmentManager,
                    "RequestLocationPermissionFragment"
                )
            }
        } else {
            onNoNeedToCheck.invoke()
        }
    }
}
