/*
 * Fills the order form store from an existing order in response to OrderExecutionListener
 * callbacks. onLoadStarted reads the local order cache first. On a miss it falls back to a remote
 * fetch by id, whose success goes through onOrderLoaded. Every fill first resets the form, so
 * fields fillForm does not set, such as surcharge and price, start from their reset values.
 */
package com.telnelia.whitelabelblank.domain.order.impl;

import static com.telnelia.whitelabelblank.mvp.neworder.OrderFormPresenter.OrderType.ADDRESS;
import static com.telnelia.whitelabelblank.mvp.neworder.OrderFormPresenter.OrderType.TAXIMETER;

import com.telnelia.whitelabelblank.domain.order.OrderByIdRepository;
import com.telnelia.whitelabelblank.domain.order.OrderExecutionListener;
import com.telnelia.whitelabelblank.model.CarOption;
import com.telnelia.whitelabelblank.model.order.Order;
import com.telnelia.whitelabelblank.model.order.PayTypeData;
import com.telnelia.whitelabelblank.model.order.repository.OrderRepository;
import com.telnelia.whitelabelblank.model.user.SessionInfoModel;
import com.telnelia.whitelabelblank.order.form.state.OrderFormStoreApi;
import com.telnelia.whitelabelblank.order.form.state.ScheduledTime;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.TreeSet;

public class OrderExecutionPresenter implements OrderExecutionListener {

    private final OrderFormStoreApi view;
    /**
     * Local orders, consulted first in onLoadStarted.
     */
    private final OrderRepository orderCache;
    private final SessionInfoModel userStorage;
    /**
     * Remote source used only when the cache has no order for the id.
     */
    private final OrderByIdRepository orderRepository;

    public OrderExecutionPresenter(OrderFormStoreApi view, OrderRepository orderCache,
                                   SessionInfoModel userStorage,
                                   OrderByIdRepository orderRepository) {
        this.view = view;
        this.orderCache = orderCache;
        this.userStorage = userStorage;
        this.orderRepository = orderRepository;
    }

    /**
     * Returns the form to a blank new order: address step, standard car, zero price, no waypoints,
     * charges or selections, a ScheduledTime with no time, and the session's phone. Entrance and
     * comment are not touched here.
     */
    private void resetForm() {
        view.setStep(ADDRESS);

        view.clearSurcharge();
        view.setCarOption(CarOption.STANDART);
        view.setPrice(0.0);

        view.clearWaypoints();
        view.clearExtraChargeTypes();
        view.clearSelectedIds();

        view.setScheduledTime(new ScheduledTime(null, true));
        view.setPhone(userStorage.getPhone());
    }

    private void fillForm(Order order) {
        resetForm();

        // More than one route point selects the address step; a single point or none selects the
        // taximeter step. For example, a two-stop route restores as ADDRESS and a one-stop route
        // as TAXIMETER.
        boolean address = order.getRoute().size() > 1;

        view.setStep(address ? ADDRESS : TAXIMETER);

        view.setCarOption(order.getCarOptions());

        // Waypoints are added by index in route order, onto the list resetForm emptied.
        for (int i = 0; i < order.getRoute().size(); i++) {
            view.addWaypoint(i, order.getRoute().get(i));
        }

        view.setExtraChargeTypes(order.getExtraCharges());
        // Custom charge ids are copied into a TreeSet, so duplicates collapse and the ids end up
        // sorted.
        view.setSelectedIds(new TreeSet<>(order.getCustomExtraCharges()));

        // A scheduled order restores its expected arrival time; otherwise the time is left empty,
        // as after a reset.
        if (order.isScheduled()) {
            view.setScheduledTime(new ScheduledTime(order.getExpectedArrivalTime(), false));
        } else {
            view.setScheduledTime(new ScheduledTime(null, true));
        }

        view.setPhone(order.getUserPhone());

        // Entrance is cleared explicitly because resetForm does not clear it, and a previous
        // order's entrance would otherwise remain.
        if (order.getRouteAddressEntranceFrom() != null) {
            view.setEntrance(order.getRouteAddressEntranceFrom());
        } else {
            view.clearEntrance();
        }

        view.setComment(order.getComment());
        // Only the payment type is carried over. A bonus order gets the bonus payment data and
        // every other type gets the default, so no other payment details are restored.
        view.setOrderData(order.getPaymentMethod().getPaymentType() == PayTypeData.PaymentType.BONUS ?
                PayTypeData.Companion.bonus() : PayTypeData.Companion.createDefault());
    }

    private void loadRemoteOrder(String orderId) {
        // Fetches the order remotely and fills the form on success. Errors are only printed, which
        // leaves the form in its current state.
        orderRepository.loadOrderById(orderId)
                .subscribe(new SingleObserver<Order>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // do nothing
                    }

                    @Override
                    public void onSuccess(Order orderInfo) {
                        onOrderLoaded(orderInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                });
    }

    @Override
    public void onLoadStarted(String orderId) {
        // A cache hit fills the form synchronously; a miss starts an asynchronous load that fills
        // it later through onOrderLoaded.
        Order orderInfo = orderCache.getOrder(orderId);

        if (orderInfo != null) {
            fillForm(orderInfo);
        } else {
            loadRemoteOrder(orderId);
        }
    }

    @Override
    public void onOrderLoaded(Order order) {
        fillForm(order);
    }

    @Override
    public void onOrderLoadedReversed(Order order) {
        fillForm(order);

        // The store's waypoint list is reversed in place after the fill, so the route runs from
        // the last stop back to the first; no new list is set.
        Collections.reverse(view.getWaypoints().getValue());
    }
}
