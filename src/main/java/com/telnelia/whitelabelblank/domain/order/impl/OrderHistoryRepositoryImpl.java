/*
 * Loads order history from the web API, maps each response into an Order with WebOrderMapper and
 * replaces the stored orders with the result. Errors are reported to Crashlytics and printed, then
 * still passed on to the subscriber. The work is subscribed on the computation scheduler and the
 * result is delivered on the Android main thread.
 */
package com.telnelia.whitelabelblank.domain.order.impl;

import com.telnelia.whitelabelblank.domain.order.OrderHistoryRepository;
import com.telnelia.whitelabelblank.model.order.Order;
import com.telnelia.whitelabelblank.model.order.repository.OrderRepository;
import com.telnelia.whitelabelblank.network.WebOrdersAPI;
import com.telnelia.whitelabelblank.network.responses.OrderResponse;
import com.telnelia.whitelabelblank.utils.WebOrderMapper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public final class OrderHistoryRepositoryImpl implements OrderHistoryRepository {

    private final WebOrdersAPI webOrdersApi;
    private final OrderRepository orderStorage;

    public OrderHistoryRepositoryImpl(WebOrdersAPI webOrdersApi, OrderRepository orderStorage) {
        this.webOrdersApi = webOrdersApi;
        this.orderStorage = orderStorage;
    }

    @Override
    public Single<List<Order>> loadOrderHistory() {
        // The status filter is a single comma-separated string of order states, sent as is.
        return webOrdersApi.getOrderHistory(49, 0, "WaitingCarSearch,SearchesForCar,CarFound,Running,Executed")
                .map(list -> {
                    // The list is presized to the response count and keeps its order, so orders[i]
                    // comes from list[i].
                    List<Order> orders = new ArrayList<>(list.size());

                    for (OrderResponse response : list) {
                        orders.add(WebOrderMapper.INSTANCE.map(response));
                    }

                    return orders;
                })
                .doOnSuccess(orders -> orderStorage.replaceOrders(orders))
                .doOnError(throwable -> {
                    // Errors are recorded and printed but not swallowed; the subscriber still
                    // receives the same throwable. Stored orders are replaced only on success,
                    // before the list reaches the subscriber, so a failed load leaves storage as
                    // it was.
                    FirebaseCrashlytics.getInstance().recordException(throwable);
                    throwable.printStackTrace();
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
