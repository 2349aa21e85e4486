/*
 * Binds SchedulerProvider as a SchedulerProviderImpl that takes no arguments.
 */
package com.telnelia.whitelabelblank.converter

import com.telnelia.whitelabelblank.schedulers.SchedulerProvider
import com.telnelia.whitelabelblank.scheduler.SchedulerProviderImpl
import dagger.Module
import dagger.Provides
import dagger.Reusable

@Module
class SchedulerModule {

    @Provides
    @Reusable
    fun createSchedulerProvider(): SchedulerProvider {
        return SchedulerProviderImpl()
    }
}
