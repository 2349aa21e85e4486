/*
 * Declares the order store: lookup and writes of orders by UID, plus Observable streams for a
 * single order, the active and history lists, and a cancellation signal.
 */
package com.telnelia.whitelabelblank.model.order.repository

import com.telnelia.whitelabelblank.model.order.Order
import io.reactivex.Observable

interface OrderRepository {
    fun observeOrder(uid: String): Observable<Order>
    fun observeCancellation(): Observable<Boolean>
    fun putOrder(order: Order)
    fun clear()
    fun emitCancellation()
    fun observeActiveOrders(): Observable<List<Order>>
    fun observeHistoryOrders(): Observable<List<Order>>
    fun getOrder(uid: String): Order?
    fun replaceOrders(orders: List<Order>)
}
