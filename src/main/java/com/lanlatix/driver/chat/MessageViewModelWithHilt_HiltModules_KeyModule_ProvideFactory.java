/*
 * Factory for KeyModule's map entry. It returns the constant true from KeyModule.provide() on each
 * call and shares one instance.
 */
package com.lanlatix.driver.chat;

import dagger.internal.Factory;

public final class MessageViewModelWithHilt_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MessageViewModelWithHilt_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MessageViewModelWithHilt_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder class creates the shared instance when create() first reads it.
   */
  private static final class InstanceHolder {
    static final MessageViewModelWithHilt_HiltModules_KeyModule_ProvideFactory INSTANCE = new MessageViewModelWithHilt_HiltModules_KeyModule_ProvideFactory();
  }
}
