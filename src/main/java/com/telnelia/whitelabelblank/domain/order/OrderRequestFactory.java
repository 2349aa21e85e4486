/*
 * Contract producing fresh order request builders, one for new orders and one for updates.
 */
package com.telnelia.whitelabelblank.domain.order;

import com.telnelia.whitelabelblank.model.order.OrderRequest.OrderRequestBuilder;

public interface OrderRequestFactory {
    OrderRequestBuilder createRequest();

    OrderRequestBuilder createUpdateRequest();
}
