package com.lanlatix.driver.ui.main;

public final class BookingActivityViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Keeps a reference to the view model type so it is not stripped.
  static BookingActivityViewModel keepFieldType;

  /**
   * The class key is held as a string and must stay equal to the view model's fully qualified
   * name.
   */
  public static String lazyClassKeyName = "com.lanlatix.driver.ui.main.BookingActivityViewModel";
}
