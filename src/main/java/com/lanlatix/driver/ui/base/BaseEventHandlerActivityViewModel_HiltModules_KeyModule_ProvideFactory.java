/*
 * Supplies KeyModule's constant true as a boxed Boolean through the Factory interface, delegating
 * to KeyModule.provide on each get.
 */
package com.lanlatix.driver.ui.base;

import dagger.internal.Factory;

public final class BaseEventHandlerActivityViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BaseEventHandlerActivityViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns one shared instance, which the holder class creates on first use; the factory keeps
    // no state, so sharing it is harmless.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BaseEventHandlerActivityViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final BaseEventHandlerActivityViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BaseEventHandlerActivityViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
