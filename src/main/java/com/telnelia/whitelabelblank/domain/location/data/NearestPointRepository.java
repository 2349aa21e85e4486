/*
 * Reverse-geocodes coordinates by asking the orders API for nearby objects and picking the closest
 * candidate. It considers two kinds: route points, which carry a street name and house, and named
 * points. Closeness is plain Euclidean distance in degrees, computed separately for each list and
 * then compared between the two winners. When neither list yields a candidate, the result is an
 * empty Address.
 */
package com.telnelia.whitelabelblank.domain.location.data;

import com.telnelia.whitelabelblank.domain.location.AddressByCoordsUseCase;
import com.telnelia.whitelabelblank.model.NearbyPlacesResponse;
import com.telnelia.whitelabelblank.model.order.address.Address;
import com.telnelia.whitelabelblank.network.WebOrdersAPI;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class NearestPointRepository implements AddressByCoordsUseCase {
    private final WebOrdersAPI orderApi;

    public NearestPointRepository(WebOrdersAPI orderApi) {
        this.orderApi = orderApi;
    }

    /**
     * Returns null for an empty list; the strict comparison keeps the first of several equally
     * distant points.
     */
    private Address findNearestPoint(List<NearbyPlacesResponse.Points.Point> points, double latitude, double longitude) {
        Address nearest = null;
        double minDist = Double.MAX_VALUE;
        for (NearbyPlacesResponse.Points.Point point : points) {
            double dist = distanceToPoint(point, latitude, longitude);
            if (dist < minDist) {
                minDist = dist;
                nearest = new Address(point.getName(), point.getLatitude(), point.getLongitude());
            }
        }
        return nearest;
    }

    /**
     * When both candidates are equally distant the first one, the route point, wins because the
     * comparison is strict.
     */
    private Address chooseNearest(final Address point1, final Address point2, double latitude, double longitude) {
        if (point1 == null && point2 == null) {
            return null;
        }
        else if (point1 == null) {
            return point2;
        }
        else if (point2 == null) {
            return point1;
        }
        else {
            double dist1 = distanceToAddress(point1, latitude, longitude);
            double dist2 = distanceToAddress(point2, latitude, longitude);
            return dist2 < dist1 ? point2 : point1;
        }
    }

    private Address findNearestRoutePoint(List<NearbyPlacesResponse.Routes.Route> routes, double latitude, double longitude) {
        Address nearest = null;
        double minDist = Double.MAX_VALUE;
        for (NearbyPlacesResponse.Routes.Route route : routes) {
            for (NearbyPlacesResponse.Routes.Route.RoutePoint point : route.getRoutePoints()) {
                double dist = distanceToRoutePoint(point, latitude, longitude);
                if (dist < minDist) {
                    minDist = dist;
                    // The address takes the street name from the route and the house from the
                    // point itself.
                    nearest = new Address(route.getName(), point.getHouse(), point.getLatitude(), point.getLongitude());
                }
            }
        }
        return nearest;
    }

    /**
     * Distance is measured in degrees, not metres, with longitude weighted like latitude; a point
     * at (50.01, 30.02) seen from (50.0, 30.0) gives sqrt(0.0001 + 0.0004) ≈ 0.0224.
     */
    private double distanceToRoutePoint(NearbyPlacesResponse.Routes.Route.RoutePoint point, double latitude, double longitude) {
        return Math.sqrt(Math.pow(point.getLatitude() - latitude, 2) + Math.pow(point.getLongitude() - longitude, 2));
    }

    private double distanceToPoint(NearbyPlacesResponse.Points.Point point, double latitude, double longitude) {
        return Math.sqrt(Math.pow(point.getLatitude() - latitude, 2) + Math.pow(point.getLongitude() - longitude, 2));
    }

    private double distanceToAddress(final Address point, final double latitude, final double longitude) {
        return Math.sqrt(Math.pow(point.getLat() - latitude, 2) + Math.pow(point.getLng() - longitude, 2));
    }

    @Override
    public Single<Address> getAddress(double latitude, double longitude) {
        // Coordinates are sent as String.valueOf text, so 50.0 becomes "50.0"; "200" is passed
        // unchanged as the third argument.
        return orderApi.getObjectsByLatLng(String.valueOf(latitude), String.valueOf(longitude), "200")
                .subscribeOn(Schedulers.computation())
                .map(nearbyPlacesResponse -> {
                    // Both getItems lists must be non-null; an empty list simply yields a null
                    // candidate.
                    Address address = chooseNearest(
                            findNearestRoutePoint(nearbyPlacesResponse.getRoutes().getItems(), latitude, longitude),
                            findNearestPoint(nearbyPlacesResponse.getPoints().getItems(), latitude, longitude),
                            latitude,
                            longitude
                    );
                    // The empty Address stands in for "nothing found" because an RxJava map may
                    // not emit null.
                    if (address == null) {
                        address = new Address();
                    }
                    return address;
                });
    }
}
