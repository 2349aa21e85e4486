/*
 * Declares city-key login returning a city change result, plus two exceptions that separate a
 * refused login from other failures.
 */
package com.telnelia.whitelabelblank.auth;

import com.telnelia.whitelabelblank.model.CityChangeResult;

import io.reactivex.Single;

public interface AuthApi {

    Single<CityChangeResult> login(String cityKey);

    class InvalidCredentialsException extends Exception {
    }

    class FallbackException extends Exception {
    }
}
