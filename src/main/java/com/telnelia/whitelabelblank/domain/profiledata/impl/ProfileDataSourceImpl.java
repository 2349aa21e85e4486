/*
 * Passes token uploads to WebOrdersAPI and moves the work onto RxJava's io scheduler.
 */
package com.telnelia.whitelabelblank.domain.profiledata.impl;

import com.telnelia.whitelabelblank.domain.profiledata.ProfileDataSource;
import com.telnelia.whitelabelblank.network.WebOrdersAPI;
import com.telnelia.whitelabelblank.network.responses.EmptyResponse;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * Sends the user's data through WebOrdersAPI.
 */
public class ProfileDataSourceImpl implements ProfileDataSource {
    private final WebOrdersAPI api;

    public ProfileDataSourceImpl(final WebOrdersAPI api) {
        this.api = api;
    }

    @Override
    public Single<EmptyResponse> updateFirebaseToken(final String token) {
        // Subscribing, and so the call through api, happens on an io thread. The answer also
        // arrives on that thread unless the caller adds observeOn.
        return api.updateFirebaseToken(token)
                .subscribeOn(Schedulers.io());
    }
}
