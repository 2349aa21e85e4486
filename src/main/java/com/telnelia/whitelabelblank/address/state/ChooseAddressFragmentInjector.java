/*
 * Assigns each of five dependencies to its matching field on a ChooseAddressFragment. The setters
 * do not depend on one another, so they can run in any order.
 */
package com.telnelia.whitelabelblank.address.state;

import com.telnelia.whitelabelblank.domain.location.AddressByCoordsUseCase;
import com.telnelia.whitelabelblank.domain.location.DriversUseCase;
import com.telnelia.whitelabelblank.domain.location.GetLastKnownUserLocationUseCase;
import com.telnelia.whitelabelblank.model.user.SessionInfoModel;
import com.telnelia.whitelabelblank.settings.SettingsManager;

public final class ChooseAddressFragmentInjector {
    /**
     * Each value is stored as passed, with no null check, and a repeated call overwrites the
     * earlier one; the fragment only sees what has been set before it reads the field.
     */
    public static void injectAddressByCoordsUseCase(ChooseAddressFragment fragment, AddressByCoordsUseCase addressByCoordsUseCase) {
        fragment.addressByCoordsUseCase = addressByCoordsUseCase;
    }

    public static void injectDriversUseCase(ChooseAddressFragment fragment, DriversUseCase driversUseCase) {
        fragment.driversUseCase = driversUseCase;
    }

    public static void injectLastKnownLocationUseCase(ChooseAddressFragment fragment, GetLastKnownUserLocationUseCase lastKnownLocationUseCase) {
        fragment.lastKnownLocationUseCase = lastKnownLocationUseCase;
    }

    public static void injectSessionInfoModel(ChooseAddressFragment fragment, SessionInfoModel sessionInfoModel) {
        fragment.sessionInfoModel = sessionInfoModel;
    }

    public static void injectSettingsManager(ChooseAddressFragment fragment, SettingsManager settingsManager) {
        fragment.settingsManager = settingsManager;
    }
}
