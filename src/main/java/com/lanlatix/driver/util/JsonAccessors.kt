package com.lanlatix.driver.util

import com.google.gson.Gson
import kotlinx.serialization.json.Json

// Accessor forms of the shared serializers in DataStoreExtensions.kt; many callers fetch them
// as getX() rather than reading the properties.

fun getDefaultJson(): Json = defaultJson

fun getMapFallbackJson(): Json = mapFallbackJson

fun getSharedGson(): Gson = sharedGson
