/*
 * Resolves a BookingDispatchingRepository lazily: each call of this function object looks it up in
 * Koin's root scope.
 */
package com.lanlatix.driver.fragment

import android.content.ComponentCallbacks
import com.lanlatix.driver.data.booking.BookingDispatchingRepository
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class BookingDispatchingRepositoryLookup(
    val callbacks: ComponentCallbacks,
    val qualifier: Qualifier?,
    val parameters: ParametersDefinition?
) : () -> BookingDispatchingRepository {
    /**
     * The lookup runs on every call, so the stored qualifier and parameters are applied each time
     * invoke runs.
     */
    override fun invoke(): BookingDispatchingRepository =
        callbacks.getKoin()
            .scopeRegistry.rootScope
            .get(BookingDispatchingRepository::class, qualifier, parameters)
}
