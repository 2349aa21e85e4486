package com.telnelia.whitelabelblank.domain.location;

import com.google.android.gms.maps.model.LatLng;
import com.telnelia.whitelabelblank.model.order.address.Address;

import java.util.List;

import io.reactivex.Single;

/**
 * The road route through an order's addresses, as points to draw on the map.
 */
public interface DirectionsSource {
    /**
     * The points follow the addresses in list order, from first to last.
     */
    Single<List<LatLng>> getDirections(List<Address> addressList);
}
