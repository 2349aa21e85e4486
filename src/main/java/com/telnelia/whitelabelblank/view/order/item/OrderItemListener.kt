package com.telnelia.whitelabelblank.view.order.item

import com.telnelia.whitelabelblank.model.order.Order

/**
 * Callback for an order item, with the bonus error's string resource id or 0 when there is none.
 */
interface OrderItemListener {
    fun onOrderAction(order: Order, bonusErrorRes: Int)
}
