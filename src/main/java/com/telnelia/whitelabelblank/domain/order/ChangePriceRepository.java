/*
 * Contract for changing an order's added price and emitting the resulting order.
 */
package com.telnelia.whitelabelblank.domain.order;

import com.telnelia.whitelabelblank.model.order.Order;

import io.reactivex.Single;

public interface ChangePriceRepository {
    Single<Order> changeAddPrice(String orderId, double price);
}
