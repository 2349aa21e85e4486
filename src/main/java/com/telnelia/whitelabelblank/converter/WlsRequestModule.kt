/*
 * Binds AuthApi as an AuthRepositoryImpl built from the startup repository, city-change session
 * info, settings and URL provider. Those inputs come from RetrofitModule, SessionModule,
 * SettingsModule and UrlProviderModule.
 */
package com.telnelia.whitelabelblank.converter

import com.telnelia.whitelabelblank.model.user.citychange.CityChangeSessionInfo
import com.telnelia.whitelabelblank.network.url.ApiUrlProvider
import com.telnelia.whitelabelblank.settings.SettingsManager
import com.telnelia.whitelabelblank.auth.AuthApi
import com.telnelia.whitelabelblank.auth.impl.AuthRepositoryImpl
import com.telnelia.whitelabelblank.domain.startup.StartupRepository
import dagger.Module
import dagger.Provides
import dagger.Reusable

@Module
class WlsRequestModule {


    @Provides
    @Reusable
    fun createAuthApi(
        wlsRequestUseCase: StartupRepository,
        sessionInfoModel: CityChangeSessionInfo,
        settingsManager: SettingsManager,
        urlProvider: ApiUrlProvider
    ): AuthApi {
        // The parameter named sessionInfoModel is typed CityChangeSessionInfo, so auth works
        // against the staged city-change state rather than the plain session.
        return AuthRepositoryImpl(wlsRequestUseCase,sessionInfoModel,settingsManager, urlProvider)
    }
}
