/*
 * Records the view-model's fully qualified class name as a string, the key for its map entry.
 */
package com.lanlatix.driver.ui.booking_detail;

public final class NewBookingDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.lanlatix.driver.ui.booking_detail.NewBookingDetailViewModel";

  static NewBookingDetailViewModel keepFieldType;

}
