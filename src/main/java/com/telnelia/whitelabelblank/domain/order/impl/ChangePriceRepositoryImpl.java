/*
 * Changes an order's added price on the server, then reloads that order through
 * OrderByIdRepository so callers get its state after the change. The price API's own response is
 * discarded. Only its success triggers the reload.
 */
package com.telnelia.whitelabelblank.domain.order.impl;

import com.telnelia.whitelabelblank.domain.order.ChangePriceRepository;
import com.telnelia.whitelabelblank.domain.order.OrderByIdRepository;
import com.telnelia.whitelabelblank.model.AddPriceChangeRequest;
import com.telnelia.whitelabelblank.model.order.Order;
import com.telnelia.whitelabelblank.network.WebOrdersAPI;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

public final class ChangePriceRepositoryImpl implements ChangePriceRepository {

    private final WebOrdersAPI webOrdersApi;
    private final OrderByIdRepository orderByIdRepository;

    public ChangePriceRepositoryImpl(WebOrdersAPI webOrdersApi,
                                     OrderByIdRepository orderByIdRepository) {
        this.webOrdersApi = webOrdersApi;
        this.orderByIdRepository = orderByIdRepository;
    }

    @Override
    public Single<Order> changeAddPrice(String orderId, double addPrice) {
        // The order id goes both into the call argument and into the request body. If the change
        // call fails, flatMap is skipped and the error reaches the caller without a reload.
        return webOrdersApi.changeAddPrice(orderId, new AddPriceChangeRequest(orderId, addPrice))
                .subscribeOn(Schedulers.computation())
                .flatMap(response -> orderByIdRepository.loadOrderById(orderId))
                .subscribeOn(Schedulers.computation());
    }
}
