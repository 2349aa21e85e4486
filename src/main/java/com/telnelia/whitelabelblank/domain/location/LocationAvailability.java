package com.telnelia.whitelabelblank.domain.location;

import io.reactivex.Completable;

/**
 * Whether the device's location can be read: completes when it can, fails with one of the nested
 * exceptions when it cannot.
 */
public interface LocationAvailability {
    /**
     * Callers tell the cases apart by exception type: no permission or location, versus GPS off.
     */
    Completable checkAvailability();

    /** The app may not read the location (permission not granted), or no location is known. */
    class LocationNotFoundException extends Exception {
    }

    /** The device's GPS is switched off. */
    class GpsDisabledException extends Exception {
    }
}
