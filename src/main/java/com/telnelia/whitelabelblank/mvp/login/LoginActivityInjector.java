/*
 * Static setters that write LoginActivity's fields directly. injectRepository stores AuthApi in
 * changeCityUseCase, and injectUser stores the session model in userInfoModel.
 */
package com.telnelia.whitelabelblank.mvp.login;

import com.telnelia.whitelabelblank.auth.AuthApi;
import com.telnelia.whitelabelblank.model.user.SessionInfoModel;
import com.telnelia.whitelabelblank.settings.SettingsManager;

public final class LoginActivityInjector {

    public static void injectRepository(LoginActivity instance, AuthApi authApi) {
        instance.changeCityUseCase = authApi;
    }

    public static void injectSettingsManager(LoginActivity instance, SettingsManager settingsManager) {
        instance.settingsManager = settingsManager;
    }

    public static void injectUser(LoginActivity instance, SessionInfoModel userInfoModel) {
        instance.userInfoModel = userInfoModel;
    }

}
