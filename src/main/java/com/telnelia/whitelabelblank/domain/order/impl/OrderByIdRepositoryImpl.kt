package com.telnelia.whitelabelblank.domain.order.impl

import com.telnelia.whitelabelblank.domain.order.OrderByIdRepository
import com.telnelia.whitelabelblank.model.order.Order
import com.telnelia.whitelabelblank.network.WebOrdersAPI
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class OrderByIdRepositoryImpl(
    private val api: WebOrdersAPI,
    private val model: com.telnelia.whitelabelblank.model.order.repository.OrderRepository
) : OrderByIdRepository {

    /**
     * Every mapped Order is handed to model.putOrder through the Consumer callback, and errors pass
     * through ErrorLogger.
     */
    override fun loadOrderById(orderId: String): Single<Order> {
        // Runs on the computation scheduler and stores the loaded order in the model
        return api.getOrderInfo(orderId)
            .subscribeOn(Schedulers.computation())
            .map(OrderMapper)
            .doOnSuccess(object : Consumer<Order> {
                override fun accept(order: Order) {
                    model.putOrder(order)
                }
            })
            .doOnError(ErrorLogger)
    }
}
