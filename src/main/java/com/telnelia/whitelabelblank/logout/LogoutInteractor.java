package com.telnelia.whitelabelblank.logout;

import com.telnelia.whitelabelblank.domain.di.DropDiUseCase;
import com.telnelia.whitelabelblank.domain.logout.LogoutUseCase;
import com.telnelia.whitelabelblank.main.view.StatusCallback;
import com.telnelia.whitelabelblank.model.order.repository.OrderRepository;
import com.telnelia.whitelabelblank.model.user.SessionInfoModel;
import com.telnelia.whitelabelblank.order.form.state.OrderFormStoreApi;

public class LogoutInteractor implements LogoutUseCase {

    private final SessionInfoModel userStore;
    private final OrderFormStoreApi orderStore;
    private final OrderRepository addressCache;
    private final DropDiUseCase cookieStore;
    private final StatusCallback settingsStore;

    public LogoutInteractor(SessionInfoModel userStore,
                            OrderFormStoreApi orderStore,
                            OrderRepository addressCache,
                            DropDiUseCase cookieStore,
                            StatusCallback settingsStore) {
        this.userStore = userStore;
        this.orderStore = orderStore;
        this.addressCache = addressCache;
        this.cookieStore = cookieStore;
        this.settingsStore = settingsStore;
    }

    @Override
    public void logout() {
        addressCache.clear();
        orderStore.reset();
        cookieStore.execute();
        userStore.clear();
        settingsStore.onStatusChanged();
    }
}
