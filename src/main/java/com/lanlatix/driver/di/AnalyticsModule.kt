/*
 * Wires the analytics stack into Hilt's app-wide singleton graph. The Firebase and AppsFlyer SDK
 * instances are provided first, and each vendor data source is built on one of them or on its own.
 * The five data sources then feed a single AnalyticsRepository. Because every binding is
 * @Singleton, all consumers share one repository and one instance of each data source for the life
 * of the app.
 */
package com.lanlatix.driver.di

import android.content.Context
import com.appsflyer.AppsFlyerLib
import com.lanlatix.driver.data.repository.analytics.AnalyticsRepository
import com.lanlatix.driver.data.repository.analytics.AnalyticsRepositoryImpl
import com.lanlatix.driver.data.source.analytics.appsflyer.AppsFlyerDataSource
import com.lanlatix.driver.data.source.analytics.appsflyer.AppsFlyerTrackingDataSource
import com.lanlatix.driver.data.source.analytics.firebase.FirebaseDataSource
import com.lanlatix.driver.data.source.analytics.firebase.FirebaseTrackingDataSource
import com.lanlatix.driver.data.source.analytics.moengage.MoEngageDataSource
import com.lanlatix.driver.data.source.analytics.moengage.MoEngageTrackingDataSource
import com.lanlatix.driver.data.source.analytics.openpanel.OpenPanelDataSource
import com.lanlatix.driver.data.source.analytics.openpanel.OpenPanelTrackingDataSource
import com.lanlatix.driver.data.source.analytics.sentry.SentryDataSource
import com.lanlatix.driver.data.source.analytics.sentry.SentryTrackingDataSource
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.Module
import dagger.Provides
import dagger.hilt.components.SingletonComponent
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object AnalyticsModule {
    /**
     * Takes the application context so the analytics instance is not tied to any activity;
     * getInstance returns the SDK's process-wide object.
     */
    @Provides
    @Singleton
    fun provideFirebaseAnalytics(
        @ApplicationContext context: Context
    ): FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    /**
     * The SDK already keeps one process-wide instance, so this provider only makes it injectable.
     */
    @Provides
    @Singleton
    fun provideAppsFlyerLib(): AppsFlyerLib = AppsFlyerLib.getInstance()

    @Singleton
    @Provides
    fun provideMoEngageDataSource(): MoEngageDataSource = MoEngageTrackingDataSource()

    /**
     * Needs provideFirebaseAnalytics, so Hilt creates the Firebase SDK instance before this data
     * source.
     */
    @Singleton
    @Provides
    fun provideFirebaseDataSource(firebaseAnalytics: FirebaseAnalytics): FirebaseDataSource =
        FirebaseTrackingDataSource(firebaseAnalytics)

    @Provides
    @Singleton
    fun provideAppsFlyerDataSource(appsFlyerLib: AppsFlyerLib): AppsFlyerDataSource = AppsFlyerTrackingDataSource(appsFlyerLib)

    @Provides
    @Singleton
    fun provideOpenPanelDataSource(): OpenPanelDataSource = OpenPanelTrackingDataSource()

    @Provides
    @Singleton
    fun provideSentryDataSource(): SentryDataSource = SentryTrackingDataSource()

    /**
     * Hilt resolves each parameter from the providers above. The arguments are passed by position,
     * so their order must match the AnalyticsRepositoryImpl constructor.
     */
    @Provides
    @Singleton
    fun provideAnalyticsRepository(
        moEngageDataSource: MoEngageDataSource,
        firebaseDataSource: FirebaseDataSource,
        appsFlyerDataSource: AppsFlyerDataSource,
        openPanelDataSource: OpenPanelDataSource,
        sentryDataSource: SentryDataSource
    ): AnalyticsRepository = AnalyticsRepositoryImpl(
        moEngageDataSource,
        firebaseDataSource,
        appsFlyerDataSource,
        openPanelDataSource,
        sentryDataSource
    )
}
