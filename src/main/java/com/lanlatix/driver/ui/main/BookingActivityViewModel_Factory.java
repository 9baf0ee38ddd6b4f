/*
 * Builds BookingActivityViewModel instances for Dagger from three stored providers: the
 * application, the analytics repository and a coroutine dispatcher. Each get() pulls a value from
 * every provider and passes them to newInstance. The create overloads accept either javax.inject
 * or dagger.internal providers. The javax ones are wrapped with Providers.asDaggerProvider, so
 * both paths reach the same constructor.
 */
package com.lanlatix.driver.ui.main;

import android.app.Application;

import com.lanlatix.driver.data.repository.analytics.AnalyticsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Dagger factory that creates {@link BookingActivityViewModel} with its injected constructor params.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class BookingActivityViewModel_Factory implements Factory<BookingActivityViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<AnalyticsRepository> analyticsRepositoryProvider;

  private final Provider<CoroutineDispatcher> ioCoroutinesDispatcherProvider;

  public BookingActivityViewModel_Factory(Provider<Application> applicationProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider,
      Provider<CoroutineDispatcher> ioCoroutinesDispatcherProvider) {
    this.applicationProvider = applicationProvider;
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
    this.ioCoroutinesDispatcherProvider = ioCoroutinesDispatcherProvider;
  }

  @Override
  public BookingActivityViewModel get() {
    // Providers are queried in constructor-parameter order on every call. Whether instances are
    // shared therefore depends on how each binding is scoped; unscoped bindings yield new objects
    // each time.
    return newInstance(applicationProvider.get(), analyticsRepositoryProvider.get(), ioCoroutinesDispatcherProvider.get());
  }

  public static BookingActivityViewModel_Factory create(
      javax.inject.Provider<Application> applicationProvider,
      javax.inject.Provider<AnalyticsRepository> analyticsRepositoryProvider,
      javax.inject.Provider<CoroutineDispatcher> ioCoroutinesDispatcherProvider) {
    // Adapts each javax.inject.Provider to Dagger's Provider type before delegating to the
    // constructor, so get() behaves the same for both overloads.
    return new BookingActivityViewModel_Factory(Providers.asDaggerProvider(applicationProvider), Providers.asDaggerProvider(analyticsRepositoryProvider), Providers.asDaggerProvider(ioCoroutinesDispatcherProvider));
  }

  public static BookingActivityViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider,
      Provider<CoroutineDispatcher> ioCoroutinesDispatcherProvider) {
    return new BookingActivityViewModel_Factory(applicationProvider, analyticsRepositoryProvider, ioCoroutinesDispatcherProvider);
  }

  // Constructs the view model directly with no provider lookup. get() routes through here, so
  // construction happens in one place.
  public static BookingActivityViewModel newInstance(Application application,
      AnalyticsRepository analyticsRepository, CoroutineDispatcher ioCoroutinesDispatcher) {
    return new BookingActivityViewModel(application, analyticsRepository, ioCoroutinesDispatcher);
  }
}
