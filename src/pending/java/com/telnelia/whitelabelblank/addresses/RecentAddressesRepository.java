package com.telnelia.whitelabelblank.addresses;

import com.telnelia.whitelabelblank.domain.address.RecentAddressesUseCase;
import com.telnelia.whitelabelblank.model.order.address.Address;
import com.telnelia.whitelabelblank.network.WebOrdersAPI;
import com.telnelia.whitelabelblank.network.responses.RecentAddressResponse;

import e.a.u;

import java.util.ArrayList;
import java.util.List;

public final class RecentAddressesRepository implements RecentAddressesUseCase {

    private final WebOrdersAPI api;

    public RecentAddressesRepository(WebOrdersAPI api) {
        this.api = api;
    }

    @Override
    public u<List<Address>> getRecentAddresses() {
        return api.getRecentAddresses()
                .m(addresses -> {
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
                }).u(e.a.f0.a_2.b());
    }
}
