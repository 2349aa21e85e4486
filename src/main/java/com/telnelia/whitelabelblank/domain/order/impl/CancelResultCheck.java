/*
 * Checks a cancel response inside an Rx chain and turns specific status codes into typed cancel
 * exceptions. It keeps no state and is used as a singleton through INSTANCE.
 */
package com.telnelia.whitelabelblank.domain.order.impl;

import com.telnelia.whitelabelblank.domain.order.OrderCancelRepository;
import com.telnelia.whitelabelblank.model.CancelOrderResponse;

import io.reactivex.functions.Function;

public final class CancelResultCheck implements Function<CancelOrderResponse, CancelOrderResponse> {
    public static final CancelResultCheck INSTANCE = new CancelResultCheck();

    private CancelResultCheck() {
    }

    @Override
    public final CancelOrderResponse apply(CancelOrderResponse cancelResp) throws Exception {
        // Status 0 raises CancelNotAllowedException and status 2 raises CancelConflictException;
        // any other status, such as 1, passes the response through unchanged.
        if (cancelResp.getStatus() == 0) {
            throw new OrderCancelRepository.CancelNotAllowedException();
        } else if (cancelResp.getStatus() == 2) {
            throw new OrderCancelRepository.CancelConflictException();
        } else {
            return cancelResp;
        }
    }
}
