/*
 * Keeps orders in a map keyed by UID and republishes them through RxJava BehaviorSubjects, so each
 * new subscriber first gets the latest value. Every write updates the map, pushes to that order's
 * subject if one exists, and then recomputes and emits the active and history lists. Per-order
 * subjects are created lazily by observeOrder, and they are completed and dropped when an order is
 * canceled or the store is cleared.
 */
package com.telnelia.whitelabelblank.model.order.repository

import com.telnelia.whitelabelblank.model.order.Order
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

class OrderRepositoryImpl: OrderRepository {
    private val orders = HashMap<String, Order>()
    /**
     * Holds entries only for UIDs that someone has observed, so emitOrderUpdate skips any order
     * without one.
     */
    private val orderSubjects = HashMap<String, Subject<Order>>()

    /**
     * Has no initial value: subscribers get nothing until emitCancellation runs, and after that
     * each new subscriber also receives true.
     */
    private var cancellationSubject = BehaviorSubject.create<Boolean>()
    /**
     * Seeded with the list computed at construction, which is empty because the orders map starts
     * empty.
     */
    private var activeOrdersSubject = BehaviorSubject.createDefault<List<Order>>(activeOrders)
    private var historyOrdersSubject = BehaviorSubject.createDefault<List<Order>>(historyOrders)

    /**
     * If the order is already stored, the subject starts with it so a subscriber gets it at once;
     * otherwise the subscriber waits for the first write for that UID.
     */
    private fun createOrderSubject(uid: String): BehaviorSubject<Order> {
        val order = orders[uid]
        val subject: BehaviorSubject<Order> = if (order != null) {
            BehaviorSubject.createDefault(order)
        } else {
            BehaviorSubject.create()
        }
        orderSubjects[uid] = subject
        return subject
    }

    private val activeOrders: List<Order>
        get() {
            // Returns a fresh snapshot in HashMap value order, which has no defined sort.
            return orders.values.filter { isActiveStatus(it) }
        }

    private val historyOrders: List<Order>
        get() {
            return orders.values
                    .filter { isExecuted(it) }
        }

    private fun emitActiveOrders() {
        activeOrdersSubject.onNext(activeOrders)
    }

    private fun emitHistoryOrders() {
        historyOrdersSubject.onNext(historyOrders)
    }

    private fun emitOrderUpdate(order: Order) {
        orderSubjects[order.orderUID]?.onNext(order)
    }

    private fun isActiveStatus(order: Order): Boolean {
        return Order.ExecutionStatus.CarFound == order.executionStatus ||
                Order.ExecutionStatus.SearchesForCar == order.executionStatus ||
                Order.ExecutionStatus.Running == order.executionStatus ||
                Order.ExecutionStatus.WaitingCarSearch == order.executionStatus
    }

    private fun isCanceled(order: Order): Boolean {
        return order.executionStatus == Order.ExecutionStatus.Canceled
    }

    private fun isExecuted(order: Order): Boolean {
        return order.executionStatus == Order.ExecutionStatus.Executed
    }

    /**
     * Repeat calls for one UID return the same subject until putOrder or clear completes it.
     */
    override fun observeOrder(orderId: String): Observable<Order> {
        val subject = orderSubjects[orderId]
        return subject ?: createOrderSubject(orderId)
    }

    override fun observeCancellation(): Observable<Boolean> {
        return cancellationSubject
    }

    override fun putOrder(order: Order) {
        orders[order.orderUID] = order
        emitOrderUpdate(order)
        // A canceled order is still emitted once and kept in the map, then its subject completes
        // and is removed. A later observeOrder for that UID therefore creates a new subject seeded
        // with the canceled order.
        if (isCanceled(order)) {
            orderSubjects[order.orderUID]?.let {
                it.onComplete()
                orderSubjects.remove(order.orderUID)
            }
        }
        emitActiveOrders()
        emitHistoryOrders()
    }

    override fun clear() {
        orders.clear()
        // The lists are emitted empty before the per-order subjects complete.
        emitActiveOrders()
        emitHistoryOrders()
        for(subject in orderSubjects.values) {
            subject.onComplete()
        }
        orderSubjects.clear()
    }

    override fun emitCancellation() {
        cancellationSubject.onNext(true)
    }

    override fun observeActiveOrders(): Observable<List<Order>> {
        return activeOrdersSubject
    }

    override fun observeHistoryOrders(): Observable<List<Order>> {
        return historyOrdersSubject
    }

    override fun getOrder(uid: String): Order? {
        return orders[uid]
    }

    /**
     * Per-order subjects are neither completed nor removed here, even for canceled orders or UIDs
     * absent from the new list; only putOrder and clear end them.
     */
    override fun replaceOrders(orders: List<Order>) {
        this.orders.clear()
        for(o in orders) {
            this.orders[o.orderUID] = o
            emitOrderUpdate(o)
        }
        emitActiveOrders()
        emitHistoryOrders()
    }
}
