/*
 * Defers lookup of the booking dispatching repository until it is needed. The component, qualifier
 * and parameter factory are captured when this object is built. Each invoke then asks that
 * component's Koin container for an instance with them.
 */
package com.lanlatix.driver.base

import android.content.ComponentCallbacks
import com.lanlatix.driver.data.booking.BookingDispatchingRepository
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

public class BookingDispatchingRepositoryLookup(
   componentCallbacks: ComponentCallbacks,
   qualifier: Qualifier?,
   parameters: (() -> ParametersHolder)?,
) : () -> BookingDispatchingRepository {
   private val componentCallbacks: ComponentCallbacks

   private val qualifier: Qualifier?

   private val parameters: (() -> ParametersHolder)?

   init {
      this.componentCallbacks = componentCallbacks
      this.qualifier = qualifier
      this.parameters = parameters
   }

   // Resolves the repository from Koin's root scope
   public override operator fun invoke(): BookingDispatchingRepository {
      // A null qualifier or null parameters are passed on to Koin unchanged. Whether each call
      // returns a new or a shared instance depends on how the repository is declared in Koin.
      return componentCallbacks.getKoin().get<BookingDispatchingRepository>(qualifier, parameters)
   }
}
