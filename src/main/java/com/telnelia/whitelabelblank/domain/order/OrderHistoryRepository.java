/*
 * Contract for loading order history as one list emitted by a Single.
 */
package com.telnelia.whitelabelblank.domain.order;

import com.telnelia.whitelabelblank.model.order.Order;

import io.reactivex.Single;

import java.util.List;

public interface OrderHistoryRepository {
    Single<List<Order>> loadOrderHistory();
}
