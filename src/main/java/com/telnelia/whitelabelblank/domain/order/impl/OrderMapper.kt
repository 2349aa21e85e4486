package com.telnelia.whitelabelblank.domain.order.impl

import com.telnelia.whitelabelblank.model.order.Order
import com.telnelia.whitelabelblank.network.responses.OrderResponse
import com.telnelia.whitelabelblank.utils.WebOrderMapper
import io.reactivex.functions.Function

/**
 * Stateless adapter that lets WebOrderMapper.map be passed wherever a Function is expected.
 */
internal object OrderMapper : Function<OrderResponse, Order> {

    override fun apply(orderInfoResponse: OrderResponse): Order {
        return WebOrderMapper.map(orderInfoResponse)
    }
}
