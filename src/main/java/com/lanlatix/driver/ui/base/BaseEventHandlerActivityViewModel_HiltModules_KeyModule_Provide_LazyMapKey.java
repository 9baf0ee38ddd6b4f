/*
 * Records the view-model's fully qualified class name as a string, the key for its map entry.
 */
package com.lanlatix.driver.ui.base;

public final class BaseEventHandlerActivityViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.lanlatix.driver.ui.base.BaseEventHandlerActivityViewModel";

  static BaseEventHandlerActivityViewModel keepFieldType;

}
