package com.telnelia.whitelabelblank.domain.order;

import com.telnelia.whitelabelblank.model.order.CostEstimate;
import com.telnelia.whitelabelblank.model.order.OrderRequest;

import e.a.u;

/**
 * Estimates the cost of an order request before it is placed.
 */
public interface CostEstimator {
    u<CostEstimate> estimateCost(OrderRequest orderRequest);
}
