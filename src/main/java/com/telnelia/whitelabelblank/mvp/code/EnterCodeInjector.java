package com.telnelia.whitelabelblank.mvp.code;

import com.telnelia.whitelabelblank.domain.logout.LogoutUseCase;
import com.telnelia.whitelabelblank.domain.auth.AuthPresenter;
import com.telnelia.whitelabelblank.domain.auth.PhoneAuth;
import com.telnelia.whitelabelblank.model.user.SessionInfoModel;
import com.telnelia.whitelabelblank.network.error.ErrorBroadcastReceiver;

/**
 * Field setters for BaseEnterCodeActivity; the method names do not match the types assigned, so go
 * by parameter type.
 */
public final class EnterCodeInjector {

    public static void injectNetworkClient(BaseEnterCodeActivity instance, ErrorBroadcastReceiver networkClient) {
        instance.apiService = networkClient;
    }

    public static void injectPresenterA(BaseEnterCodeActivity instance, AuthPresenter phoneContract) {
        instance.getSmsCodeUseCase = phoneContract;
    }

    public static void injectPresenterB(BaseEnterCodeActivity instance, LogoutUseCase codeContract) {
        instance.authUseCase = codeContract;
    }

    public static void injectPresenterC(BaseEnterCodeActivity instance, PhoneAuth phoneAuth) {
        instance.submitSmsUseCase = phoneAuth;
    }

    public static void injectUserModel(BaseEnterCodeActivity instance, SessionInfoModel userInfoModel) {
        instance.userInfoModel = userInfoModel;
    }

}
