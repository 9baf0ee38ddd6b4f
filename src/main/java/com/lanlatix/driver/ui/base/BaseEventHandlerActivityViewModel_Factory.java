/*
 * Builds BaseEventHandlerActivityViewModel instances for Dagger. The three providers captured at
 * construction are each queried on every get call. Their results go to newInstance, which calls
 * the view-model constructor. Two create overloads accept either javax.inject or dagger.internal
 * providers, and the javax ones are wrapped first.
 */
package com.lanlatix.driver.ui.base;

import android.app.Application;

import com.lanlatix.driver.data.repository.analytics.AnalyticsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import kotlinx.coroutines.CoroutineDispatcher;

public final class BaseEventHandlerActivityViewModel_Factory implements Factory<BaseEventHandlerActivityViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<AnalyticsRepository> analyticsRepositoryProvider;

  private final Provider<CoroutineDispatcher> ioCoroutinesDispatcherProvider;

  public BaseEventHandlerActivityViewModel_Factory(
      Provider<Application> applicationProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider,
      Provider<CoroutineDispatcher> ioCoroutinesDispatcherProvider) {
    this.applicationProvider = applicationProvider;
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
    this.ioCoroutinesDispatcherProvider = ioCoroutinesDispatcherProvider;
  }

  @Override
  public BaseEventHandlerActivityViewModel get() {
    // Each call asks every provider anew, so whether the application, repository and dispatcher
    // are shared or fresh depends on those providers' scoping, not on this factory.
    return newInstance(applicationProvider.get(), analyticsRepositoryProvider.get(), ioCoroutinesDispatcherProvider.get());
  }

  public static BaseEventHandlerActivityViewModel_Factory create(
      javax.inject.Provider<Application> applicationProvider,
      javax.inject.Provider<AnalyticsRepository> analyticsRepositoryProvider,
      javax.inject.Provider<CoroutineDispatcher> ioCoroutinesDispatcherProvider) {
    // Wraps each javax.inject provider with Providers.asDaggerProvider because the constructor
    // only takes dagger.internal providers.
    return new BaseEventHandlerActivityViewModel_Factory(Providers.asDaggerProvider(applicationProvider), Providers.asDaggerProvider(analyticsRepositoryProvider), Providers.asDaggerProvider(ioCoroutinesDispatcherProvider));
  }

  public static BaseEventHandlerActivityViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider,
      Provider<CoroutineDispatcher> ioCoroutinesDispatcherProvider) {
    return new BaseEventHandlerActivityViewModel_Factory(applicationProvider, analyticsRepositoryProvider, ioCoroutinesDispatcherProvider);
  }

  /**
   * Static entry point that takes already resolved dependencies, so the view-model can be built
   * without any providers.
   */
  public static BaseEventHandlerActivityViewModel newInstance(Application application,
      AnalyticsRepository analyticsRepository, CoroutineDispatcher ioCoroutinesDispatcher) {
    return new BaseEventHandlerActivityViewModel(application, analyticsRepository, ioCoroutinesDispatcher);
  }
}
