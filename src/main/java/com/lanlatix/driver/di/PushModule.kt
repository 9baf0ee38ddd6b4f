/*
 * Registers push handling in Koin as two singletons: the Firebase handler and an interface-typed
 * wrapper around it.
 */
package com.lanlatix.driver.di

import com.lanlatix.driver.data.radar.BookingRadarRepository
import com.lanlatix.driver.radar_service_handler.FirebasePushHandlerV2
import com.lanlatix.driver.radar_service_handler.PushHandlerImpl
import com.lanlatix.driver.radar_service_handler.PushHandlerInterface
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val pushModule =
    module {
        single { FirebasePushHandlerV2(androidContext()) }
        // Callers must ask for PushHandlerInterface. BookingRadarRepository must be in the running
        // Koin graph, or resolution fails on first use.
        single<PushHandlerInterface> {
            PushHandlerImpl(
                get<FirebasePushHandlerV2>(),
                get<BookingRadarRepository>()
            )
        }
    }
