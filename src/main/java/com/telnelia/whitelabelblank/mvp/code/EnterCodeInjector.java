/*
 * Static setters that fill BaseEnterCodeActivity's dependencies by writing its fields directly, so
 * those fields must stay visible from this package. Each call overwrites exactly one field and
 * returns nothing.
 */
package com.telnelia.whitelabelblank.mvp.code;

import com.telnelia.whitelabelblank.domain.logout.LogoutUseCase;
import com.telnelia.whitelabelblank.domain.auth.AuthPresenter;
import com.telnelia.whitelabelblank.domain.auth.PhoneAuth;
import com.telnelia.whitelabelblank.model.user.SessionInfoModel;
import com.telnelia.whitelabelblank.network.error.ErrorBroadcastReceiver;

/**
 * Field setters for BaseEnterCodeActivity, each named after the field it sets.
 */
public final class EnterCodeInjector {

    public static void injectErrorBroadcastReceiver(BaseEnterCodeActivity instance, ErrorBroadcastReceiver errorBroadcastReceiver) {
        instance.errorBroadcastReceiver = errorBroadcastReceiver;
    }

    /**
     * An AuthPresenter is what fills the getSmsCodeUseCase field.
     */
    public static void injectGetSmsCodeUseCase(BaseEnterCodeActivity instance, AuthPresenter getSmsCodeUseCase) {
        instance.getSmsCodeUseCase = getSmsCodeUseCase;
    }

    public static void injectLogoutUseCase(BaseEnterCodeActivity instance, LogoutUseCase logoutUseCase) {
        instance.logoutUseCase = logoutUseCase;
    }

    /**
     * The PhoneAuth argument goes into submitSmsUseCase.
     */
    public static void injectSubmitSmsUseCase(BaseEnterCodeActivity instance, PhoneAuth phoneAuth) {
        instance.submitSmsUseCase = phoneAuth;
    }

    /**
     * Sets the field userInfoModel, whose name differs from this method's injectUserModel.
     */
    public static void injectUserModel(BaseEnterCodeActivity instance, SessionInfoModel userInfoModel) {
        instance.userInfoModel = userInfoModel;
    }

}
