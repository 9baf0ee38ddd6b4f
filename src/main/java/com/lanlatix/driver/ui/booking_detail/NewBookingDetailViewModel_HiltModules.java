/*
 * Registers NewBookingDetailViewModel in two class-keyed maps. KeyModule contributes a true entry
 * that marks the class as present, and BindsModule binds the view-model as a ViewModel under the
 * same key.
 */
package com.lanlatix.driver.ui.booking_detail;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class NewBookingDetailViewModel_HiltModules  {
  private NewBookingDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    // Static methods
    @Provides
    @IntoMap
    @LazyClassKey(NewBookingDetailViewModel.class)
    public static boolean provide() {
      // Only the key of this entry matters; the constant value carries no data.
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
    @LazyClassKey(NewBookingDetailViewModel.class)
    public abstract ViewModel binds(NewBookingDetailViewModel vm);
  }
}
