package com.telnelia.whitelabelblank.domain.profiledata;

import com.telnelia.whitelabelblank.network.responses.EmptyResponse;

import io.reactivex.Single;

/**
 * The user's data that the app sends to the order server.
 */
public interface ProfileDataSource {
    /**
     * Uploads the device's push token.
     */
    Single<EmptyResponse> updateFirebaseToken(String token);
}
