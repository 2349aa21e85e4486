/*
 * Logs a user in with a phone number and SMS code, then loads their profile. The request also
 * carries the current Firebase token, read when confirmCode is called. HTTP 400 and 409 become
 * InvalidCode and PhoneAlreadyUsed. On success, the session is stored and the temporary changes in
 * userDataStore are applied. Listeners are then notified, dropDiUseCase runs, and the returned
 * Single finally emits the profile from userProfileProvider.
 */
package com.telnelia.whitelabelblank.domain.auth.impl;

import com.telnelia.whitelabelblank.domain.auth.PhoneAuth;
import com.telnelia.whitelabelblank.domain.di.DropDiUseCase;
import com.telnelia.whitelabelblank.domain.logout.LogoutUseCase;
import com.telnelia.whitelabelblank.domain.network.ApiServiceBase;
import com.telnelia.whitelabelblank.domain.profile.UserProfileProvider;
import com.telnelia.whitelabelblank.main.view.StatusCallback;
import com.telnelia.whitelabelblank.model.user.SessionInfoModel;
import com.telnelia.whitelabelblank.model.user.citychange.CityChangeSessionInfo;
import com.telnelia.whitelabelblank.model.user.firebase.FirebaseTokenModel;
import com.telnelia.whitelabelblank.network.url.ApiUrlProvider;
import com.telnelia.whitelabelblank.network.error.ErrorBroadcastReceiver;
import com.telnelia.whitelabelblank.network.requests.SmsLoginRequest;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import retrofit2.HttpException;

public final class SmsLoginRepository extends ApiServiceBase implements PhoneAuth {
    private final ApiUrlProvider apiUrlProvider;
    private final UserProfileProvider userProfileProvider;
    private final CityChangeSessionInfo userDataStore;
    private final ApiUrlProvider sessionApiFactory;
    private final DropDiUseCase dropDiUseCase;
    private final StatusCallback clearNotificationsUseCase;
    private final FirebaseTokenModel firebaseTokenModel;

    private final LogoutUseCase logoutUseCase;
    private final ErrorBroadcastReceiver errorBroadcastReceiver;

    public SmsLoginRepository(
            final ApiUrlProvider apiUrlProvider,
            final UserProfileProvider userProfileProvider,
            final CityChangeSessionInfo userDataStore,
            final ApiUrlProvider sessionApiFactory,
            final DropDiUseCase dropDiUseCase,
            final StatusCallback clearNotificationsUseCase,
            final FirebaseTokenModel firebaseTokenModel,
            final LogoutUseCase logoutUseCase,
            final ErrorBroadcastReceiver errorBroadcastReceiver) {
        this.apiUrlProvider = apiUrlProvider;
        this.userProfileProvider = userProfileProvider;
        this.userDataStore = userDataStore;
        this.sessionApiFactory = sessionApiFactory;
        this.dropDiUseCase = dropDiUseCase;
        this.clearNotificationsUseCase = clearNotificationsUseCase;
        this.firebaseTokenModel = firebaseTokenModel;
        this.logoutUseCase = logoutUseCase;
        this.errorBroadcastReceiver = errorBroadcastReceiver;
    }

    @Override
    public Single<SessionInfoModel> confirmCode(final String phone, final String code) {
        final SmsLoginRequest request = new SmsLoginRequest(
                phone,
                code,
                firebaseTokenModel.getToken()
        );
        // A new web orders API is created on each call from the URL the provider currently
        // returns.
        return createWebOrdersApi(apiUrlProvider.getUrl(), logoutUseCase, errorBroadcastReceiver)
                .loginUsingSmsCode(request)
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext(t -> {
                    // Only these two status codes are translated; any other HTTP code or non-HTTP
                    // error reaches the caller as is.
                    if (t instanceof HttpException) {
                        if (((HttpException) t).code() == 400) {
                            return Single.error(new InvalidCode());
                        } else if (((HttpException) t).code() == 409) {
                            return Single.error(new PhoneAlreadyUsed());
                        }
                    }
                    return Single.error(t);
                })
                .flatMap(r -> {
                    // The token must be stored and the pending changes applied before the status
                    // callback and dropDiUseCase run, so that whatever they trigger sees the
                    // logged-in session.
                    userDataStore.setToken(r.getSessionInfo());
                    userDataStore.applyTempChanges();
                    clearNotificationsUseCase.onStatusChanged();
                    dropDiUseCase.execute();
                    // The login response itself is discarded; the caller receives only the
                    // profile.
                    return userProfileProvider.getUserProfile();
                });
    }
}
