/*
 * Contract for fetching one order by its identifier as a Single.
 */
package com.telnelia.whitelabelblank.domain.order;

import com.telnelia.whitelabelblank.model.order.Order;

import io.reactivex.Single;

public interface OrderByIdRepository {
    Single<Order> loadOrderById(String orderId);
}
