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
    private final ApiUrlProvider apiFactory;
    private final UserProfileProvider resultSource;
    private final CityChangeSessionInfo userDataStore;
    private final ApiUrlProvider sessionApiFactory;
    private final DropDiUseCase sessionTracker;
    private final StatusCallback analyticsTracker;
    private final FirebaseTokenModel deviceInfo;

    private final LogoutUseCase interceptors;
    private final ErrorBroadcastReceiver authInterceptor;

    public SmsLoginRepository(
            final ApiUrlProvider apiFactory,
            final UserProfileProvider resultSource,
            final CityChangeSessionInfo userDataStore,
            final ApiUrlProvider sessionApiFactory,
            final DropDiUseCase sessionTracker,
            final StatusCallback analyticsTracker,
            final FirebaseTokenModel deviceInfo,
            final LogoutUseCase interceptors,
            final ErrorBroadcastReceiver authInterceptor) {
        this.apiFactory = apiFactory;
        this.resultSource = resultSource;
        this.userDataStore = userDataStore;
        this.sessionApiFactory = sessionApiFactory;
        this.sessionTracker = sessionTracker;
        this.analyticsTracker = analyticsTracker;
        this.deviceInfo = deviceInfo;
        this.interceptors = interceptors;
        this.authInterceptor = authInterceptor;
    }

    @Override
    public Single<SessionInfoModel> confirmCode(final String phone, final String code) {
        final SmsLoginRequest request = new SmsLoginRequest(
                phone,
                code,
                deviceInfo.getToken()
        );
        // Builds a new API client for each call from the current base URL instead of keeping one,
        // so a changed base URL is picked up.
        return createWebOrdersApi(apiFactory.getUrl(), interceptors, authInterceptor)
                .loginUsingSmsCode(request)
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext(t -> {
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
                    userDataStore.setToken(r.getSessionInfo());
                    userDataStore.applyTempChanges();
                    analyticsTracker.onStatusChanged();
                    sessionTracker.execute();
                    return resultSource.getUserProfile();
                });
    }
}
