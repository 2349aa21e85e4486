package com.telnelia.whitelabelblank.domain.location;

import com.telnelia.whitelabelblank.model.order.address.Address;

import io.reactivex.Single;

/**
 * The address where the user is now; cancel() ends a pending request.
 */
public interface CurrentAddressSource {
    /**
     * Each call gives one address; subscribe again for a newer one.
     */
    Single<Address> getCurrentAddress();

    void cancel();
}
