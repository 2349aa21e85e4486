package com.telnelia.whitelabelblank.auth;

import com.telnelia.whitelabelblank.model.CityChangeResult;

import e.a.u;

public interface AuthApi {

    u<CityChangeResult> login(String phoneNumber);

    /**
     * InvalidCredentialsException marks an account not allowed to work.
     */
    class InvalidCredentialsException extends Exception {
    }

    /**
     * FallbackException is the error used when the startup request fails.
     */
    class FallbackException extends Exception {
    }
}
