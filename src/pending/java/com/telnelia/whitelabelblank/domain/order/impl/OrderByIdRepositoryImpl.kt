package com.telnelia.whitelabelblank.domain.order.impl

import com.telnelia.whitelabelblank.domain.order.OrderByIdRepository
import com.telnelia.whitelabelblank.model.order.Order
import com.telnelia.whitelabelblank.network.WebOrdersAPI
import e.a.a0.f_2
import e.a.u

class OrderByIdRepositoryImpl(
    private val api: WebOrdersAPI,
    private val model: com.telnelia.whitelabelblank.model.repository.OrderRepository
) : OrderByIdRepository {

    /**
     * Every mapped Order is handed to model.putOrder through the f_2 callback, and errors pass
     * through ErrorLogger.
     */
    override fun loadOrderById(orderId: String): u<Order> {
        // Runs on the computation scheduler and stores the loaded order in the model
        return api.getOrderInfo(orderId)
            .u(e.a.f0.a_2.a())
            .m(OrderMapper)
            .h(object : f_2<Order> {
                override fun a(order: Order) {
                    model.putOrder(order)
                }
            })
            .g(ErrorLogger)
    }
}
