/*
 * Cancels an order on the server and validates the response with CancelResultCheck. Before
 * building the request, it notifies the execution listener with the order id. That notification
 * runs on the calling thread when cancelOrder is called, not when the Single is subscribed.
 */
package com.telnelia.whitelabelblank.domain.order.impl;

import com.telnelia.whitelabelblank.domain.order.OrderCancelRepository;
import com.telnelia.whitelabelblank.domain.order.OrderExecutionListener;
import com.telnelia.whitelabelblank.model.CancelOrderResponse;
import com.telnelia.whitelabelblank.network.WebOrdersAPI;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

public final class OrderCancelRepositoryImpl implements OrderCancelRepository {

    private final WebOrdersAPI webOrdersApi;
    private final OrderExecutionListener executionListener;

    public OrderCancelRepositoryImpl(WebOrdersAPI webOrdersApi,
                                     OrderExecutionListener executionListener) {
        this.webOrdersApi = webOrdersApi;
        this.executionListener = executionListener;
    }

    @Override
    public Single<CancelOrderResponse> cancelOrder(String orderId) {
        executionListener.onLoadStarted(orderId);

        // Validation runs after the response arrives; a status CancelResultCheck rejects fails the
        // Single with a cancel exception.
        return webOrdersApi.cancelOrder(orderId)
                .subscribeOn(Schedulers.computation())
                .map(CancelResultCheck.INSTANCE);
    }
}
