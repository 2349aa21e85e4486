/*
 * Writes the given AddressUseCase straight into a FavoriteAddressFragment's field, with no check,
 * replacing any earlier value.
 */
package com.telnelia.whitelabelblank.address.edit;

import com.telnelia.whitelabelblank.domain.address.AddressUseCase;

public final class FavoriteAddressFragmentInjector {
    public static void injectAddressUseCase(FavoriteAddressFragment fragment, AddressUseCase addressUseCase) {
        fragment.addressUseCase = addressUseCase;
    }
}
