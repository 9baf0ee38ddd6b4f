/*
 * Binds MissionRepository to MissionRepositoryImp in Hilt's singleton component, so the whole app
 * shares one repository built on the injected MissionServices.
 */
package com.lanlatix.driver.di

import com.lanlatix.driver.data.mission.MissionRepository
import com.lanlatix.driver.data.mission.MissionRepositoryImp
import com.lanlatix.driver.data.mission.MissionServices
import dagger.Module
import dagger.Provides
import dagger.hilt.components.SingletonComponent
import dagger.hilt.InstallIn
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object RepositoryModule {
    @Provides
    @Singleton
    fun provideMissionRepository(missionServices: MissionServices): MissionRepository {
        return MissionRepositoryImp(missionServices);
    }
}
