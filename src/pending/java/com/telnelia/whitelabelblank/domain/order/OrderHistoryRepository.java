package com.telnelia.whitelabelblank.domain.order;

import com.telnelia.whitelabelblank.model.order.Order;

import e.a.u;

import java.util.List;

/**
 * Loads the user's order history list.
 */
public interface OrderHistoryRepository {
    u<List<Order>> loadOrderHistory();
}
