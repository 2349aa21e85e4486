package com.telnelia.whitelabelblank.addresses;

import com.telnelia.whitelabelblank.domain.address.ServerAddressesUseCase;
import com.telnelia.whitelabelblank.model.NearbyPlacesResponse;
import com.telnelia.whitelabelblank.model.order.address.Address;
import com.telnelia.whitelabelblank.network.WebOrdersAPI;

import e.a.u;

import java.util.ArrayList;
import java.util.List;

public final class AutocompleteRepository implements ServerAddressesUseCase {

    private final WebOrdersAPI api;

    public AutocompleteRepository(WebOrdersAPI api) {
        this.api = api;
    }

    @Override
    public u<List<Address>> getAutocomplete(String titlePart) {
        return api.getObjectsByName(titlePart, 0, 300, true, true)
                .u(e.a.f0.a_2.a())
                .m(response -> {
                    List<Address> addresses = new ArrayList<>();
                    for (NearbyPlacesResponse.Routes.Route route : response.getRoutes().getItems()) {
                        addresses.add(new Address(route.getName()));
                    }
                    for (NearbyPlacesResponse.Points.Point point : response.getPoints().getItems()) {
                        addresses.add(new Address(point.getName(), point.getLatitude(), point.getLongitude()));
                    }
                    return addresses;
                });
    }
}
