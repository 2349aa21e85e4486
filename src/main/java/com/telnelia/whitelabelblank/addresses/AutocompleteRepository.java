/*
 * Produces autocomplete suggestions for a partial title by running the orders API name search and
 * flattening both result groups into one list of Address values. Routes come first, followed by
 * points; each group keeps the order the response gives it. The mapping runs on the computation
 * scheduler.
 */
package com.telnelia.whitelabelblank.addresses;

import com.telnelia.whitelabelblank.domain.address.ServerAddressesUseCase;
import com.telnelia.whitelabelblank.model.NearbyPlacesResponse;
import com.telnelia.whitelabelblank.model.order.address.Address;
import com.telnelia.whitelabelblank.network.WebOrdersAPI;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public final class AutocompleteRepository implements ServerAddressesUseCase {

    private final WebOrdersAPI api;

    public AutocompleteRepository(WebOrdersAPI api) {
        this.api = api;
    }

    @Override
    public Single<List<Address>> getAutocomplete(String titlePart) {
        return api.getObjectsByName(titlePart, 0, 300, true, true)
                .subscribeOn(Schedulers.computation())
                .map(response -> {
                    List<Address> addresses = new ArrayList<>();
                    // Routes become name-only Address values with no house or coordinates, while
                    // points below also carry latitude and longitude.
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
