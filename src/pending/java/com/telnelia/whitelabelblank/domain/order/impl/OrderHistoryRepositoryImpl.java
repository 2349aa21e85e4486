package com.telnelia.whitelabelblank.domain.order.impl;

import com.telnelia.whitelabelblank.domain.order.OrderHistoryRepository;
import com.telnelia.whitelabelblank.model.order.Order;
import com.telnelia.whitelabelblank.model.order.repository.OrderRepository;
import com.telnelia.whitelabelblank.network.WebOrdersAPI;
import com.telnelia.whitelabelblank.network.responses.OrderResponse;
import com.telnelia.whitelabelblank.utils.WebOrderMapper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import e.a.u;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads order history from the server, maps it to orders and stores them locally.
 */
public final class OrderHistoryRepositoryImpl implements OrderHistoryRepository {

    private final WebOrdersAPI webOrdersApi;
    private final OrderRepository orderStorage;

    public OrderHistoryRepositoryImpl(WebOrdersAPI webOrdersApi, OrderRepository orderStorage) {
        this.webOrdersApi = webOrdersApi;
        this.orderStorage = orderStorage;
    }

    @Override
    public u<List<Order>> loadOrderHistory() {
        // Requests up to 49 orders from offset 0, limited to the listed statuses.
        return webOrdersApi.getOrderHistory(49, 0, "WaitingCarSearch,SearchesForCar,CarFound,Running,Executed")
                .m(list -> {
                    List<Order> orders = new ArrayList<>(list.size());

                    for (OrderResponse response : list) {
                        orders.add(WebOrderMapper.mapper.map(response));
                    }

                    return orders;
                })
                .h(orders -> orderStorage.replaceOrders(orders))
                .g(throwable -> {
                    FirebaseCrashlytics.getInstance().recordException(throwable);
                    throwable.printStackTrace();
                })
                .u(e.a.f0.a_2.a())
                .n(e.a.x.b.a_2.a());
    }
}
