/*
 * Sets the AddressUseCase on an AddressEditFragment by writing its field directly, replacing any
 * earlier value.
 */
package com.telnelia.whitelabelblank.address.edit;

import com.telnelia.whitelabelblank.domain.address.AddressUseCase;

public final class AddressEditFragmentInjector {
    public static void injectAddressUseCase(AddressEditFragment fragment, AddressUseCase addressUseCase) {
        fragment.addressUseCase = addressUseCase;
    }
}
