/*
 * Binds AddressUseCase over WebOrdersAPI and ApiStore, and binds SettingsManager to one
 * TaxiServiceBasedSettingsManager kept in a module field. Location, draft order and auth bindings
 * elsewhere all receive that same settings instance.
 */
package com.telnelia.whitelabelblank.converter

import android.content.Context
import com.telnelia.whitelabelblank.network.WebOrdersAPI
import com.telnelia.whitelabelblank.network.store.ApiStore
import com.telnelia.whitelabelblank.settings.SettingsManager
import com.telnelia.whitelabelblank.settings.TaxiServiceBasedSettingsManager
import com.telnelia.whitelabelblank.domain.address.AddressUseCase
import com.telnelia.whitelabelblank.usecase.address.AddressUseCaseImpl
import dagger.Module
import dagger.Provides
import dagger.Reusable

@Module
class SettingsModule {

    // Created once and handed out on every later request.
    private var cachedSettings: TaxiServiceBasedSettingsManager? = null

    @Provides
    @Reusable
    fun createAddressUseCase(
        api: WebOrdersAPI,
        apiStore: ApiStore
    ): AddressUseCase {
        // The address use case needs both the raw API and the API store.
        return AddressUseCaseImpl(api,apiStore)
    }


    @Provides
    @Reusable
    fun provideSettingsManager(context: Context): SettingsManager {
        // The first call's Context builds the manager. Later calls return the cached instance
        // whatever Context they pass.
        if(cachedSettings == null) cachedSettings = TaxiServiceBasedSettingsManager(context)
        return cachedSettings!!
    }

}
