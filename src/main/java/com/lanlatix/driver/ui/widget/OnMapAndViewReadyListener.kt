package com.lanlatix.driver.ui.widget

import android.view.ViewTreeObserver
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment

/**
 * Waits until both the map is ready and the map fragment's view has been laid out, then calls
 * [devCallback] once; camera bounds need both.
 */
class OnMapAndViewReadyListener(
    private val mapFragment: SupportMapFragment,
    private val devCallback: OnGlobalLayoutAndMapReadyListener
) : ViewTreeObserver.OnGlobalLayoutListener, OnMapReadyCallback {

    interface OnGlobalLayoutAndMapReadyListener {
        fun onMapReady(googleMap: GoogleMap?)
    }

    private val mapView = mapFragment.view
    private var isViewReady = false
    private var isMapReady = false
    private var googleMap: GoogleMap? = null

    init {
        registerListeners()
    }

    private fun registerListeners() {
        val view = mapView
        if (view != null && (view.width != 0 || view.height != 0)) {
            isViewReady = true
        } else {
            view?.viewTreeObserver?.addOnGlobalLayoutListener(this)
            // Without a view there is nothing to wait for.
            if (view == null) isViewReady = true
        }
        mapFragment.getMapAsync(this)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        isMapReady = true
        fireCallbackIfReady()
    }

    override fun onGlobalLayout() {
        mapView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        isViewReady = true
        fireCallbackIfReady()
    }

    private fun fireCallbackIfReady() {
        if (isViewReady && isMapReady) {
            devCallback.onMapReady(googleMap)
        }
    }
}
