/*
 * Resolves the device's current address and reports it through a per-call SingleSubject. The
 * returned Single runs the availability check first, so a permission or GPS error ends it before
 * any location request is made. After the check it asks the fused location client for the last
 * known location, and the listener turns those coordinates into an address through the coordinate
 * lookup. Along the way it updates the order form store: the loading flag is raised while the
 * request runs and lowered when the location request or the lookup finishes. A found address with
 * a name becomes the first waypoint only when the form has none. cancel completes the pending
 * subject with an empty Address and detaches it, so later callbacks are ignored.
 */
package com.telnelia.whitelabelblank.domain.location.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;

import com.telnelia.whitelabelblank.domain.location.AddressByCoordsUseCase;
import com.telnelia.whitelabelblank.domain.location.CurrentAddressSource;
import com.telnelia.whitelabelblank.domain.location.LocationAvailability;
import com.telnelia.whitelabelblank.model.order.address.Address;
import com.telnelia.whitelabelblank.order.form.state.OrderFormStoreApi;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.OnSuccessListener;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.SingleSubject;

public class CurrentAddressProvider implements CurrentAddressSource {
    private final Context context;
    private final OrderFormStoreApi addressStore;
    private final LocationAvailability permissionChecker;
    private final AddressByCoordsUseCase addressLookup;
    private FusedLocationProviderClient fusedClient;
    /**
     * Holds the subject of the latest getCurrentAddress call, or null after cancel; the listener
     * and the lookup observer check it for null so that results arriving after cancel are dropped.
     */
    private SingleSubject<Address> addressSubject;
    private LastLocationListener locationCallback;

    public CurrentAddressProvider(Context context, LocationAvailability permissionChecker, AddressByCoordsUseCase addressLookup, OrderFormStoreApi addressStore) {
        this.context = context.getApplicationContext();
        this.permissionChecker = permissionChecker;
        this.addressLookup = addressLookup;
        this.addressStore = addressStore;
    }

    @Override
    @SuppressLint("MissingPermission")
    public Single<Address> getCurrentAddress() {
        // A new subject is created before the chain is built, because andThen below captures this
        // instance; a subject left pending by an earlier call is simply overwritten.
        addressSubject = SingleSubject.create();
        return permissionChecker.checkAvailability()
                .doOnComplete(() -> {
                    // The waypoint list's value must be non-null here, or this throws inside the
                    // chain.
                    if (addressStore.getWaypoints().getValue().size() > 0) {
                        addressStore.setLoading(false);
                    }

                    fusedClient = new FusedLocationProviderClient(context.getApplicationContext());
                    locationCallback = new LastLocationListener();

                    // getLastLocation gives only a cached fix and may succeed with a null
                    // Location; the success listener handles that case.
                    fusedClient.getLastLocation()
                            .addOnSuccessListener(locationCallback)
                            .addOnFailureListener(e -> {
                                addressStore.setLoading(false);
                                if (addressSubject != null) {
                                    addressSubject.onError(e);
                                }
                            });
                    // The flag is raised after the request is issued; each completion path in the
                    // listeners below lowers it again.
                    addressStore.setLoading(true);
                })
                .andThen(addressSubject);
    }

    @Override
    public void cancel() {
        if (addressSubject != null) {
            // Cancellation is reported as a normal success with an empty Address rather than an
            // error, and clearing the field makes any late location or lookup result be ignored.
            addressSubject.onSuccess(new Address());
            addressSubject = null;
        }
    }

    private class LastLocationListener implements OnSuccessListener<Location> {
        @Override
        public void onSuccess(Location location) {
            // A null subject means cancel has already answered the caller.
            if (addressSubject == null) {
                return;
            }

            // With no cached fix there is nothing to look up, so the call ends with an empty
            // Address.
            if (location == null) {
                addressStore.setLoading(false);
                addressSubject.onSuccess(new Address());
                return;
            }

            // The store is updated in doOnSuccess and doOnError before the result reaches the
            // subject; the Disposable is not kept, so cancel does not stop this lookup and only
            // the null checks below drop its result.
            addressLookup.getAddress(location.getLatitude(), location.getLongitude())
                    .doOnSuccess(address -> {
                        if (address.getName() != null) {
                            // Only a named address is added, and only into an empty list, so
                            // existing waypoints are never replaced.
                            if (addressStore.getWaypoints().getValue().size() == 0) {
                                addressStore.addWaypoint(0, address);
                            }
                        }
                        addressStore.setLoading(false);
                    })
                    .doOnError(throwable -> {
                        addressStore.setLoading(false);
                    })
                    .subscribe(new SingleObserver<Address>() {
                        @Override
                        public void onSubscribe(Disposable d) { }

                        @Override
                        public void onSuccess(Address address) {
                            if (addressSubject != null) {
                                addressSubject.onSuccess(address);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (addressSubject != null) {
                                addressSubject.onError(e);
                            }
                        }
                    });
        }
    }
}
