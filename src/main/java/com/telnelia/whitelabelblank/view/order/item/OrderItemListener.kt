package com.telnelia.whitelabelblank.view.order.item

import com.telnelia.whitelabelblank.model.order.Order

/**
 * Callback for an order item, with its position or a status value the receiver reads.
 */
interface OrderItemListener {
    fun onOrderAction(order: Order, position: Int)
}
