/*
 * Supplies AppsFlyerTrackingDataSource instances to Dagger. It pulls an AppsFlyerLib from the
 * stored provider on every get() and passes it to the data source constructor through newInstance.
 * Both create overloads build the same factory, and the javax.inject one first wraps its argument
 * with Providers.asDaggerProvider.
 */
package com.lanlatix.driver.data.source.analytics.appsflyer;

import com.appsflyer.AppsFlyerLib;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class AppsFlyerTrackingDataSource_Factory implements Factory<AppsFlyerTrackingDataSource> {
  private final Provider<AppsFlyerLib> appsFlyerLibProvider;

  public AppsFlyerTrackingDataSource_Factory(Provider<AppsFlyerLib> appsFlyerLibProvider) {
    this.appsFlyerLibProvider = appsFlyerLibProvider;
  }

  @Override
  public AppsFlyerTrackingDataSource get() {
    // The library object is fetched at call time, not when the factory is built.
    return newInstance(appsFlyerLibProvider.get());
  }

  public static AppsFlyerTrackingDataSource_Factory create(
      javax.inject.Provider<AppsFlyerLib> appsFlyerLibProvider) {
    return new AppsFlyerTrackingDataSource_Factory(Providers.asDaggerProvider(appsFlyerLibProvider));
  }

  public static AppsFlyerTrackingDataSource_Factory create(
      Provider<AppsFlyerLib> appsFlyerLibProvider) {
    return new AppsFlyerTrackingDataSource_Factory(appsFlyerLibProvider);
  }

  public static AppsFlyerTrackingDataSource newInstance(AppsFlyerLib appsFlyerLib) {
    return new AppsFlyerTrackingDataSource(appsFlyerLib);
  }
}
