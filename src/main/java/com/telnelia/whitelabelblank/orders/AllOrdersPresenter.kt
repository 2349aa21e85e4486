/*
 * Connects the order repository, the history loader and the web API to an AllOrdersView.
 * attachView creates a fresh CompositeDisposable, subscribes to the active and history order
 * streams, and starts a one-shot history load whose only visible effect here is hiding the
 * progress bar. detachView disposes all of them. Each stream emission pushes its list to the view
 * and reselects the tab that matches a filter kept in the companion object. Because of that, the
 * chosen tab carries over to new presenter instances. Deleting calls the API on the io scheduler,
 * then reloads the history on the main thread.
 */
package com.telnelia.whitelabelblank.orders

import com.telnelia.whitelabelblank.domain.order.OrderHistoryRepository
import com.telnelia.whitelabelblank.model.order.Order
import com.telnelia.whitelabelblank.model.order.repository.OrderRepository
import com.telnelia.whitelabelblank.screens.BasePresenter
import com.telnelia.whitelabelblank.network.WebOrdersAPI
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableObserver
import io.reactivex.observers.DisposableSingleObserver
import javax.inject.Inject
import io.reactivex.schedulers.Schedulers

class AllOrdersPresenter @Inject constructor(private val model: OrderRepository,
                         private val getOrdersUseCase: OrderHistoryRepository,
                         private val api: WebOrdersAPI) : BasePresenter<AllOrdersPresenter.AllOrdersView>() {

    /**
     * This is null while detached. Every add uses !!, so adding work requires attachView to have
     * run first.
     */
    private var subscriptions: CompositeDisposable? = null

    private enum class OrderFilter {Active, History}

    companion object {
        // Selected tab, shared by all presenter instances
        private var filter: OrderFilter =
            OrderFilter.Active

        private fun getFilter()
                : OrderFilter {
            return filter
        }
    }

    private fun resubscribe() {
        // Disposing before replacing the set keeps repeated attaches from leaving duplicate
        // observers that would deliver each list twice.
        disposeSubscriptions()
        subscriptions =
            CompositeDisposable()
        subscribeActiveOrders()
        subscribeHistoryOrders()
    }

    private fun disposeSubscriptions() {
        subscriptions?.dispose()
        subscriptions = null
    }

    override fun detachView() {
        disposeSubscriptions()
        super.detachView()
    }

    private fun subscribeActiveOrders() {
        val sub = object : DisposableObserver<List<Order>>() {
            override fun onNext(orders: List<Order>) {
                view!!.showActiveOrders(orders)
                // Only the tab matching the stored filter is reselected. For example, with the
                // filter set to History, an active-orders emission updates that list but leaves
                // the history tab shown.
                if (getFilter() == OrderFilter.Active) {
                    view!!.selectActiveTab()
                }
            }

            override fun onComplete() {}

            // An error ends this subscription silently, and the list stops updating until the next
            // attachView resubscribes.
            override fun onError(e: Throwable) {}
        }
        subscriptions!!.add(sub)
        model.observeActiveOrders().subscribe(sub)
    }

    private fun subscribeHistoryOrders() {
        val sub = object : DisposableObserver<List<Order>>() {
            override fun onNext(orders: List<Order>) {
                view!!.showHistoryOrders(orders)
                if (getFilter() == OrderFilter.History) {
                    view!!.selectHistoryTab()
                }
            }

            override fun onComplete() {}

            override fun onError(e: Throwable) {}
        }
        subscriptions!!.add(sub)
        model.observeHistoryOrders().subscribe(sub)
    }

    /**
     * The loaded list is not used here; both outcomes only hide the progress bar.
     */
    private fun fetchOrders() {
        val observer = object : DisposableSingleObserver<List<Order>>() {
            override fun onSuccess(orders: List<Order>){
                view!!.hideProgress()
            }

            override fun onError(e: Throwable) {
                view!!.hideProgress()
            }
        }
        // Adding the observer to the set means detachView cancels a load that is still pending.
        subscriptions!!.add(observer)
        getOrdersUseCase.loadOrderHistory().subscribe(observer)
    }

    fun deleteOrder(orderUid: String) {
        // The delete runs on the io scheduler and its result is handled on the main thread.
        // Success triggers fetchOrders, and errors go to StackTracePrinter.
        subscriptions!!.add(
            api.deleteOrder(orderUid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    fetchOrders()
                }, StackTracePrinter)
        )
    }

    private object StackTracePrinter : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Called from the fragment's radio listener. The value is written to the companion, so every
     * presenter instance sees it.
     */
    public fun setActiveFilter() {
        filter =
            OrderFilter.Active
    }

    public fun setHistoryFilter() {
        filter =
            OrderFilter.History
    }

    override fun attachView(view: AllOrdersView) {
        super.attachView(view)
        // resubscribe must run before fetchOrders, because fetchOrders adds to the set that
        // resubscribe creates.
        resubscribe()
        fetchOrders()
    }

    interface AllOrdersView {
        fun showActiveOrders(orders: List<Order>)
        fun showHistoryOrders(historyOrders: List<Order>)
        fun selectActiveTab()
        fun selectHistoryTab()
        fun hideProgress()
    }
}
