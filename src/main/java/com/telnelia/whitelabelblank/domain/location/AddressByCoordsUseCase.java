package com.telnelia.whitelabelblank.domain.location;

import com.telnelia.whitelabelblank.model.order.address.Address;

import io.reactivex.Single;

/**
 * The address nearest to a point on the map (reverse geocoding).
 */
public interface AddressByCoordsUseCase {
    /**
     * Latitude comes first, then longitude; swapping them asks about another point.
     */
    Single<Address> getAddress(double latitude, double longitude);
}
