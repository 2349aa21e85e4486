package com.telnelia.whitelabelblank.domain.location;

import com.google.android.gms.maps.model.LatLng;

import io.reactivex.Single;

/**
 * The user's last known location on the device.
 */
public interface GetLastKnownUserLocationUseCase {
    /**
     * Last known, so the value may be older than the current position.
     */
    Single<LatLng> getLastKnownLocation();
}
