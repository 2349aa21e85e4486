/*
 * Provides the location-related bindings. Address lookup by coordinates and the drivers use case
 * are backed by WebOrdersAPI. Location state and availability are backed by the Context. The
 * last-known-location provider combines Context, the availability checker from this same module,
 * settings and the session. DraftOrderModule's current address source consumes the availability
 * and address-by-coords bindings from here.
 */
package com.telnelia.whitelabelblank.converter

import android.content.Context
import com.telnelia.whitelabelblank.model.user.SessionInfoModel
import com.telnelia.whitelabelblank.network.WebOrdersAPI
import com.telnelia.whitelabelblank.settings.SettingsManager
import com.telnelia.whitelabelblank.domain.location.AddressByCoordsUseCase
import com.telnelia.whitelabelblank.domain.location.DriversUseCase
import com.telnelia.whitelabelblank.domain.location.GetLastKnownUserLocationUseCase
import com.telnelia.whitelabelblank.domain.location.LocationAvailability
import com.telnelia.whitelabelblank.usecase.location.LocationStateSource
import com.telnelia.whitelabelblank.usecase.location.impl.DriversUseCaseImpl
import com.telnelia.whitelabelblank.domain.location.data.LastKnownLocationProvider
import com.telnelia.whitelabelblank.domain.location.data.LocationAvailabilityChecker
import com.telnelia.whitelabelblank.usecase.location.impl.LocationStateSourceImpl
import com.telnelia.whitelabelblank.domain.location.data.NearestPointRepository
import dagger.Module
import dagger.Provides
import dagger.Reusable

@Module
class LocationModule {


    @Provides
    @Reusable
    fun createAddressByCoordsUseCase(
        api: WebOrdersAPI
    ): AddressByCoordsUseCase {
        // Address lookup by coordinates is served by NearestPointRepository over the web orders
        // API, not by an on-device geocoder.
        return NearestPointRepository(api)
    }


    @Provides
    @Reusable
    fun createLocationStateUseCase(
        context: Context
    ): LocationStateSource {
        // LocationStateSourceImpl needs only the Context.
        return LocationStateSourceImpl(context)
    }

    @Provides
    @Reusable
    fun createLastKnownUserLocationUseCase(
        context: Context,
        getLocationAvailabilityUseCase: LocationAvailability,
        settingsManager: SettingsManager,
        sessionInfoModel: SessionInfoModel
    ): GetLastKnownUserLocationUseCase {
        // The availability argument is the LocationAvailabilityChecker bound just below.
        // SettingsManager and SessionInfoModel arrive as the cached instances from SettingsModule
        // and SessionModule.
        return LastKnownLocationProvider(context, getLocationAvailabilityUseCase, settingsManager, sessionInfoModel)
    }

    @Provides
    @Reusable
    fun createLocationAvailability(
        context: Context
    ): LocationAvailability {
        // This single binding serves both this module's last-known-location provider and
        // DraftOrderModule's current address source.
        return LocationAvailabilityChecker(context)
    }

    @Provides
    @Reusable
    fun createDriversUseCase(
        api: WebOrdersAPI
    ): DriversUseCase {
        // The drivers use case uses the same WebOrdersAPI as address lookup.
        return DriversUseCaseImpl(api)
    }
}
