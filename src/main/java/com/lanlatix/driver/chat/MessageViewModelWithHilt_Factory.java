/*
 * Factory that builds a MessageViewModelWithHilt from an AnalyticsRepository provider. The
 * ViewModelC component uses it when the view model is requested from its class-keyed map.
 */
package com.lanlatix.driver.chat;

import com.lanlatix.driver.data.repository.analytics.AnalyticsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class MessageViewModelWithHilt_Factory implements Factory<MessageViewModelWithHilt> {
  private final Provider<AnalyticsRepository> analyticsRepositoryProvider;

  public MessageViewModelWithHilt_Factory(
      Provider<AnalyticsRepository> analyticsRepositoryProvider) {
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
  }

  @Override
  public MessageViewModelWithHilt get() {
    // Asks the provider for a repository on every call and passes it to newInstance, so each get()
    // returns a new view model.
    return newInstance(analyticsRepositoryProvider.get());
  }

  /**
   * Takes a javax.inject.Provider and wraps it as a Dagger Provider before delegating to the
   * constructor.
   */
  public static MessageViewModelWithHilt_Factory create(
      javax.inject.Provider<AnalyticsRepository> analyticsRepositoryProvider) {
    return new MessageViewModelWithHilt_Factory(Providers.asDaggerProvider(analyticsRepositoryProvider));
  }

  public static MessageViewModelWithHilt_Factory create(
      Provider<AnalyticsRepository> analyticsRepositoryProvider) {
    return new MessageViewModelWithHilt_Factory(analyticsRepositoryProvider);
  }

  /**
   * Constructs the view model directly, without any provider.
   */
  public static MessageViewModelWithHilt newInstance(AnalyticsRepository analyticsRepository) {
    return new MessageViewModelWithHilt(analyticsRepository);
  }
}
