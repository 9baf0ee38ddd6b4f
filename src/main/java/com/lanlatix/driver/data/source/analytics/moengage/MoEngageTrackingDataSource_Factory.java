/*
 * Supplies MoEngageTrackingDataSource, which takes no dependencies, so create() returns one shared
 * factory held in a lazily loaded holder class while each get() still builds a new data source.
 */
package com.lanlatix.driver.data.source.analytics.moengage;

import dagger.internal.Factory;

public final class MoEngageTrackingDataSource_Factory implements Factory<MoEngageTrackingDataSource> {
  @Override
  public MoEngageTrackingDataSource get() {
    return newInstance();
  }

  public static MoEngageTrackingDataSource_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MoEngageTrackingDataSource newInstance() {
    return new MoEngageTrackingDataSource();
  }

  private static final class InstanceHolder {
    static final MoEngageTrackingDataSource_Factory INSTANCE = new MoEngageTrackingDataSource_Factory();
  }
}
