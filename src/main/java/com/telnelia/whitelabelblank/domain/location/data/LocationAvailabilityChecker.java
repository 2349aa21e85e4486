/*
 * Checks whether the location can be read, as a Completable that runs its check on each
 * subscription. If the fine-location permission is missing it fails with
 * LocationNotFoundException. Otherwise, if the GPS provider is off it fails with
 * GpsDisabledException, and if neither applies it completes.
 */
package com.telnelia.whitelabelblank.domain.location.data;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import com.telnelia.whitelabelblank.domain.location.LocationAvailability;

import io.reactivex.Completable;

public class LocationAvailabilityChecker implements LocationAvailability {

    private final Context context;

    public LocationAvailabilityChecker(Context context) {
        this.context = context;
    }

    private boolean isPermissionDenied() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;
    }

    private boolean isGpsDisabled() {
        LocationManager locmgr = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is consulted, so GPS off counts as unavailable even when other
        // providers are enabled.
        return !locmgr.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    public Completable checkAvailability() {
        // fromCallable defers the checks to subscription time, so a retry re-reads the permission
        // and provider state; the returned true is discarded.
        return Completable.fromCallable(() -> {
            // The permission is checked first, so a device lacking permission with GPS off reports
            // only the permission error.
            if (isPermissionDenied()) {
                throw new LocationAvailability.LocationNotFoundException();
            }
            else if (isGpsDisabled()) {
                throw new LocationAvailability.GpsDisabledException();
            }

            return true;
        });
    }
}
