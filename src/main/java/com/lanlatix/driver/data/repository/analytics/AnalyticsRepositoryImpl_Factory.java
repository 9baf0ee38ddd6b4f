/*
 * Builds AnalyticsRepositoryImpl instances for Dagger from five analytics data sources: MoEngage,
 * Firebase, AppsFlyer, OpenPanel and Sentry. The constructor stores one provider per source. Each
 * get() asks every provider for a value and passes the five results to newInstance, which is the
 * one place the repository constructor is called. The two create overloads give the same factory;
 * the javax.inject one first wraps each argument with Providers.asDaggerProvider. This class keeps
 * no instance, so each get() constructs a new repository.
 */
package com.lanlatix.driver.data.repository.analytics;

import com.lanlatix.driver.data.source.analytics.appsflyer.AppsFlyerDataSource;
import com.lanlatix.driver.data.source.analytics.firebase.FirebaseDataSource;
import com.lanlatix.driver.data.source.analytics.moengage.MoEngageDataSource;
import com.lanlatix.driver.data.source.analytics.openpanel.OpenPanelDataSource;
import com.lanlatix.driver.data.source.analytics.sentry.SentryDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class AnalyticsRepositoryImpl_Factory implements Factory<AnalyticsRepositoryImpl> {
  /**
   * Providers are kept rather than resolved values, so no source is looked up until get() runs.
   */
  private final Provider<MoEngageDataSource> moEngageDataSourceProvider;

  private final Provider<FirebaseDataSource> firebaseDataSourceProvider;

  private final Provider<AppsFlyerDataSource> appsFlyerDataSourceProvider;

  private final Provider<OpenPanelDataSource> openPanelDataSourceProvider;

  private final Provider<SentryDataSource> sentryDataSourceProvider;

  public AnalyticsRepositoryImpl_Factory(
      Provider<MoEngageDataSource> moEngageDataSourceProvider,
      Provider<FirebaseDataSource> firebaseDataSourceProvider,
      Provider<AppsFlyerDataSource> appsFlyerDataSourceProvider,
      Provider<OpenPanelDataSource> openPanelDataSourceProvider,
      Provider<SentryDataSource> sentryDataSourceProvider) {
    this.moEngageDataSourceProvider = moEngageDataSourceProvider;
    this.firebaseDataSourceProvider = firebaseDataSourceProvider;
    this.appsFlyerDataSourceProvider = appsFlyerDataSourceProvider;
    this.openPanelDataSourceProvider = openPanelDataSourceProvider;
    this.sentryDataSourceProvider = sentryDataSourceProvider;
  }

  @Override
  public AnalyticsRepositoryImpl get() {
    // Arguments must follow newInstance's parameter order. Each provider is asked once per call,
    // so a provider that creates objects gives this repository its own source.
    return newInstance(moEngageDataSourceProvider.get(), firebaseDataSourceProvider.get(), appsFlyerDataSourceProvider.get(), openPanelDataSourceProvider.get(), sentryDataSourceProvider.get());
  }

  /**
   * Lets callers that hold javax.inject providers build the factory; each provider is adapted to
   * Dagger's Provider type before construction.
   */
  public static AnalyticsRepositoryImpl_Factory create(
      javax.inject.Provider<MoEngageDataSource> moEngageDataSourceProvider,
      javax.inject.Provider<FirebaseDataSource> firebaseDataSourceProvider,
      javax.inject.Provider<AppsFlyerDataSource> appsFlyerDataSourceProvider,
      javax.inject.Provider<OpenPanelDataSource> openPanelDataSourceProvider,
      javax.inject.Provider<SentryDataSource> sentryDataSourceProvider) {
    return new AnalyticsRepositoryImpl_Factory(Providers.asDaggerProvider(moEngageDataSourceProvider), Providers.asDaggerProvider(firebaseDataSourceProvider), Providers.asDaggerProvider(appsFlyerDataSourceProvider), Providers.asDaggerProvider(openPanelDataSourceProvider), Providers.asDaggerProvider(sentryDataSourceProvider));
  }

  public static AnalyticsRepositoryImpl_Factory create(
      Provider<MoEngageDataSource> moEngageDataSourceProvider,
      Provider<FirebaseDataSource> firebaseDataSourceProvider,
      Provider<AppsFlyerDataSource> appsFlyerDataSourceProvider,
      Provider<OpenPanelDataSource> openPanelDataSourceProvider,
      Provider<SentryDataSource> sentryDataSourceProvider) {
    return new AnalyticsRepositoryImpl_Factory(moEngageDataSourceProvider, firebaseDataSourceProvider, appsFlyerDataSourceProvider, openPanelDataSourceProvider, sentryDataSourceProvider);
  }

  /**
   * Skips providers entirely, for callers that already hold all five sources.
   */
  public static AnalyticsRepositoryImpl newInstance(MoEngageDataSource moEngageDataSource,
      FirebaseDataSource firebaseDataSource, AppsFlyerDataSource appsFlyerDataSource,
      OpenPanelDataSource openPanelDataSource, SentryDataSource sentryDataSource) {
    return new AnalyticsRepositoryImpl(moEngageDataSource, firebaseDataSource, appsFlyerDataSource, openPanelDataSource, sentryDataSource);
  }
}
