/*
 * Builds NewBookingDetailViewModel instances for Dagger from an analytics repository provider and
 * an IO dispatcher provider. Each get call queries both providers and passes the results to
 * newInstance, which invokes the constructor. The two create overloads accept javax.inject or
 * dagger.internal providers.
 */
package com.lanlatix.driver.ui.booking_detail;

import com.lanlatix.driver.data.repository.analytics.AnalyticsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import kotlinx.coroutines.CoroutineDispatcher;

public final class NewBookingDetailViewModel_Factory implements Factory<NewBookingDetailViewModel> {
  private final Provider<AnalyticsRepository> analyticsRepositoryProvider;

  private final Provider<CoroutineDispatcher> ioCoroutineDispatcherProvider;

  public NewBookingDetailViewModel_Factory(
      Provider<AnalyticsRepository> analyticsRepositoryProvider,
      Provider<CoroutineDispatcher> ioCoroutineDispatcherProvider) {
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
    this.ioCoroutineDispatcherProvider = ioCoroutineDispatcherProvider;
  }

  @Override
  public NewBookingDetailViewModel get() {
    // Dependencies are fetched on every call, so whether instances are shared is decided by the
    // providers' scoping.
    return newInstance(analyticsRepositoryProvider.get(), ioCoroutineDispatcherProvider.get());
  }

  public static NewBookingDetailViewModel_Factory create(
      javax.inject.Provider<AnalyticsRepository> analyticsRepositoryProvider,
      javax.inject.Provider<CoroutineDispatcher> ioCoroutineDispatcherProvider) {
    // javax.inject providers are adapted with Providers.asDaggerProvider because the constructor
    // only takes dagger.internal providers.
    return new NewBookingDetailViewModel_Factory(Providers.asDaggerProvider(analyticsRepositoryProvider), Providers.asDaggerProvider(ioCoroutineDispatcherProvider));
  }

  public static NewBookingDetailViewModel_Factory create(
      Provider<AnalyticsRepository> analyticsRepositoryProvider,
      Provider<CoroutineDispatcher> ioCoroutineDispatcherProvider) {
    return new NewBookingDetailViewModel_Factory(analyticsRepositoryProvider, ioCoroutineDispatcherProvider);
  }

  /**
   * Lets callers build the view-model directly from dependencies they have already resolved.
   */
  public static NewBookingDetailViewModel newInstance(AnalyticsRepository analyticsRepository,
      CoroutineDispatcher ioCoroutineDispatcher) {
    return new NewBookingDetailViewModel(analyticsRepository, ioCoroutineDispatcher);
  }
}
