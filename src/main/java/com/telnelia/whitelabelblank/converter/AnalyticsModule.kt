/*
 * Binds AnalyticsTracker for Dagger by building a RootDetectionReporter from the application
 * Context and the SessionInfoModel that SessionModule hands out.
 */
package com.telnelia.whitelabelblank.converter

import android.content.Context
import com.telnelia.whitelabelblank.model.user.SessionInfoModel
import com.telnelia.whitelabelblank.domain.analytics.AnalyticsTracker
import com.telnelia.whitelabelblank.logout.RootDetectionReporter
import dagger.Module
import dagger.Provides
import dagger.Reusable

@Module
class AnalyticsModule {

    @Provides
    @Reusable
    fun createAnalyticsTracker(
        context: Context,
        userInfoModel: SessionInfoModel
    ): AnalyticsTracker {
        // Dagger resolves both arguments from other bindings, so the tracker reads the same
        // session instance as the rest of the graph.
        return RootDetectionReporter(context, userInfoModel)
    }
}
