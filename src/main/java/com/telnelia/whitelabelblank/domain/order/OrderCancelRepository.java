/*
 * Contract for cancelling an order by identifier; the two nested exceptions are the typed errors
 * the cancel Single can fail with.
 */
package com.telnelia.whitelabelblank.domain.order;

import com.telnelia.whitelabelblank.model.CancelOrderResponse;

import io.reactivex.Single;

public interface OrderCancelRepository {
    Single<CancelOrderResponse> cancelOrder(String order);

    class CancelConflictException extends RuntimeException {
    }

    class CancelNotAllowedException extends RuntimeException {
    }
}
