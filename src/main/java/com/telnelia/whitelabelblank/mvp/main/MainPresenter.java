/*
 * Routes the main screen from session, network, push and order events, and sets up repeated
 * orders. attachView subscribes to session changes (opening login), connection errors (showing a
 * network error) and push messages carrying a cancellation reason (showing a payment error), then
 * reports device state. A notification for an order ID starts two subscriptions: a live order
 * stream that picks a screen from the order's execution status and then disposes itself, and a
 * one-shot load by ID whose failure shows the idle screen. The repeat entry points look up a
 * cached order, drop extra charges the current settings no longer offer, and hand it to the
 * navigator before opening a screen. Each subscription lives in a field and is disposed before
 * that field is replaced.
 */
package com.telnelia.whitelabelblank.mvp.main;

import androidx.annotation.Keep;

import com.telnelia.whitelabelblank.domain.order.OrderHistoryRepository;
import com.telnelia.whitelabelblank.model.order.Order;
import com.telnelia.whitelabelblank.model.order.repository.OrderRepository;
import com.telnelia.whitelabelblank.mvp.main.l.MainView;
import com.telnelia.whitelabelblank.network.connection.ConnectionMonitor;
import com.telnelia.whitelabelblank.network.store.ApiStore;
import com.telnelia.whitelabelblank.network.responses.ChargeResponse;
import com.telnelia.whitelabelblank.network.responses.SettingsResponse;
import com.telnelia.whitelabelblank.domain.order.OrderByIdRepository;
import com.telnelia.whitelabelblank.domain.order.OrderExecutionListener;
import com.telnelia.whitelabelblank.domain.analytics.AnalyticsTracker;
import com.telnelia.whitelabelblank.model.user.SessionEvents;
import com.telnelia.whitelabelblank.schedulers.SchedulerProvider;
import com.telnelia.whitelabelblank.data.fare.FareCache;
import com.telnelia.whitelabelblank.screens.BasePresenter;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.Iterator;
import java.util.List;

import timber.log.Timber;
import javax.inject.Inject;

public class MainPresenter extends BasePresenter<MainView> {

    private final ConnectionMonitor connectionMonitor;
    /**
     * Source of the string maps read by subscribePushMessages.
     */
    private final FareCache pushMessageSource;
    private final OrderRepository orderRepository;
    private final SessionEvents userSession;
    private final SchedulerProvider schedulers;
    private final OrderByIdRepository orderStatusLoader;
    private final OrderExecutionListener orderNavigator;
    private final AnalyticsTracker analyticsTracker;
    /**
     * Holds the settings whose extra charge codes filterUnavailableOptions checks orders against.
     */
    private final ApiStore apiStateHolder;
    /**
     * One-shot load started by subscribeNotificationOrder; set back to null whenever it is
     * disposed.
     */
    private DisposableSingleObserver<Order> notificationOrderObserver;
    private DisposableObserver<Throwable> connectionObserver;
    /**
     * Live order stream started by subscribeOrderNotification; it disposes itself after the first
     * value it handles.
     */
    private DisposableObserver<Order> orderObserver;
    private DisposableObserver userObserver;
    private DisposableObserver<List<Order>> ordersObserver;
    /**
     * Holds the push message subscription, not an order cancellation stream.
     */
    private Disposable cancellationObserver;

    @Inject
    MainPresenter(SessionEvents userSession,
                  OrderByIdRepository orderStatusLoader,
                  OrderHistoryRepository orderRepository,
                  OrderExecutionListener orderNavigator,
                  AnalyticsTracker analyticsTracker,
                  OrderRepository orderObserverRepository,
                  SchedulerProvider schedulers,
                  ConnectionMonitor connectionMonitor,
                  FareCache pushMessageSource,
                  ApiStore apiStore) {
        // The field takes the OrderRepository argument; the OrderHistoryRepository parameter that
        // shares the field's name is used only for the history load below.
        this.orderRepository = orderObserverRepository;
        this.userSession = userSession;
        this.schedulers = schedulers;
        this.orderStatusLoader = orderStatusLoader;
        this.orderNavigator = orderNavigator;
        this.analyticsTracker = analyticsTracker;
        this.connectionMonitor = connectionMonitor;
        this.pushMessageSource = pushMessageSource;
        this.apiStateHolder = apiStore;
        // Starts a history load during construction; the observer ignores the list, the Disposable
        // and any error, so nothing in this class waits on it or can cancel it.
        orderRepository.loadOrderHistory().subscribe(new SingleObserver<List<Order>>() {
            @Override
            public void onSuccess(List<Order> y) {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onError(Throwable e) {

            }

        });
    }

    /**
     * Same flow as repeatOrder but calls the navigator's reversed variant; the history screen
     * opens even when no cached order matches the ID.
     */
    void repeatOrderReversed(String orderId) {
        Order target = orderRepository.getOrder(orderId);
        if (target != null) {
            filterUnavailableOptions(target);
            orderNavigator.onOrderLoadedReversed(target);
        }
        getView().openRepeatOrderHistory();
    }

    /**
     * Like repeatOrder, but opens the order details screen instead of the history screen.
     */
    void repeatOrderFromDetails(String orderId) {
        Order target = orderRepository.getOrder(orderId);
        if (target != null) {
            filterUnavailableOptions(target);
            orderNavigator.onOrderLoaded(target);
        }
        getView().openRepeatOrderDetails();
    }

    /**
     * The order is filtered before the navigator sees it, so it never receives an extra charge the
     * settings have dropped.
     */
    void repeatOrder(String orderId) {
        Order target = orderRepository.getOrder(orderId);
        if (target != null) {
            filterUnavailableOptions(target);
            orderNavigator.onOrderLoaded(target);
        }
        getView().openRepeatOrderHistory();
    }

    @Override
    public void detachView() {
        // The view is released before the subscriptions, so a callback arriving in between can
        // find no view attached.
        super.detachView();
        disposeNotificationOrderObserver();
        disposeOrderObserver();
        disposeQuietly(userObserver);
        disposeQuietly(connectionObserver);
        disposeQuietly(cancellationObserver);
    }

    /**
     * Both subscriptions use the same ID; the live stream does the routing, while the one-shot
     * load only logs on success and shows the idle screen on failure.
     */
    void handleNotification(String orderId) {
        Timber.w("Notification Process " + orderId);
        subscribeOrderNotification(orderId);
        subscribeNotificationOrder(orderId);
    }

    void subscribeSearchingOrders() {
        // An earlier observer still waiting for its list is disposed, so only one stays subscribed.
        disposeQuietly(ordersObserver);
        ordersObserver = new DisposableObserver<List<Order>>() {
            @Override
            public void onNext(List<Order> orders) {
                // The string stays empty when no order matches, and that skips handleNotification.
                String uuid = "";
                // Takes the first order searching for a car: for [Running A, SearchesForCar B,
                // SearchesForCar C] only B is handled.
                for (Order order : orders) {
                    if (order.getExecutionStatus() == Order.ExecutionStatus.SearchesForCar) {
                        uuid = order.getOrderUID();
                        break;
                    }
                }
                if (!uuid.isEmpty()) {
                    handleNotification(uuid);
                }
                // Only the first emitted list is used; later updates of the active orders are not
                // delivered.
                disposeQuietly(ordersObserver);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        };
        // Switches to the main thread through AndroidSchedulers directly rather than through
        // schedulers.ui().
        orderRepository.observeActiveOrders().observeOn(AndroidSchedulers.mainThread()).subscribe(ordersObserver);
    }

    @Override
    public void attachView(MainView view) {
        // Attaches first so the view is available when the new subscriptions deliver.
        super.attachView(view);
        subscribeUser();
        subscribeConnectionState();
        subscribePushMessages();
        analyticsTracker.reportDeviceState();
    }

    /**
     * Shared fallback for both notification error paths: open a blank new order screen and report
     * a network error.
     */
    private void showIdleScreen() {
        getView().openNewOrder(MainRouter.Screen.None);
        getView().showNetworkError();
    }

    private void subscribeNotificationOrder(String orderId) {
        // Drops any earlier load, so only the latest notification's result reaches the view.
        disposeNotificationOrderObserver();
        notificationOrderObserver = new DisposableSingleObserver<Order>() {
            @Override
            public void onSuccess(Order target) {
                Timber.w("Notification Loading order onSuccess");
            }

            @Override
            public void onError(Throwable e) {
                Timber.w("Notification Loading order onError " + e);
                showIdleScreen();
            }
        };
        // Results are observed on the ui scheduler, so the view is called on that thread.
        orderStatusLoader.loadOrderById(orderId)
                .observeOn(schedulers.ui())
                .subscribe(notificationOrderObserver);
    }

    private void subscribeConnectionState() {
        disposeQuietly(connectionObserver);
        // Each emitted Throwable shows the network error; an error or completion of the stream
        // itself is ignored.
        connectionObserver = new DisposableObserver<Throwable>() {
            @Override
            public void onNext(Throwable throwable) {
                getView().showNetworkError();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        };
        connectionMonitor.observeConnection()
                .observeOn(schedulers.ui())
                .subscribe(connectionObserver);
    }

    private void subscribeUser() {
        disposeQuietly(userObserver);
        // Any emission from the session opens login; the emitted value is never read.
        userObserver = new DisposableObserver() {
            @Override
            public void onNext(Object o) {
                getView().openLogin();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        };
        userSession.observeChanges()
                .subscribeOn(schedulers.ui())
                .subscribe(userObserver);
    }

    private void subscribeOrderNotification(String orderId) {
        // Replaces any earlier stream, so only the latest notification's order can move the view.
        disposeOrderObserver();
        orderObserver = new DisposableObserver<Order>() {
            @Override
            public void onNext(Order target) {
                // With no view, nothing is routed; the stream is reported and stopped instead.
                if (isViewAttached()) {
                    // A missing or canceled order leads to a new order screen; a canceled order is
                    // still passed to the navigator first.
                    if (target == null || target.getExecutionStatus() == Order.ExecutionStatus.Canceled) {
                        if (target != null) {
                            orderNavigator.onOrderLoaded(target);
                        }
                        getView().openNewOrder(MainRouter.Screen.None);
                    } else if (target.getExecutionStatus() == Order.ExecutionStatus.SearchesForCar) {
                        getView().openLookingForCar(orderId);
                    } else if (target.getExecutionStatus() == Order.ExecutionStatus.Running
                            || target.getExecutionStatus() == Order.ExecutionStatus.CarFound) {
                        getView().openOrderDetails(orderId, MainRouter.Screen.None);
                    } else if (target.getExecutionStatus() == Order.ExecutionStatus.Executed) {
                        getView().openOrderDetails(orderId, MainRouter.Screen.None);
                        if (!target.hasDriverId()) {
                            getView().openRateTrip(orderId);
                        }
                    }
                } else {
                    // Records a non-fatal exception of a dedicated type so the missing view can be
                    // told apart in crash reports.
                    FirebaseCrashlytics.getInstance().recordException(new ViewNotPresentOnNotification());
                    // Stops the stream and skips the state log below.
                    dispose();
                    return;
                }
                // Only reached when the view is attached; target can be null here after the first
                // branch.
                Timber.w("Notification Order state is " + (target == null ? null : target.getExecutionStatus()));
                // Only the first delivered order routes the view; later status changes of the same
                // order are ignored.
                dispose();
            }

            @Override
            public void onError(Throwable e) {
                Timber.w("Notification Error " + e);
                // Uses the same idle fallback as the one-shot load's error.
                showIdleScreen();
            }

            @Override
            public void onComplete() {
                // Reached only when the stream completes before delivering an order, since the
                // observer disposes itself after its first value.
                Timber.w("Notification Going to order creation");
                getView().openNewOrder(MainRouter.Screen.None);
            }
        };
        orderRepository.observeOrder(orderId)
                .observeOn(schedulers.ui())
                .subscribe(orderObserver);
    }

    private void subscribePushMessages() {
        disposeQuietly(cancellationObserver);
        cancellationObserver = pushMessageSource.observeMessages()
                .subscribeOn(schedulers.ui())
                .subscribe(stringStringMap ->
                {
                    // Only messages with a cancellation reason reach the view; every other map is
                    // ignored.
                    if (stringStringMap.containsKey("cancellation_reason")) {
                        getView().showPaymentError(stringStringMap.get("cancellation_reason"));
                    }
                });
    }

    // Drops the order's extra charges that the current settings no longer offer
    private void filterUnavailableOptions(Order target) {
        // Without cached settings, or when the settings have no charge list, the order's charges
        // are left as they are.
        if (apiStateHolder.getSettings().subject().hasValue()) {
            List<ChargeResponse> availableExtraCharges = ((SettingsResponse) apiStateHolder.getSettings().subject().getValue()).getCustomExtraChargeCodes();
            if (availableExtraCharges != null) {
                // Removes through the iterator, so the order's own list is changed in place and
                // must be modifiable.
                Iterator<Integer> itr = target.getCustomExtraCharges().iterator();
                while (itr.hasNext()) {
                    Integer ch = itr.next();
                    boolean found = false;
                    for (ChargeResponse msc : availableExtraCharges) {
                        // Example: order charges [1, 4, 7] against available IDs {1, 7} leaves [1,
                        // 7], because 4 matches no setting.
                        if (msc.getId() == ch.intValue()) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        itr.remove();
                    }
                }
            }
        }
    }

    /**
     * Tolerates null but leaves the field pointing at the disposed observer.
     */
    private void disposeQuietly(Disposable disposable) {
        if (disposable != null) disposable.dispose();
    }

    /**
     * Nulls the field as well, so a second call does nothing.
     */
    private void disposeNotificationOrderObserver() {
        if (notificationOrderObserver != null) {
            notificationOrderObserver.dispose();
            notificationOrderObserver = null;
        }
    }

    private void disposeOrderObserver() {
        if (orderObserver != null) {
            orderObserver.dispose();
            orderObserver = null;
        }
    }

    @Keep
    private static class ViewNotPresentOnNotification extends Exception {
    }
}
