// Stand-in for com.google.android.gms.maps.OnMapReadyCallback (play-services-maps is replaced
// here).
package com.google.android.gms.maps

fun interface OnMapReadyCallback {
    fun onMapReady(googleMap: GoogleMap)
}
