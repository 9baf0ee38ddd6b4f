/*
 * Dagger Factory for KeyModule's boolean map entry. get() and provide() both forward to
 * KeyModule.provide, so both return true.
 */
package com.lanlatix.driver.ui.main;

import dagger.internal.Factory;

@SuppressWarnings("deprecation")
public final class BookingActivityViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BookingActivityViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns one shared instance, created when the InstanceHolder class is first initialised.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BookingActivityViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final BookingActivityViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BookingActivityViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
