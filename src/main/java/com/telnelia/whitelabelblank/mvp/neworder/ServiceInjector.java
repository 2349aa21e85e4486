/*
 * Static setters that place four dependencies into the matching fields of an ExtraChargesFragment:
 * the API store, the order form store, the session info and the settings manager. Each method
 * writes exactly one field and does nothing else. Any field a caller does not set keeps its
 * previous value.
 */
package com.telnelia.whitelabelblank.mvp.neworder;

import com.telnelia.whitelabelblank.model.user.SessionInfoModel;
import com.telnelia.whitelabelblank.order.form.state.OrderFormStoreApi;
import com.telnelia.whitelabelblank.network.store.ApiStore;
import com.telnelia.whitelabelblank.settings.SettingsManager;

public final class ServiceInjector {
    public static void injectNetworkService(ExtraChargesFragment host, ApiStore networkService) {
        host.apiStore = networkService;
    }

    public static void injectOrderRepository(ExtraChargesFragment host, OrderFormStoreApi orderRepository) {
        // The order form store goes into the field named draftOrderModel.
        host.draftOrderModel = orderRepository;
    }

    public static void injectUserProfile(ExtraChargesFragment host, SessionInfoModel userProfile) {
        host.sessionInfoModel = userProfile;
    }

    public static void injectAppSettings(ExtraChargesFragment host, SettingsManager appSettings) {
        host.settingsManager = appSettings;
    }
}
