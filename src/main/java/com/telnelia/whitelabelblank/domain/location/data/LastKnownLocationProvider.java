/*
 * Supplies the user's location. After the availability check it asks the fused client for the last
 * known fix; with no fix it falls back to the configured location of the profile's city, and with
 * no city it fails with LocationNotFoundException. Calls made while a request is pending share the
 * same subject, and the fusedClient guard keeps a second request from starting, so every caller
 * gets the one result. Both fields are cleared when the request ends, so the next call starts a
 * fresh request.
 */
package com.telnelia.whitelabelblank.domain.location.data;

import android.annotation.SuppressLint;
import android.content.Context;

import com.telnelia.whitelabelblank.domain.location.GetLastKnownUserLocationUseCase;
import com.telnelia.whitelabelblank.domain.location.LocationAvailability;
import com.telnelia.whitelabelblank.model.user.SessionInfoModel;
import com.telnelia.whitelabelblank.settings.SettingsManager;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.maps.model.LatLng;

import io.reactivex.Single;
import io.reactivex.subjects.SingleSubject;

public class LastKnownLocationProvider implements GetLastKnownUserLocationUseCase {
    private final Context context;
    private final LocationAvailability permissionChecker;
    private final SettingsManager settingsManager;
    private final SessionInfoModel userProfile;
    private FusedLocationProviderClient fusedClient;
    private SingleSubject<LatLng> locationSubject;

    public LastKnownLocationProvider(Context context, LocationAvailability permissionChecker, SettingsManager settingsManager, SessionInfoModel userProfile) {
        this.context = context;
        this.permissionChecker = permissionChecker;
        this.settingsManager = settingsManager;
        this.userProfile = userProfile;
    }

    @Override
    @SuppressLint("MissingPermission")
    public Single<LatLng> getLastKnownLocation() {
        // The subject is reused while a request is pending, so that concurrent callers wait on the
        // same result.
        if (locationSubject == null) {
            locationSubject = SingleSubject.create();
        }

        return permissionChecker.checkAvailability()
                .doOnComplete(() -> {
                    // A non-null client means a request is already in flight and its result will
                    // also reach this caller's subject.
                    if (fusedClient == null) {
                        fusedClient = new FusedLocationProviderClient(context);
                        fusedClient.getLastLocation().addOnSuccessListener(location -> {
                            if (location != null) {
                                locationSubject.onSuccess(new LatLng(location.getLatitude(), location.getLongitude()));
                            } else if (userProfile.getCity() != null){
                                // The profile's city name is resolved to stored coordinates when
                                // the device has no cached fix.
                                locationSubject.onSuccess(settingsManager.getCityLocation(userProfile.getCity()));
                            } else {
                                locationSubject.onError(new LocationAvailability.LocationNotFoundException());
                            }

                            // Clearing is safe for current subscribers because a SingleSubject
                            // replays its terminal value to anyone who subscribed before this
                            // point.
                            locationSubject = null;
                            fusedClient = null;
                        }).addOnFailureListener(e -> {
                            // Play services failures are passed on as they are, and the same reset
                            // lets the next call retry.
                            locationSubject.onError(e);
                            locationSubject = null;
                            fusedClient = null;
                        });
                    }
                })
                .andThen(locationSubject);
    }
}
