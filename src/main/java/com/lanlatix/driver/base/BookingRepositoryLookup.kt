/*
 * Defers lookup of the booking repository until it is invoked. The component, qualifier and
 * parameter factory are captured once at construction. Every invoke resolves a fresh lookup
 * through the component's Koin container.
 */
package com.lanlatix.driver.base

import android.content.ComponentCallbacks
import com.lanlatix.driver.data.booking.BookingRepository
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

public class BookingRepositoryLookup(
   componentCallbacks: ComponentCallbacks,
   qualifier: Qualifier?,
   parameters: (() -> ParametersHolder)?,
) : () -> BookingRepository {
   private val componentCallbacks: ComponentCallbacks

   private val qualifier: Qualifier?

   private val parameters: (() -> ParametersHolder)?

   init {
      this.componentCallbacks = componentCallbacks
      this.qualifier = qualifier
      this.parameters = parameters
   }

   // Resolves the repository from Koin's root scope
   public override operator fun invoke(): BookingRepository {
      // Null qualifier or parameters reach Koin unchanged. Instance sharing follows the Koin
      // definition of BookingRepository.
      return componentCallbacks.getKoin().get<BookingRepository>(qualifier, parameters)
   }
}
