/*
 * Holds the two modules that register MessageViewModelWithHilt: BindsModule is installed in
 * ViewModelC and KeyModule in ActivityRetainedC.
 */
package com.lanlatix.driver.chat;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MessageViewModelWithHilt_HiltModules {
  private MessageViewModelWithHilt_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts the view model into the ViewModel map under its class, with the key resolved lazily by
     * class name.
     */
    @Binds
    @IntoMap
    @LazyClassKey(MessageViewModelWithHilt.class)
    public abstract ViewModel binds(MessageViewModelWithHilt vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is always true. Only the presence of the key matters, since it marks the class as
     * a view model that can be created this way.
     */
    @Provides
    @IntoMap
    @LazyClassKey(MessageViewModelWithHilt.class)
    public static boolean provide() {
      return true;
    }
  }
}
