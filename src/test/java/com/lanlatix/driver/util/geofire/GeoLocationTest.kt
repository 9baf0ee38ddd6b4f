package com.lanlatix.driver.util.geofire

import android.app.Application
import android.os.Build
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The driver location that goes online (GeoFire): only valid coordinates make a location.
 * A plain Application: this rule needs none of the app's start-up.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GeoLocationTest {

    @Test
    fun coordinatesOutOfRangeAreRejected() {
        assertEquals(35, Build.VERSION.SDK_INT)
        assertTrue(GeoLocation.coordinatesValid(90.0, -180.0))
        assertFalse(GeoLocation.coordinatesValid(90.5, 0.0))
        assertFalse(GeoLocation.coordinatesValid(Double.NaN, 0.0))
        assertThrows(IllegalArgumentException::class.java) { GeoLocation(13.7, 181.0, 0, 1, 7) }
    }

    @Test
    fun fleetAndSpeedDoNotMakeAnotherLocation() {
        val a = GeoLocation(13.75, 100.5, 90, 1, 7, speed = 12f)
        val b = GeoLocation(13.75, 100.5, 90, 1, 8)
        assertEquals(a, b)
        assertEquals(a.hashCode(), b.hashCode())
        assertNotEquals(a, GeoLocation(13.75, 100.5, 90, 0, 7))
    }
}
