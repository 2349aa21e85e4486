/*
 * Lets callers observe an order and the cancellation status, and start or stop a delayed refresh
 * of one order.
 */
package com.telnelia.whitelabelblank.order.tracking

import com.telnelia.whitelabelblank.model.order.Order
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

interface OrderTracker {
    fun observeOrder(orderId: String): Observable<Order>
    fun startPolling(orderId: String, cd: CompositeDisposable)
    fun stopPolling()
    fun observeStatus(): Observable<Boolean>
}
