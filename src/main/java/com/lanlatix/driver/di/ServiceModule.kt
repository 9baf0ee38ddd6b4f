/*
 * Creates the MissionServices API client for Hilt from the Retrofit instance that Koin holds under
 * the "server_gamification" qualifier.
 */
package com.lanlatix.driver.di

import com.lanlatix.driver.data.mission.MissionServices
import dagger.Module
import dagger.Provides
import dagger.hilt.components.SingletonComponent
import dagger.hilt.InstallIn
import javax.inject.Singleton
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
object ServiceModule {
    @Provides
    @Singleton
    fun provideMissionServices(): MissionServices {
        // Koin must be started before Hilt first resolves this binding.
        return KoinJavaComponent.getKoin().get<Retrofit>(named("server_gamification")).create(MissionServices::class.java)
    }
}
