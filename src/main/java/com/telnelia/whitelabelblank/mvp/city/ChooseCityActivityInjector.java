/*
 * Static setters that fill ChooseCityActivity's fields, one field per method, by writing them
 * directly. Those fields therefore have to stay visible from this package.
 */
package com.telnelia.whitelabelblank.mvp.city;

import com.telnelia.whitelabelblank.auth.AuthApi;
import com.telnelia.whitelabelblank.model.user.SessionInfoModel;
import com.telnelia.whitelabelblank.schedulers.SchedulerProvider;
import com.telnelia.whitelabelblank.settings.SettingsManager;

public final class ChooseCityActivityInjector {

    public static void injectRepository(ChooseCityActivity instance, AuthApi authApi) {
        // The method name and the field differ: the AuthApi instance lands in changeCityUseCase.
        instance.changeCityUseCase = authApi;
    }

    public static void injectSchedulerProvider(ChooseCityActivity instance, SchedulerProvider schedulerProvider) {
        instance.schedulerProvider = schedulerProvider;
    }

    public static void injectUser(ChooseCityActivity instance, SessionInfoModel sessionInfoModel) {
        instance.sessionInfoModel = sessionInfoModel;
    }

    public static void injectSettingsManager(ChooseCityActivity instance, SettingsManager settingsManager) {
        instance.settingsManager = settingsManager;
    }

}
