package com.lanlatix.driver.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

@Module
@InstallIn(SingletonComponent::class)
object CoroutinesModule {
    /**
     * The view models take this as their io dispatcher (ioCoroutinesDispatcher), so their
     * tracking and repository calls run off the main thread.
     */
    @Provides
    fun provideIoCoroutineDispatcher(): CoroutineDispatcher = Dispatchers.IO

    /** The main-thread dispatcher, on which view models publish their LiveData values. */
    @Provides
    @Named("main")
    fun provideMainCoroutineDispatcher(): CoroutineDispatcher = Dispatchers.Main
}
