/*
 * Drives an order-tracking screen. On attach it reads the order id from the view, follows the
 * order through a repository stream and a cached lookup, and pushes each order state to the view.
 * Every order update goes through applyOrder, which chooses between a pickup marker and a fetched
 * route, and opens or closes a live car-position stream depending on execution status.
 * Subscriptions live either in a composite disposable or in nullable observer fields; the null
 * fields act as started-once guards and are reset on detach so a later attach can start them
 * again. The view calls the public methods to cancel, dial, list phones and show the user's last
 * location.
 */
package com.telnelia.whitelabelblank.dialog.calls.injection

import com.telnelia.whitelabelblank.settings.SettingsManager
import com.telnelia.whitelabelblank.schedulers.SchedulerProvider
import com.telnelia.whitelabelblank.domain.location.CarPositionSource
import com.telnelia.whitelabelblank.domain.location.DirectionsSource
import com.telnelia.whitelabelblank.domain.location.GetLastKnownUserLocationUseCase
import com.telnelia.whitelabelblank.domain.location.LocationAvailability
import com.telnelia.whitelabelblank.domain.order.OrderByIdRepository
import com.telnelia.whitelabelblank.domain.order.OrderCancelRepository
import com.telnelia.whitelabelblank.domain.dialer.Dialer
import com.telnelia.whitelabelblank.order.tracking.OrderTracker
import com.telnelia.whitelabelblank.model.CancelOrderResponse
import com.telnelia.whitelabelblank.model.order.CarPosition
import com.telnelia.whitelabelblank.model.order.Order
import com.telnelia.whitelabelblank.model.order.repository.OrderRepository
import com.telnelia.whitelabelblank.model.user.SessionInfoModel
import com.telnelia.whitelabelblank.screens.BasePresenter
import com.telnelia.whitelabelblank.settings.json.PhonesItem
import com.google.android.gms.maps.model.LatLng

import io.reactivex.SingleObserver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import javax.inject.Inject
import io.reactivex.observers.DisposableSingleObserver

class OrderTrackingPresenter @Inject constructor(
    private val model: OrderRepository,
    private val cancelOrderUseCase: OrderCancelRepository,
    private val lookingForCarUseCase: OrderTracker,
    private val getCarPositionUseCase: CarPositionSource,
    private val getLastKnownUserLocationUseCase: GetLastKnownUserLocationUseCase,
    private val getOrderRouteUseCase: DirectionsSource,
    private val schedulersProvider: SchedulerProvider,
    private val loadOrderInfoUseCase: OrderByIdRepository,
    private val taxiServiceBasedSettingsManager: SettingsManager,
    private val sessionInfoModel: SessionInfoModel,
    private val callUseCase: Dialer ) : BasePresenter<OrderTrackingPresenter.OrderTrackingView>() {

    /**
     * Created in attachView and disposed and nulled in detachView. subscribeToOrderUpdates and
     * loadUserLocation dereference it with !!, so they may only run while a view is attached.
     */
    private var compositeDisposable: CompositeDisposable? = null
    private var orderObserver: DisposableSingleObserver<Order>? = null
    private var routeObserver: DisposableSingleObserver<List<LatLng>>? = null
    private var carPositionObserver: DisposableObserver<CarPosition>? = null
    /**
     * Set from the view in attachView before any subscription reads it. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var orderUid: String
    /**
     * Computed once per attach by updateHasPhones, so a later change to the city or settings is
     * not reflected until the next attach.
     */
    private var hasPhones: Boolean = false

    private fun clearDisposable() {
        compositeDisposable?.dispose()
        compositeDisposable = null
    }

    /**
     * The non-null check makes this fetch run only once per attach. detachView disposes and nulls
     * the field, which allows the fetch again. The fetched order is discarded by
     * EmptyOrderObserver.
     */
    private fun loadOrderInfo() {
        if (orderObserver != null) {
            return
        }
        orderObserver = EmptyOrderObserver()
        loadOrderInfoUseCase
            .loadOrderById(orderUid)
            .observeOn(schedulersProvider.ui())
            .subscribe(orderObserver!!)
    }


    /**
     * Same guard as loadOrderInfo: only the first non-fixed-price order after attach gets its
     * directions fetched, and later updates keep the route already drawn.
     */
    private fun loadRoute(order: Order) {
        if(routeObserver != null){
            return
        }
        routeObserver = object : DisposableSingleObserver<List<LatLng>>() {

            override fun onSuccess(route: List<LatLng>) {
                // The order's own points become the trace line, while the directions result is
                // drawn as the route. A point with a null lat or lng throws here.
                val ownTrackingRoute = arrayListOf<LatLng>()
                order.route.forEach {
                    ownTrackingRoute.add(LatLng(it.lat!!, it.lng!!))
                }
                view!!.showRoute(route)
                view!!.showRouteTrace(ownTrackingRoute)
            }

            override fun onError(e: Throwable) {

            }
        }
        // Directions are requested on the io scheduler and delivered on ui, where the view is
        // touched.
        getOrderRouteUseCase.getDirections(order.route)
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.ui())
            .subscribe(routeObserver!!)
    }

    /**
     * WaitingCarSearch counts as active alongside CarFound and Running, whereas SearchesForCar
     * gets its own branch in applyOrder.
     */
    private fun isOrderActive(order: Order): Boolean {
        return Order.ExecutionStatus.CarFound == order.executionStatus
                || Order.ExecutionStatus.Running == order.executionStatus
                || Order.ExecutionStatus.WaitingCarSearch == order.executionStatus
    }

    private fun updateHasPhones() {
        val city = sessionInfoModel.city
        // city must be non-null here, or the !! throws during attach.
        val phonesList = taxiServiceBasedSettingsManager.getPhones(city!!)
        hasPhones = !phonesList.isEmpty()
    }

    private fun applyOrder(order: Order) {
        view?.setData(order)
        // Fixed-price orders show only the first route point as pickup, which requires a non-empty
        // route; all other orders fetch directions for the whole route.
        if (order.isFixedPrice) {
            val point = order.route[0]
            view?.showPickupPoint(LatLng(point.lat!!, point.lng!!))
        } else {
            loadRoute(order)
        }

        // CarFound, Running and WaitingCarSearch keep the car position stream open. Every other
        // status dismisses the phones and cancel dialogs and closes that stream.
        if (isOrderActive(order)) {
            // Guarded by carPositionObserver, so repeated active updates do not stack
            // subscriptions.
            subscribeToCarPosition()
        }else if(order.executionStatus == Order.ExecutionStatus.Canceled){
            view?.closeOrder()
            view?.dismissPhonesDialog()
            view?.dismissCancelDialog()
            disposeCarPosition()
        }
        else if (order.executionStatus == Order.ExecutionStatus.SearchesForCar) {
            view?.showCarSearching()
            view?.dismissPhonesDialog()
            view?.dismissCancelDialog()
            disposeCarPosition()

        } else {
            // Catches every remaining status, so any status not named above shows the
            // car-not-found state.
            view?.showCarNotFound()
            view?.dismissPhonesDialog()
            view?.dismissCancelDialog()
            disposeCarPosition()
        }
    }

    private fun subscribeToOrderUpdates() {
        val observer = object : DisposableObserver<Order>() {
            override fun onError(e: Throwable) {

            }

            override fun onNext(order: Order) {
                // Runs on every emission with the same composite, and its !! relies on the
                // composite still being set.
                lookingForCarUseCase.startPolling(orderUid, compositeDisposable!!)
                applyOrder(order)
            }

            override fun onComplete() {

            }

        }
        // Adding the observer to the composite before subscribing means clearDisposable on detach
        // ends the order stream.
        compositeDisposable!!.add(observer)
        model
            .observeOrder(orderUid)
            .observeOn(schedulersProvider.ui())
            .subscribe(observer)

        // A cached order, if present, is applied right away on the calling thread, so the view is
        // filled before the stream's first emission arrives on the ui scheduler.
        val order = model
            .getOrder(orderUid)
        if (order != null) {
            applyOrder(order)
        }

    }

    private fun subscribeToCarPosition() {
        if (carPositionObserver != null) {
            return
        }
        carPositionObserver = object : DisposableObserver<CarPosition>() {

            override fun onError(e: Throwable) {
                e.printStackTrace()
            }

            override fun onNext(carPosition: CarPosition) {
                // Any status other than gpsOk is shown as car-not-found, yet the stream stays open
                // while the order remains active.
                if (carPosition.status == CarPosition.CarPositionStatus.gpsOk) {
                    view?.showCarPosition(carPosition)
                } else {
                    view?.showCarNotFound()
                }
            }

            override fun onComplete() {

            }

        }
        // retry() resubscribes after every error without limit, so the onError above is not
        // reached. The stream ends only through disposeCarPosition, either from a non-active
        // status or from detach.
        getCarPositionUseCase
            .getCarPosition(orderUid)
            .observeOn(schedulersProvider.ui())
            .retry()
            .subscribe(carPositionObserver!!)
    }

    private fun disposeCarPosition() {
        carPositionObserver?.dispose()
        carPositionObserver = null
    }

    private fun disposeOrderObserver() {
        orderObserver?.dispose()
        orderObserver = null
    }

    private fun disposeRouteObserver() {
        routeObserver?.dispose()
        routeObserver = null
    }

    /**
     * The composite is cleared first, then the three guarded observers are disposed and nulled so
     * the next attachView can start them again. The base class runs last.
     */
    override fun detachView() {
        clearDisposable()
        disposeCarPosition()
        disposeOrderObserver()
        disposeRouteObserver()
        super.detachView()
    }

    fun callPhone(phone: String) {
        callUseCase.dial(phone)
    }

    /**
     * The cancel call is not added to the composite, so its callbacks can still arrive after
     * detach. They rely on the null-safe view calls.
     */
    fun cancelOrder() {
        view?.showCancelProgress()
        cancelOrderUseCase
            .cancelOrder(orderUid)
            .observeOn(schedulersProvider.ui())
            .subscribe(object : SingleObserver<CancelOrderResponse> {

                override fun onError(e: Throwable) {
                    view?.hideCancelProgress()
                    // Only the two cancel-specific exceptions show an error; any other failure
                    // just hides the progress.
                    when (e) {
                        is OrderCancelRepository.CancelConflictException -> view?.showCancelError()
                        is OrderCancelRepository.CancelNotAllowedException -> view?.showCancelError()
                    }
                }

                override fun onSuccess(cancelOrderResponse: CancelOrderResponse) {
                    view?.hideCancelProgress()
                    view?.closeOrder()
                }

                override fun onSubscribe(d: Disposable) {

                }

            })
    }

    /**
     * Two or more phones open a list capped at the first four, and exactly one phone is shown
     * directly. An empty list fails at index 0, so this needs hasPhones() to be true and the
     * session city to be set.
     */
    fun showPhones() {
        val city = sessionInfoModel.city
        val phonesList = taxiServiceBasedSettingsManager.getPhones(city!!)
        if (phonesList.size > 1) {
            view?.showPhoneList(phonesList.take(4))
        } else {
            view?.showPhone(phonesList[0].phone)
        }
    }

    fun hasPhones(): Boolean {
        return hasPhones
    }

    /**
     * Requires an attached view because the observer joins the composite, which also disposes it
     * on detach.
     */
    fun loadUserLocation() {
        val observer = object : DisposableSingleObserver<LatLng>() {
            override fun onError(e: Throwable) {
                // Only these two location exceptions reach the view; any other error is dropped.
                when (e) {
                    is LocationAvailability.LocationNotFoundException -> view?.showLocationDisabled()
                    is LocationAvailability.GpsDisabledException -> view?.showLocationError()
                }
            }

            override fun onSuccess(latLng: LatLng) {
                view?.showUserLocation(latLng)
            }

        }
        compositeDisposable!!.add(observer)
        getLastKnownUserLocationUseCase.getLastKnownLocation().observeOn(schedulersProvider.ui())
            .subscribe(observer)

    }

    /**
     * The order of steps matters: the composite must exist and orderUid must be set before
     * subscribeToOrderUpdates, which may call applyOrder synchronously with a cached order.
     */
    override fun attachView(view: OrderTrackingView) {
        super.attachView(view)
        compositeDisposable = CompositeDisposable()
        orderUid = view.getOrderUid()
        subscribeToOrderUpdates()
        loadOrderInfo()
        updateHasPhones()
    }

    /**
     * Ignores the success value and only prints errors, so loadOrderInfo has no direct effect on
     * the view.
     */
    private class EmptyOrderObserver : DisposableSingleObserver<Order>() {

        override fun onError(e: Throwable) {
            e.printStackTrace()
        }

        override fun onSuccess(order: Order) {

        }
    }

    /**
     * getOrderUid is read once per attach. The presenter makes the other calls, mostly from
     * callbacks observed on the ui scheduler.
     */
    interface OrderTrackingView {

        fun closeOrder()

        fun showCancelError()

        fun showCarPosition(carPosition: CarPosition)

        fun showPickupPoint(point: LatLng)

        fun showCarSearching()

        fun showCarNotFound()

        fun getOrderUid(): String

        fun setData(order: Order)

        fun showRouteTrace(route: List<LatLng>)

        fun showRoute(route: List<LatLng>)

        fun dismissPhonesDialog()

        fun hideCancelProgress()

        fun dismissCancelDialog()

        fun showCancelProgress()


        fun showLocationError()

        fun showLocationDisabled()

        fun showUserLocation(currentLocation: LatLng)

        fun showPhone(phone: String)

        fun showPhoneList(subList: List<PhonesItem>)
    }
}
