package com.lanlatix.driver.ui.main;

public final class BookingActivityViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Keeps a reference to the view model type so it is not stripped.
  static BookingActivityViewModel keepFieldType;

  /**
   * Must name the same class as the binds-module key so both map entries use one key.
   */
  public static String lazyClassKeyName = "com.lanlatix.driver.ui.main.BookingActivityViewModel";
}
