/*
 * Turns a street name into house-level address suggestions. It asks the orders API for objects
 * matching the street's name and picks the first returned route whose name equals that name. Each
 * of that route's points then becomes an Address with street, house and coordinates. The mapping
 * runs on the computation scheduler, and the Single yields an empty list when no route matches.
 */
package com.telnelia.whitelabelblank.addresses;

import com.telnelia.whitelabelblank.domain.address.HouseAddressesUseCase;
import com.telnelia.whitelabelblank.model.NearbyPlacesResponse;
import com.telnelia.whitelabelblank.model.order.address.Address;
import com.telnelia.whitelabelblank.network.WebOrdersAPI;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public final class AddressSearchRepository implements HouseAddressesUseCase {

    private final WebOrdersAPI api;

    public AddressSearchRepository(WebOrdersAPI api) {
        this.api = api;
    }

    @Override
    public Single<List<Address>> findAddresses(Address streetAddress) {
        // Only the name of the given address is used. The numeric and boolean arguments are the
        // same as in the autocomplete query, so both searches send the same request for the same
        // name.
        return api.getObjectsByName(streetAddress.getName(), 0, 300, true, true)
                .subscribeOn(Schedulers.computation())
                .map(places -> {
                    List<Address> predictions = new ArrayList<>();
                    NearbyPlacesResponse.Routes.Route route = null;
                    for (NearbyPlacesResponse.Routes.Route tempRoute : places.getRoutes().getItems()) {
                        // The match uses equals, so it is exact and case-sensitive. The first
                        // matching route wins, and later routes with the same name are ignored,
                        // along with their points.
                        if (tempRoute.getName().equals(streetAddress.getName())) {
                            route = tempRoute;
                            break;
                        }
                    }
                    // If no route name matches, there are no houses to suggest.
                    if (route == null) {
                        return predictions;
                    }
                    for (NearbyPlacesResponse.Routes.Route.RoutePoint point : route.getRoutePoints()) {
                        predictions.add(new Address(streetAddress.getName(), point.getHouse(), point.getLatitude(),
                                point.getLongitude()));
                    }

                    return predictions;
                });
    }
}
