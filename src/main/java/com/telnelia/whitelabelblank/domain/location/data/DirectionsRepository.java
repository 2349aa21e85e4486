/*
 * Fetches a route through a list of addresses. Each address becomes a "lat,lng" string, the map
 * service is called with these strings in list order, and the returned points are converted to
 * LatLng values. A response with no point list fails the Single, and points missing either
 * coordinate are skipped.
 */
package com.telnelia.whitelabelblank.domain.location.data;

import com.telnelia.whitelabelblank.domain.location.DirectionsSource;
import com.telnelia.whitelabelblank.model.order.address.Address;
import com.telnelia.whitelabelblank.model.order.address.direction.DirectionPoint;
import com.telnelia.whitelabelblank.network.MapServiceAPI;
import com.google.android.gms.maps.model.LatLng;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class DirectionsRepository implements DirectionsSource {
    private final MapServiceAPI mapApi;

    public DirectionsRepository(final MapServiceAPI mapApi) {
        this.mapApi = mapApi;
    }

    private String[] toCoordinateStrings(final List<Address> addressList) {
        final List<String> result = new ArrayList<>();
        for (Address address : addressList) {
            // Locale.US keeps the decimal point a dot, so the comma only separates the two values;
            // %f prints six decimals, so lat 50.45 and lng 30.5 give "50.450000,30.500000".
            result.add(String.format(Locale.US, "%f,%f", address.getLat(), address.getLng()));
        }
        return result.toArray(new String[addressList.size()]);
    }

    @Override
    public Single<List<LatLng>> getDirections(final List<Address> addressList) {
        final String[] coordinates = toCoordinateStrings(addressList);
        // doOnError sits before flatMap, so it logs only errors from the service call and not the
        // null-points error raised below.
        return mapApi.getDirections(coordinates)
                .doOnError(throwable -> throwable.printStackTrace())
                .flatMap(directionsResponse -> {
                    if (directionsResponse.getPoints() == null) {
                        // A missing list becomes an error, while an empty list passes through and
                        // yields an empty route.
                        return Single.error(new Throwable("Direction points are null"));
                    }

                    final List<LatLng> directionPoints = new ArrayList<>();
                    for (DirectionPoint point : directionsResponse.getPoints()) {
                        if (point.getLatitude() != null && point.getLongitude() != null) {
                            directionPoints.add(new LatLng(point.getLatitude(), point.getLongitude()));
                        }
                    }

                    return Single.just(directionPoints);
                });
    }
}
