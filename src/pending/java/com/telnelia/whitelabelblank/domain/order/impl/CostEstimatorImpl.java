package com.telnelia.whitelabelblank.domain.order.impl;

import com.telnelia.whitelabelblank.domain.order.CostEstimator;
import com.telnelia.whitelabelblank.model.order.CostEstimate;
import com.telnelia.whitelabelblank.model.order.OrderRequest;
import com.telnelia.whitelabelblank.network.WebOrdersAPI;

import e.a.u;

/**
 * Asks the web orders API for a cost estimate.
 */
public class CostEstimatorImpl implements CostEstimator {

    private final WebOrdersAPI webOrdersApi;

    public CostEstimatorImpl(WebOrdersAPI webOrdersApi) {
        this.webOrdersApi = webOrdersApi;
    }

    @Override
    public u<CostEstimate> estimateCost(OrderRequest order) {
        // The request is subscribed on the scheduler from e.a.f0.a_2.a(); observing is left to the
        // caller.
        return webOrdersApi.cost(order)
                .u(e.a.f0.a_2.a());
    }
}
