/*
 * Builds MissionViewModel instances for Dagger. The constructor stores five providers, and each
 * get() call asks every provider for a value and passes the values, in constructor order, to
 * newInstance. The two static create overloads differ only in the provider type they accept: the
 * javax.inject overload first wraps each argument with Providers.asDaggerProvider.
 */
package com.lanlatix.driver.mission_cards;

import android.app.Application;

import com.lanlatix.driver.data.mission.MissionRepository;
import com.lanlatix.driver.data.repository.analytics.AnalyticsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import kotlinx.coroutines.CoroutineDispatcher;

public final class MissionViewModel_Factory implements Factory<MissionViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<AnalyticsRepository> analyticsRepositoryProvider;

  private final Provider<MissionRepository> missionRepositoryProvider;

  /**
   * Both dispatcher providers have the type CoroutineDispatcher, so only argument position keeps
   * the IO and main dispatchers apart; swapping them in the constructor or in a create call would
   * still compile.
   */
  private final Provider<CoroutineDispatcher> ioCoroutinesDispatcherProvider;

  private final Provider<CoroutineDispatcher> mainCoroutineDispatcherProvider;

  public MissionViewModel_Factory(Provider<Application> applicationProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider,
      Provider<MissionRepository> missionRepositoryProvider,
      Provider<CoroutineDispatcher> ioCoroutinesDispatcherProvider,
      Provider<CoroutineDispatcher> mainCoroutineDispatcherProvider) {
    this.applicationProvider = applicationProvider;
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
    this.missionRepositoryProvider = missionRepositoryProvider;
    this.ioCoroutinesDispatcherProvider = ioCoroutinesDispatcherProvider;
    this.mainCoroutineDispatcherProvider = mainCoroutineDispatcherProvider;
  }

  @Override
  public MissionViewModel get() {
    // Calls get() on every provider each time, so whether a new ViewModel shares its Application,
    // repositories or dispatchers with others depends on how those providers are scoped, not on
    // this factory.
    return newInstance(applicationProvider.get(), analyticsRepositoryProvider.get(), missionRepositoryProvider.get(), ioCoroutinesDispatcherProvider.get(), mainCoroutineDispatcherProvider.get());
  }

  /**
   * Adapts javax.inject providers to Dagger's own Provider type before calling the constructor;
   * the parameter order must stay the same as in the other overload and the constructor.
   */
  public static MissionViewModel_Factory create(javax.inject.Provider<Application> applicationProvider, javax.inject.Provider<AnalyticsRepository> analyticsRepositoryProvider, javax.inject.Provider<MissionRepository> missionRepositoryProvider, javax.inject.Provider<CoroutineDispatcher> ioCoroutinesDispatcherProvider, javax.inject.Provider<CoroutineDispatcher> mainCoroutineDispatcherProvider) {
    return new MissionViewModel_Factory(Providers.asDaggerProvider(applicationProvider), Providers.asDaggerProvider(analyticsRepositoryProvider), Providers.asDaggerProvider(missionRepositoryProvider), Providers.asDaggerProvider(ioCoroutinesDispatcherProvider), Providers.asDaggerProvider(mainCoroutineDispatcherProvider));
  }

  public static MissionViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider,
      Provider<MissionRepository> missionRepositoryProvider,
      Provider<CoroutineDispatcher> ioCoroutinesDispatcherProvider,
      Provider<CoroutineDispatcher> mainCoroutineDispatcherProvider) {
    return new MissionViewModel_Factory(applicationProvider, analyticsRepositoryProvider, missionRepositoryProvider, ioCoroutinesDispatcherProvider, mainCoroutineDispatcherProvider);
  }

  /**
   * Public and static, so a caller can build a MissionViewModel from values it already has without
   * going through any provider.
   */
  public static MissionViewModel newInstance(Application application,
      AnalyticsRepository analyticsRepository, MissionRepository missionRepository,
      CoroutineDispatcher ioCoroutinesDispatcher, CoroutineDispatcher mainCoroutineDispatcher) {
    return new MissionViewModel(application, analyticsRepository, missionRepository, ioCoroutinesDispatcher, mainCoroutineDispatcher);
  }
}
