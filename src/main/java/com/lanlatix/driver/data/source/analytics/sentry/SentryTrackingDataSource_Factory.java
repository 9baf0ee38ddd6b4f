/*
 * Supplies SentryTrackingDataSource, which needs no dependencies, so create() hands out a single
 * factory from a lazily loaded holder class while each get() constructs a fresh data source.
 */
package com.lanlatix.driver.data.source.analytics.sentry;

import dagger.internal.Factory;

public final class SentryTrackingDataSource_Factory implements Factory<SentryTrackingDataSource> {
  @Override
  public SentryTrackingDataSource get() {
    return newInstance();
  }

  public static SentryTrackingDataSource_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SentryTrackingDataSource newInstance() {
    return new SentryTrackingDataSource();
  }

  private static final class InstanceHolder {
    static final SentryTrackingDataSource_Factory INSTANCE = new SentryTrackingDataSource_Factory();
  }
}
