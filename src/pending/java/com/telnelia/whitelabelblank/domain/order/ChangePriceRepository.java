package com.telnelia.whitelabelblank.domain.order;

import com.telnelia.whitelabelblank.model.order.Order;

import e.a.u;

/**
 * Changes the additional price of an order and yields the resulting order.
 */
public interface ChangePriceRepository {
    u<Order> changeAddPrice(String orderId, double price);
}
