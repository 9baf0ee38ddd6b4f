package com.lanlatix.driver.chat;

/**
 * Same key name as the BindsModule key, so both maps index the same class.
 */
public final class MessageViewModelWithHilt_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Keeps a reference to the view model type used as the lazy class key.
   */
  static MessageViewModelWithHilt keepFieldType;

  /**
   * Class name used as the lazy map key.
   */
  public static String lazyClassKeyName = "com.lanlatix.driver.chat.MessageViewModelWithHilt";
}
