/*
 * Exposes KeyModule's constant true as a boxed Boolean through the Factory interface, calling
 * KeyModule.provide on every get.
 */
package com.lanlatix.driver.ui.booking_detail;

import dagger.internal.Factory;

public final class NewBookingDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static NewBookingDetailViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    // Returns one stateless shared instance that the holder class creates on first use.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return NewBookingDetailViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final NewBookingDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NewBookingDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
