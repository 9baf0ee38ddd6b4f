/*
 * Registers BaseEventHandlerActivityViewModel in two class-keyed maps. KeyModule adds a true entry
 * that marks the class as present, and BindsModule binds the view-model itself as a ViewModel
 * under the same key.
 */
package com.lanlatix.driver.ui.base;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BaseEventHandlerActivityViewModel_HiltModules  {
  private BaseEventHandlerActivityViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    // Static methods
    @Provides
    @IntoMap
    @LazyClassKey(BaseEventHandlerActivityViewModel.class)
    public static boolean provide() {
      // The value carries no data; only the entry's key matters.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    // Instance methods
    @Binds
    @IntoMap
    @LazyClassKey(BaseEventHandlerActivityViewModel.class)
    public abstract ViewModel binds(BaseEventHandlerActivityViewModel vm);
  }
}
