/*
 * Asks the server to send a login SMS code to a phone number. Each call builds a fresh web orders
 * API from the URL the provider returns at that moment, so a changed base URL takes effect on the
 * next request. The response comes back on the io scheduler, and an HTTP 429 is turned into
 * AuthPresenter.TooManyRequests so callers can tell rate limiting apart from other failures.
 */
package com.telnelia.whitelabelblank.domain.auth.impl;

import com.telnelia.whitelabelblank.domain.auth.AuthPresenter;
import com.telnelia.whitelabelblank.domain.logout.LogoutUseCase;
import com.telnelia.whitelabelblank.domain.network.ApiServiceBase;
import com.telnelia.whitelabelblank.model.user.citychange.CityChangeSessionInfo;
import com.telnelia.whitelabelblank.network.url.ApiUrlProvider;
import com.telnelia.whitelabelblank.network.error.ErrorBroadcastReceiver;
import com.telnelia.whitelabelblank.network.requests.SmsCodeRequest;
import com.telnelia.whitelabelblank.network.responses.EmptyResponse;
import com.telnelia.whitelabelblank.settings.SettingsManager;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import retrofit2.HttpException;

public class LoginSmsCodeSender extends ApiServiceBase implements AuthPresenter {
    private final ApiUrlProvider apiUrlProvider;
    private final CityChangeSessionInfo userDataStore;
    private final SettingsManager hasher;
    private final LogoutUseCase logoutUseCase;
    private final ErrorBroadcastReceiver errorBroadcastReceiver;

    public LoginSmsCodeSender(final ApiUrlProvider apiUrlProvider,
                              final CityChangeSessionInfo userDataStore,
                              final SettingsManager hasher,
                              final LogoutUseCase logoutUseCase,
                              final ErrorBroadcastReceiver errorBroadcastReceiver) {
        this.apiUrlProvider = apiUrlProvider;
        this.userDataStore = userDataStore;
        this.hasher = hasher;
        this.logoutUseCase = logoutUseCase;
        this.errorBroadcastReceiver = errorBroadcastReceiver;
    }

    @Override
    public Single<EmptyResponse> requestSmsCode(final String phone) {
        // The request carries the phone, the current city from userDataStore passed through
        // hasher.hash, and a fixed string literal as its third argument.
        final SmsCodeRequest request = new SmsCodeRequest(phone, hasher.hash(userDataStore.getCity()), "T8OQbzQU7LQ");
        return createWebOrdersApi(apiUrlProvider.getUrl(), logoutUseCase, errorBroadcastReceiver)
                .getSmsCodeToLogin(request)
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext(t -> {
                    // Every error is printed before it is mapped, including the ones passed
                    // through unchanged.
                    t.printStackTrace();
                    if (t instanceof HttpException) {
                        if (((HttpException) t).code() == 429) {
                            return Single.error(new AuthPresenter.TooManyRequests());
                        }
                    }
                    // Any error other than an HTTP 429, HTTP or not, reaches the caller unchanged.
                    return Single.error(t);
                });
    }

}
