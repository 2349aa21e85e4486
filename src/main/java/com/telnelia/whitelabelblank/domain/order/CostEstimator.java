/*
 * Contract that turns an order request into one asynchronous cost estimate.
 */
package com.telnelia.whitelabelblank.domain.order;

import com.telnelia.whitelabelblank.model.order.CostEstimate;
import com.telnelia.whitelabelblank.model.order.OrderRequest;

import io.reactivex.Single;

public interface CostEstimator {
    Single<CostEstimate> estimateCost(OrderRequest orderRequest);
}
