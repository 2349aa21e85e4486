/*
 * Estimates an order's cost by handing the request unchanged to the web orders API and returning
 * its Single with only a scheduler added. No result mapping or error translation happens here, so
 * network and HTTP errors reach the caller as they are.
 */
package com.telnelia.whitelabelblank.domain.order.impl;

import com.telnelia.whitelabelblank.domain.order.CostEstimator;
import com.telnelia.whitelabelblank.model.order.CostEstimate;
import com.telnelia.whitelabelblank.model.order.OrderRequest;
import com.telnelia.whitelabelblank.network.WebOrdersAPI;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

public class CostEstimatorImpl implements CostEstimator {

    private final WebOrdersAPI webOrdersApi;

    public CostEstimatorImpl(WebOrdersAPI webOrdersApi) {
        this.webOrdersApi = webOrdersApi;
    }

    @Override
    public Single<CostEstimate> estimateCost(OrderRequest order) {
        // The request is subscribed on the scheduler from Schedulers.computation(); observing is left to the
        // caller.
        return webOrdersApi.cost(order)
                .subscribeOn(Schedulers.computation());
    }
}
