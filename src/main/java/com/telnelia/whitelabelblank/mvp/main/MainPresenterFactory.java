/*
 * Builds a MainPresenter outside dependency injection by forwarding ten dependencies to its
 * package-private constructor. That is possible only because the factory shares the presenter's
 * package.
 */
package com.telnelia.whitelabelblank.mvp.main;

import com.telnelia.whitelabelblank.domain.analytics.AnalyticsTracker;
import com.telnelia.whitelabelblank.domain.order.OrderByIdRepository;
import com.telnelia.whitelabelblank.domain.order.OrderExecutionListener;
import com.telnelia.whitelabelblank.domain.order.OrderHistoryRepository;
import com.telnelia.whitelabelblank.model.order.repository.OrderRepository;
import com.telnelia.whitelabelblank.model.user.SessionEvents;
import com.telnelia.whitelabelblank.schedulers.SchedulerProvider;
import com.telnelia.whitelabelblank.data.fare.FareCache;
import com.telnelia.whitelabelblank.network.connection.ConnectionMonitor;
import com.telnelia.whitelabelblank.network.store.ApiStore;

import javax.inject.Provider;

public final class MainPresenterFactory {

    public static MainPresenter createPresenter(SessionEvents userSession,
                                                OrderByIdRepository statusLoader,
                                                OrderHistoryRepository repository,
                                                OrderExecutionListener navigator,
                                                AnalyticsTracker analyticsTracker,
                                                OrderRepository orderRepository,
                                                SchedulerProvider schedulers,
                                                ConnectionMonitor connectionMonitor,
                                                FareCache feedBackCache,
                                                ApiStore apiStateHolder) {
        // Arguments follow the constructor's order; the history repository takes the third slot,
        // the OrderRepository the sixth, and feedBackCache becomes the presenter's push message
        // source.
        return new MainPresenter(userSession, statusLoader, repository, navigator, analyticsTracker,
                orderRepository, schedulers, connectionMonitor, feedBackCache, apiStateHolder);
    }

}
