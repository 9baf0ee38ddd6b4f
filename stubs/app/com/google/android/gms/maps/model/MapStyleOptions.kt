// Stand-in for com.google.android.gms.maps.model.MapStyleOptions (play-services-maps is replaced
// here): a map style given as its JSON text.
package com.google.android.gms.maps.model

class MapStyleOptions(val json: String)
