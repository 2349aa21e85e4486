package com.telnelia.whitelabelblank.domain.location;

import com.telnelia.whitelabelblank.model.order.DriverCars;

import java.util.List;

import io.reactivex.Single;

/**
 * Free cars around a point, to show on the map.
 */
public interface DriversUseCase {
    /**
     * radius bounds the search around the point; limit caps how many cars return.
     */
    Single<List<DriverCars.CarPosition>> getDrivers(double latitude, double longitude, int radius, int limit);
}
