package com.telnelia.whitelabelblank.domain.location.data;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import com.telnelia.whitelabelblank.domain.location.LocationAvailability;

public class LocationAvailabilityChecker implements LocationAvailability {

    private final Context context;

    public LocationAvailabilityChecker(Context context) {
        this.context = context;
    }

    /**
     * Only the fine-location permission is checked; coarse alone counts as denied.
     */
    private boolean isPermissionDenied() {
        return b.h.e.a_2.a(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;
    }

    private boolean isGpsDisabled() {
        LocationManager locmgr = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
        return !locmgr.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    public e.a.b_2 checkAvailability() {
        // Permission is tested before GPS, so a missing permission is reported even when GPS is
        // off too.
        return e.a.b_2.f(() -> {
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
