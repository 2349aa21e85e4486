/*
 * Polls the order history on a fixed delay: attachView stores the view, creates a new disposable
 * container and starts the first load, and every load, whether it succeeds or fails, asks the view
 * to schedule another attempt, which comes back through reload. A successful result replaces the
 * orders held by the OrderRepository. Call attachView first: before it runs, loads are not tracked
 * and no retry is ever scheduled.
 */
package com.telnelia.whitelabelblank.push.temp.service

import com.telnelia.whitelabelblank.domain.order.OrderHistoryRepository
import com.telnelia.whitelabelblank.model.order.Order
import com.telnelia.whitelabelblank.model.order.repository.OrderRepository
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import javax.inject.Inject

class ServerStatePresenter @Inject constructor(
    private val model: OrderRepository,
    private val allOrdersUseCase: OrderHistoryRepository
) {

    interface ServerStateView {
        fun scheduleRetry(delayMillis: Int)
    }

    companion object {
        private const val RETRY_WAITING_TIME_MILLIS = 5000
    }

    private var disposables: CompositeDisposable? = null
    private var view: ServerStateView? = null

    private fun loadOrders() {
        val observer = object: DisposableSingleObserver<List<Order>>() {
            override fun onSuccess(orders: List<Order>) {
                // The observer removes itself once it finishes, so finished loads do not build up
                // in the container across the repeating cycle.
                disposables?.delete(this)
                model.replaceOrders(orders)
                view?.scheduleRetry(RETRY_WAITING_TIME_MILLIS)
            }

            override fun onError(e: Throwable) {
                disposables?.delete(this)
                view?.scheduleRetry(RETRY_WAITING_TIME_MILLIS)
            }
        }

        disposables?.add(observer)
        allOrdersUseCase.loadOrderHistory().subscribe(observer)
    }

    fun attachView(view: ServerStateView) {
        this.view = view
        disposables = CompositeDisposable()
        loadOrders()
    }

    fun reload() {
        loadOrders()
    }

}
