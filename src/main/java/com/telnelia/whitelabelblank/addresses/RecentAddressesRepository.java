/*
 * Fetches the user's recent addresses from the orders API and turns each response row into an
 * Address with street, house and coordinates, keeping the server's order. Subscription happens on
 * the io scheduler; subscribeOn affects where the upstream request is subscribed wherever it sits,
 * so placing it after map still moves the request there.
 */
package com.telnelia.whitelabelblank.addresses;

import com.telnelia.whitelabelblank.domain.address.RecentAddressesUseCase;
import com.telnelia.whitelabelblank.model.order.address.Address;
import com.telnelia.whitelabelblank.network.WebOrdersAPI;
import com.telnelia.whitelabelblank.network.responses.RecentAddressResponse;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public final class RecentAddressesRepository implements RecentAddressesUseCase {

    private final WebOrdersAPI api;

    public RecentAddressesRepository(WebOrdersAPI api) {
        this.api = api;
    }

    @Override
    public Single<List<Address>> getRecentAddresses() {
        return api.getRecentAddresses()
                .map(addresses -> {
                    // A new list is built for each response, so an empty response gives an empty
                    // list.
                    List<Address> addressList = new ArrayList<>();
                    for (RecentAddressResponse addressResponse : addresses) {
                        addressList.add(new Address(
                                addressResponse.getStreet(),
                                addressResponse.getHouse(),
                                addressResponse.getLatitude(),
                                addressResponse.getLongitude()
                        ));
                    }
                    return addressList;
                }).subscribeOn(Schedulers.io());
    }
}
