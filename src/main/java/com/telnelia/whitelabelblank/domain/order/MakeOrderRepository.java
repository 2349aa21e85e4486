/*
 * Contract for placing an order from a request and emitting the created order. The nested
 * unchecked exceptions are the typed failures the returned Single can carry. Callers can branch on
 * the error class instead of on raw HTTP codes.
 */
package com.telnelia.whitelabelblank.domain.order;

import com.telnelia.whitelabelblank.model.order.Order;
import com.telnelia.whitelabelblank.model.order.OrderRequest;

import io.reactivex.Single;

public interface MakeOrderRepository {
    Single<Order> makeOrder(OrderRequest orderRequest);

    class OrderErrorBadRequestException extends RuntimeException {
    }

    class OrderErrorForbiddenException extends RuntimeException {
    }

    class OrderErrorNotEnoughBonusesException extends RuntimeException {
    }

    class OrderErrorBonusesNotAllowedException extends RuntimeException {
    }

    class OrderErrorTaximeterBonusesException extends RuntimeException {
    }

    class OrderErrorAlreadyExistsException extends RuntimeException {
    }

    class OrderErrorDebtException extends RuntimeException {
    }
}
