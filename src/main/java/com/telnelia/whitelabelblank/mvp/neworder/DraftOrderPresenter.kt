/*
 * Keeps a view's list of route points in step with the order-form store's waypoints subject, and
 * turns user actions into AddressItem objects for the view or into removal calls on the store.
 * attachView subscribes a fresh observer that pushes each emitted list to showRoutePoints, and
 * detachView disposes it, so attach has to come before detach. Because the source is a
 * BehaviorSubject, addNewAddress and openAddress read its latest list synchronously.
 */
package com.telnelia.whitelabelblank.mvp.neworder

import com.telnelia.whitelabelblank.model.order.address.Address as RoutePoint
import com.telnelia.whitelabelblank.screens.BasePresenter
import com.telnelia.whitelabelblank.order.form.state.OrderFormStoreApi
import com.telnelia.whitelabelblank.network.responses.AddressItem
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import io.reactivex.observers.DisposableObserver

class DraftOrderPresenter @Inject constructor(
    private val draftOrderModel: OrderFormStoreApi
) : BasePresenter<DraftOrderPresenter.RouteView>() {

    /**
     * A new observer replaces this on each attach; detach disposes whichever one attach last set.
     */
    private var routeSubscriber: DisposableObserver<List<RoutePoint>>? = null
    private val routeObservable: BehaviorSubject<List<RoutePoint>> = draftOrderModel.waypoints

    interface RouteView {
        fun showRoutePoints(routePoints: List<RoutePoint>)
        fun showAddress(address: AddressItem)
    }

    fun addNewAddress() {
        val newAddress = AddressItem(AddressItem.AddressType.OTHER)
        // The position equals the current count, so with 3 points the new address gets position 3,
        // one past the last index.
        newAddress.position = routeObservable.value!!.size
        view!!.showAddress(newAddress)
    }

    private fun subscribeToRoutes() {
        routeSubscriber = object : DisposableObserver<List<RoutePoint>>() {
            override fun onNext(routePoints: List<RoutePoint>) {
                view!!.showRoutePoints(routePoints)
            }

            override fun onError(e: Throwable) {
            }

            override fun onComplete() {
            }
        }
        routeObservable.subscribe(routeSubscriber!!)
    }

    private fun unsubscribeFromRoutes() {
        routeSubscriber!!.dispose()
    }

    override fun detachView() {
        super.detachView()
        unsubscribeFromRoutes()
    }

    override fun attachView(view: RouteView) {
        super.attachView(view)
        subscribeToRoutes()
    }

    fun openAddress(index: Int) {
        // The index must fall within the list the subject currently holds.
        val routePoint = routeObservable.value!![index]
        val addressItem = AddressItem(routePoint, index)
        view!!.showAddress(addressItem)
    }

    fun removeAddress(index: Int) {
        // Only the store is changed here; the shorter list reaches the view through the route
        // subscription.
        draftOrderModel.removeWaypoint(index)
    }
}
