/*
 * Supplies FirebaseTrackingDataSource instances to Dagger. Each get() resolves a FirebaseAnalytics
 * from the stored provider and hands it to newInstance, which calls the data source constructor.
 * The javax.inject create overload adapts its provider with Providers.asDaggerProvider; the other
 * stores the Dagger provider as given.
 */
package com.lanlatix.driver.data.source.analytics.firebase;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class FirebaseTrackingDataSource_Factory implements Factory<FirebaseTrackingDataSource> {
  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  public FirebaseTrackingDataSource_Factory(
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
  }

  @Override
  public FirebaseTrackingDataSource get() {
    // FirebaseAnalytics is resolved anew on each call; nothing is cached in this factory.
    return newInstance(firebaseAnalyticsProvider.get());
  }

  public static FirebaseTrackingDataSource_Factory create(
      javax.inject.Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    return new FirebaseTrackingDataSource_Factory(Providers.asDaggerProvider(firebaseAnalyticsProvider));
  }

  public static FirebaseTrackingDataSource_Factory create(
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    return new FirebaseTrackingDataSource_Factory(firebaseAnalyticsProvider);
  }

  public static FirebaseTrackingDataSource newInstance(FirebaseAnalytics firebaseAnalytics) {
    return new FirebaseTrackingDataSource(firebaseAnalytics);
  }
}
