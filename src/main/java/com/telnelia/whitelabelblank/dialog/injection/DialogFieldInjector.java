/*
 * Writes four dependencies straight into a PaymentTypeFragment's fields, with one static setter
 * for each field and no other logic.
 */
package com.telnelia.whitelabelblank.dialog.injection;

import com.telnelia.whitelabelblank.settings.SettingsManager;
import com.telnelia.whitelabelblank.model.user.SessionInfoModel;
import com.telnelia.whitelabelblank.network.store.ApiStore;
import com.telnelia.whitelabelblank.order.form.state.OrderFormStoreApi;

public final class DialogFieldInjector {

    public static void setNetworkClient(PaymentTypeFragment instance, ApiStore networkClient) {
        instance.apiStore = networkClient;
    }

    /**
     * The phoneStore argument goes into the draftOrderModel field. Parameter and field names also
     * differ in setSession, which fills settingsManager, and in setNetworkClient, which fills
     * apiStore.
     */
    public static void setPhoneStore(PaymentTypeFragment instance, OrderFormStoreApi phoneStore) {
        instance.draftOrderModel = phoneStore;
    }

    public static void setUser(PaymentTypeFragment instance, SessionInfoModel sessionInfoModel) {
        instance.sessionInfoModel = sessionInfoModel;
    }

    public static void setSession(PaymentTypeFragment instance, SettingsManager session) {
        instance.settingsManager = session;
    }
}
