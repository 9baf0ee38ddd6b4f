/*
 * Registers MissionViewModel in two Dagger map multibindings keyed lazily by its class.
 * BindsModule maps that key to the injected instance as a ViewModel, and KeyModule maps the same
 * key to true.
 */
package com.lanlatix.driver.mission_cards;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MissionViewModel_HiltModules {
  private MissionViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MissionViewModel.class)
    public abstract ViewModel binds(MissionViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MissionViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
