/*
 * Callbacks for an order's load start and its arrival, plain or reversed.
 */
package com.telnelia.whitelabelblank.domain.order;

import com.telnelia.whitelabelblank.model.order.Order;

public interface OrderExecutionListener {
    void onLoadStarted(String orderId);

    void onOrderLoaded(Order order);

    void onOrderLoadedReversed(Order order);
}
