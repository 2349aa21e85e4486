package com.telnelia.whitelabelblank.domain.order.impl

import com.telnelia.whitelabelblank.model.order.Order
import com.telnelia.whitelabelblank.network.responses.OrderResponse
import com.telnelia.whitelabelblank.utils.WebOrderMapper
import e.a.a0.n

/**
 * Stateless adapter that lets WebOrderMapper.map be passed wherever an n function is expected.
 */
internal object OrderMapper : n<OrderResponse, Order> {

    override fun f(orderInfoResponse: OrderResponse): Order {
        return WebOrderMapper.map(orderInfoResponse)
    }
}
