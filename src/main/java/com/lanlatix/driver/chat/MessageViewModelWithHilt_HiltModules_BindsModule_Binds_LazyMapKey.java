package com.lanlatix.driver.chat;

/**
 * The key name must match MessageViewModelWithHilt's full class name, or lookup by class misses.
 */
public final class MessageViewModelWithHilt_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Keeps a reference to the view model type used as the lazy class key.
   */
  static MessageViewModelWithHilt keepFieldType;

  /**
   * Class name used as the lazy map key.
   */
  public static String lazyClassKeyName = "com.lanlatix.driver.chat.MessageViewModelWithHilt";
}
