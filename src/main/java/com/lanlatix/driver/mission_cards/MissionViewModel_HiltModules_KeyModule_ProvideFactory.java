/*
 * Supplies KeyModule's constant true as a Dagger Factory<Boolean>. get() boxes the value that
 * provide() returns, and create() returns one shared instance, which the holder class builds the
 * first time it is used.
 */
package com.lanlatix.driver.mission_cards;

import dagger.internal.Factory;

public final class MissionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MissionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MissionViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final MissionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MissionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
