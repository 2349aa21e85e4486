/*
 * Logs into a city by resolving the key to a uid through settings, asking the startup service
 * about that uid, and on success storing the city key and the returned API url. Failures come out
 * as two kinds: any error from the startup request becomes FallbackException, while a response
 * that disallows work becomes InvalidCredentialsException. showErrorDialog picks a dialog from the
 * throwable's type.
 */
package com.telnelia.whitelabelblank.auth.impl;

import androidx.fragment.app.FragmentManager;

import com.telnelia.whitelabelblank.auth.AuthApi;
import com.telnelia.whitelabelblank.domain.auth.AuthPresenter;
import com.telnelia.whitelabelblank.domain.startup.StartupRepository;
import com.telnelia.whitelabelblank.model.CityChangeResult;
import com.telnelia.whitelabelblank.model.user.SessionInfoModel;
import com.telnelia.whitelabelblank.mvp.code.dialog.TooOftenCodeRequestsDialog;
import com.telnelia.whitelabelblank.network.url.ApiUrlProvider;
import com.telnelia.whitelabelblank.settings.SettingsManager;
import com.telnelia.whitelabelblank.dialog.NetworkErrorDialog;
import com.telnelia.whitelabelblank.dialog.WorkNotAllowedErrorDialog;

import io.reactivex.Single;

public final class AuthRepositoryImpl implements AuthApi {

    private final StartupRepository api;
    private final SessionInfoModel userStore;
    private final SettingsManager preferences;
    private final ApiUrlProvider tokenStore;

    public AuthRepositoryImpl(StartupRepository api, SessionInfoModel userStore, SettingsManager preferences, ApiUrlProvider tokenStore) {
        this.api = api;
        this.userStore = userStore;
        this.preferences = preferences;
        this.tokenStore = tokenStore;
    }

    /**
     * The checks run in order. InvalidCredentialsException shows the not-allowed dialog and
     * TooManyRequests the too-often dialog. Everything else, FallbackException included, shows the
     * network error dialog. The stack trace is printed first in every case.
     */
    public static void showErrorDialog(Throwable throwable, FragmentManager fragmentManager) {
        throwable.printStackTrace();
        if (throwable instanceof InvalidCredentialsException) {
            new WorkNotAllowedErrorDialog().show(fragmentManager, null);
        } else if (throwable instanceof AuthPresenter.TooManyRequests) {
            new TooOftenCodeRequestsDialog().show(fragmentManager, null);
        } else {
            new NetworkErrorDialog().show(fragmentManager, null);
        }
    }

    @Override
    public Single<CityChangeResult> login(String cityKey) {
        // The startup server gets the city's uid, but the city key is what gets staged on success.
        String cityUid = preferences.getCity(cityKey);

        // onErrorResumeNext sits before map, so only request errors are replaced. The
        // InvalidCredentialsException thrown inside map reaches subscribers unchanged.
        return api.getStartupInfo(cityUid)
                .onErrorResumeNext(Single.error(new FallbackException()))
                .map(startupResponse -> {

                    // A refused response stores nothing, so the previously stored city and url
                    // stay in place.
                    if (!startupResponse.isWorkAllowed()) {
                        throw new InvalidCredentialsException();
                    }

                    userStore.setCity(cityKey);
                    // The api url is stored only after the city, and only on success.
                    tokenStore.setApiUrl(startupResponse.getApiUrl());

                    return startupResponse;
                });
    }
}
