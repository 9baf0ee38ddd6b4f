/*
 * Holds the map key for the BindsModule binding as MissionViewModel's fully qualified class name,
 * next to an unassigned field typed with that class.
 */
package com.lanlatix.driver.mission_cards;

public final class MissionViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.lanlatix.driver.mission_cards.MissionViewModel";

  static MissionViewModel keepFieldType;
}
