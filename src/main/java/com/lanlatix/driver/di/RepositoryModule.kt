package com.lanlatix.driver.di

import com.lanlatix.driver.data.mission.MissionRepository
import com.lanlatix.driver.data.mission.MissionRepositoryImp
import com.lanlatix.driver.data.mission.MissionServices
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
object RepositoryModule {
    /**
     * Singleton, so every consumer shares one repository and its MissionServices.
     */
    @Provides
    @Singleton
    fun provideMissionRepository(missionServices: MissionServices): MissionRepository {
        return MissionRepositoryImp(missionServices);
    }
}
