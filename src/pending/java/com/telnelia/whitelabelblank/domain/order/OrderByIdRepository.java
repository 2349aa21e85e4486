package com.telnelia.whitelabelblank.domain.order;

import com.telnelia.whitelabelblank.model.order.Order;

import e.a.u;

/**
 * Loads a single order by its id.
 */
public interface OrderByIdRepository {
    u<Order> loadOrderById(String orderId);
}
