/*
 * Asks the server to send an SMS code for changing the phone in the profile, using the injected
 * API and the city of the current session. The server's response is replaced with a new
 * EmptyResponse, so callers never see its body. HTTP 429 becomes AuthPresenter.TooManyRequests and
 * all other errors pass through after being printed.
 */
package com.telnelia.whitelabelblank.domain.auth.impl;

import com.telnelia.whitelabelblank.domain.auth.AuthPresenter;
import com.telnelia.whitelabelblank.model.user.SessionInfoModel;
import com.telnelia.whitelabelblank.network.WebOrdersAPI;
import com.telnelia.whitelabelblank.network.requests.SmsCodeRequest;
import com.telnelia.whitelabelblank.network.responses.EmptyResponse;
import com.telnelia.whitelabelblank.settings.SettingsManager;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import retrofit2.HttpException;

public class ProfileSmsCodeSender implements AuthPresenter {
    private final WebOrdersAPI api;
    private final SessionInfoModel userSession;
    private final SettingsManager hasher;

    public ProfileSmsCodeSender(final WebOrdersAPI api, final SessionInfoModel userSession,
                                final SettingsManager hasher) {
        this.api = api;
        this.userSession = userSession;
        this.hasher = hasher;
    }

    @Override
    public Single<EmptyResponse> requestSmsCode(final String phone) {
        // Built the same way as the login request: phone, hashed session city and the same fixed
        // string literal.
        final SmsCodeRequest request = new SmsCodeRequest(phone, hasher.hash(userSession.getCity()), "T8OQbzQU7LQ");
        return api
                .getSmsCodeToProfile(request)
                .subscribeOn(Schedulers.computation())
                .flatMap(r -> Single.just(new EmptyResponse()))
                .onErrorResumeNext(t -> {
                    t.printStackTrace();
                    if (t instanceof HttpException) {
                        if (((HttpException) t).code() == 429) {
                            return Single.error(new AuthPresenter.TooManyRequests());
                        }
                    }
                    // Because the mapping sits after the flatMap, it also covers any error raised
                    // while building the empty result.
                    return Single.error(t);
                });
    }
}
