/*
 * Registers BookingActivityViewModel in Hilt's view-model maps under its class key. BindsModule
 * binds the instance itself, and KeyModule contributes a true entry under the same key, marking
 * the class as a known view-model key.
 */
package com.lanlatix.driver.ui.main;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BookingActivityViewModel_HiltModules {
  private BookingActivityViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }
    @Binds
    @LazyClassKey(BookingActivityViewModel.class)
    @IntoMap
    public abstract ViewModel binds(BookingActivityViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @LazyClassKey(BookingActivityViewModel.class)
    @IntoMap
    public static boolean provide() {
        return true;
    }
  }
}
