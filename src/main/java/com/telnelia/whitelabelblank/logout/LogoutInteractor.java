/*
 * Logs the user out by clearing local state in a fixed order: the order repository, then the order
 * form store, then the dependency graph is dropped, then the session data, and finally the status
 * callback wired as the notification clearer. Each step is a plain synchronous call, so an
 * exception in one skips every step after it.
 */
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
    private final OrderRepository orderRepository;
    private final DropDiUseCase dropDiUseCase;
    private final StatusCallback clearNotificationsUseCase;

    public LogoutInteractor(SessionInfoModel userStore,
                            OrderFormStoreApi orderStore,
                            OrderRepository orderRepository,
                            DropDiUseCase dropDiUseCase,
                            StatusCallback clearNotificationsUseCase) {
        this.userStore = userStore;
        this.orderStore = orderStore;
        this.orderRepository = orderRepository;
        this.dropDiUseCase = dropDiUseCase;
        this.clearNotificationsUseCase = clearNotificationsUseCase;
    }

    @Override
    public void logout() {
        orderRepository.clear();
        orderStore.reset();
        dropDiUseCase.execute();
        userStore.clear();
        // The callback fires last, after the session is cleared, so anything it reads from the
        // session already reflects the logout.
        clearNotificationsUseCase.onStatusChanged();
    }
}
