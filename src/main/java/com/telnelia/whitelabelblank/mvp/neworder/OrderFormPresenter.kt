/*
 * Runs the new-order form: it reads a saved order type for the signed-in phone, then subscribes to
 * the draft store's order type, waypoints, car option, extra charges, scheduled time and pay type.
 * Each of these subjects, except pay type, leads to recalculatePrice, so updateRouteCost asks for
 * an estimate and writes price, surcharge and a confirmed flag back into the same draft store. The
 * isActive flag makes recalculatePrice return early while resetOrderState or a failed estimate is
 * writing to the draft. createOrder builds an update request from the draft and maps each
 * repository error type to a view message, and detachView disposes every tracked subscription.
 */
package com.telnelia.whitelabelblank.mvp.neworder

import com.telnelia.whitelabelblank.domain.bonus.RefreshBonusesUseCase
import com.telnelia.whitelabelblank.domain.location.CurrentAddressSource
import com.telnelia.whitelabelblank.domain.location.LocationAvailability
import com.telnelia.whitelabelblank.domain.order.CostEstimator
import com.telnelia.whitelabelblank.domain.order.MakeOrderRepository
import com.telnelia.whitelabelblank.domain.order.OrderRequestFactory
import com.telnelia.whitelabelblank.model.CarOption
import com.telnelia.whitelabelblank.model.order.Order
import com.telnelia.whitelabelblank.model.order.PayTypeData
import com.telnelia.whitelabelblank.model.order.CostEstimate as RouteCost
import com.telnelia.whitelabelblank.model.order.address.Address as RoutePoint
import com.telnelia.whitelabelblank.model.user.SessionInfoModel
import com.telnelia.whitelabelblank.screens.BasePresenter
import com.telnelia.whitelabelblank.address.state.AddressStore
import com.telnelia.whitelabelblank.order.form.state.OrderFormStoreApi
import com.telnelia.whitelabelblank.order.form.state.ScheduledTime
import com.telnelia.whitelabelblank.network.responses.AddressItem
import com.telnelia.whitelabelblank.network.store.ApiStore
import com.telnelia.whitelabelblank.settings.SettingsManager
import com.telnelia.whitelabelblank.utils.ExtraChargeType
import io.reactivex.Observable
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.observers.DisposableObserver
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.subjects.BehaviorSubject
import java.util.EnumSet
import java.util.TreeSet
import javax.inject.Inject
import retrofit2.HttpException

/**
 * All collaborators are injected, and the draft store is the state shared between this presenter
 * and the view. apiService may be null; checkPaymentStatus returns early in that case.
 */
class OrderFormPresenter @Inject constructor(private val sessionInfoModel: SessionInfoModel,
                         private val createOrderUseCase: MakeOrderRepository,
                         private val calculateOrderPriceUseCase: CostEstimator,
                         private val getUserLocationAddressUseCase: CurrentAddressSource,
                         private val createDraftOrderFromModelUseCase: OrderRequestFactory,
                         private val draftOrderModel: OrderFormStoreApi,
                         private val settingsManager: SettingsManager,
                         private val refreshBonusesUseCase: RefreshBonusesUseCase,
                         val apiService: ApiStore?) : BasePresenter<OrderFormPresenter.OrderView>() {

    /**
     * Callbacks the presenter drives; most are called from main-thread subscriptions, and several
     * are called directly during attachView.
     */
    interface OrderView {
        fun showTaximeterBonusesError()
        fun showNoRoute()
        fun showPriceProgress()
        fun showProgress()
        fun hideProgress()
        fun showRouteNotFound()
        fun showOrderCreated(orderUid: String)
        fun showOrderType(orderType: OrderType)
        fun showOrderAlreadyExists()
        fun showInvalidOrder()
        fun showWrongTimeError()
        fun showPaymentError()
        fun showPayType(payType: PayTypeData)
        fun showBalance(balance: String)
        fun showBonusesNotAllowed()
        fun showTaximeterUi()
        fun showExtraCharges(count: Int)
        fun hideExtraCharges()
        fun showAddressFields()
        fun showLocationError()
        fun showNoNetwork()
        fun showNameRequired()
        fun hideOrderTypeChoice()
        fun showCardRequired()
    }

    /**
     * ADDRESS needs at least two route points before a price is estimated, while TAXIMETER needs
     * only one.
     */
    enum class OrderType {
        ADDRESS, TAXIMETER
    }

    /**
     * Holds the pending current-address lookup so a new load or detachView can dispose it; it is
     * not part of disposables.
     */
    private var routePointObserver: DisposableSingleObserver<RoutePoint>? = null
    /**
     * Only the latest estimate may deliver: the previous observer is disposed before a new request
     * starts.
     */
    private var routeCostObserver: DisposableSingleObserver<RouteCost>? = null
    /**
     * Null until setupSubscriptions runs and recreated on each attach, so the methods that use it
     * with !! require attachView first.
     */
    private var disposables: CompositeDisposable? = null
    /**
     * Loaded per phone in loadSavedOrderType; null leaves the step choice to the user.
     */
    private var settingsOrderType: SettingsManager.SettingsOrderType? = null

    private val orderTypeObservable: BehaviorSubject<OrderType> = draftOrderModel.step
    /**
     * Null when the step subject has no value yet; notifyOrderType skips the view in that case.
     */
    private val orderType get() = orderTypeObservable.value

    private val routeObservable: BehaviorSubject<List<RoutePoint>> = draftOrderModel.waypoints
    /**
     * Requires the waypoints subject to hold a value; otherwise this getter throws.
     */
    private val routePoints: List<RoutePoint> get() = routeObservable.value!!

    private val carOptionObservable: BehaviorSubject<CarOption> = draftOrderModel.carOption
    private val dateTimeObservable: BehaviorSubject<ScheduledTime> = draftOrderModel.scheduledTime

    /**
     * Cleared by pauseUpdates and set by resumeUpdates; recalculatePrice does nothing while it is
     * false.
     */
    private var isActive: Boolean = true

    /**
     * Example in ADDRESS mode: baseCost 300, recommendedExtraCost 50 and extraCost 0 give price
     * 350, surcharge 50 and confirmed true; with extraCost 20 instead, the result is price 320,
     * surcharge 20 and confirmed false. In TAXIMETER mode the price is the base cost of 300 and no
     * surcharge is added.
     */
    private fun updateRouteCost() {
        routeCostObserver?.dispose()
        routeCostObserver = object : DisposableSingleObserver<RouteCost>() {
            override fun onSuccess(routeCost: RouteCost) {
                // Removes the surcharge from any earlier estimate before this estimate's surcharge
                // is added.
                draftOrderModel.clearSurcharge()

                // The step is read when the result arrives, not when the request was made.
                if (draftOrderModel.step.value == OrderType.ADDRESS) {
                    // The recommended extra cost is used only when no extra cost is set
                    if (routeCost.recommendedExtraCost > 0 && routeCost.extraCost == 0.0) {
                        draftOrderModel.setPrice(routeCost.baseCost + routeCost.recommendedExtraCost)
                        draftOrderModel.addSurcharge(routeCost.recommendedExtraCost)
                        draftOrderModel.setConfirmed(true)
                    } else {
                        draftOrderModel.setPrice(routeCost.baseCost + routeCost.extraCost)
                        draftOrderModel.addSurcharge(routeCost.extraCost)
                        draftOrderModel.setConfirmed(false)
                    }
                } else {
                    draftOrderModel.setPrice(routeCost.baseCost)
                    draftOrderModel.setConfirmed(false)
                }
            }

            // Every failure zeroes the price, clears the surcharge and unconfirms, with isActive
            // false around these writes. Only HTTP 400 also tells the user that no route was
            // found.
            override fun onError(e: Throwable) {
                pauseUpdates()
                if (e is HttpException && e.code() == 400) {
                    getView()!!.showRouteNotFound()
                }

                draftOrderModel.setPrice(0.0)
                draftOrderModel.clearSurcharge()
                draftOrderModel.setConfirmed(false)
                resumeUpdates()
            }
        }
        // Tracked in disposables so that detachView cancels an estimate still in flight.
        disposables!!.add(routeCostObserver!!)

        // The request is built from the draft's state at this moment.
        calculateOrderPriceUseCase
                .estimateCost(createDraftOrderFromModelUseCase.createRequest().build())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(routeCostObserver!!)
    }

    /**
     * && binds tighter than ||. Example: one route point in ADDRESS mode sets the price to 0,
     * while one point in TAXIMETER mode requests an estimate.
     */
    private fun recalculatePrice() {
        if (!isActive) return

        if (routePoints.size > 1 || orderType == OrderType.TAXIMETER && routePoints.isNotEmpty()) {
            getView()!!.showPriceProgress()
            updateRouteCost()
        } else {
            draftOrderModel.setPrice(0.0)
        }
    }

    private fun refreshBonuses() {
        refreshBonusesUseCase.execute()
    }

    /**
     * The step is set opposite to the saved setting, matching loadSavedOrderType; a null setting
     * leaves the step as the reset left it.
     */
    private fun toggleOrderType() {
        if (settingsOrderType == SettingsManager.SettingsOrderType.ADDRESS) draftOrderModel.setStep(OrderType.TAXIMETER)
        else if (settingsOrderType == SettingsManager.SettingsOrderType.TAXIMETER) draftOrderModel.setStep(OrderType.ADDRESS)
    }

    /**
     * TAXIMETER pricing uses only the base cost, so any surcharge is dropped when switching to it.
     */
    private fun applyOrderType(orderType: OrderType) {
        draftOrderModel.setStep(orderType)
        if (orderType == OrderType.TAXIMETER) draftOrderModel.clearSurcharge()
    }

    /**
     * Publishes AddressStore.EMPTY to the shared address subject, resets the draft, and then
     * reapplies the saved step while recalculation is paused.
     */
    private fun resetOrderState() {
        AddressStore.addressItemSubject.onNext(AddressStore.EMPTY)
        pauseUpdates()
        draftOrderModel.reset()
        toggleOrderType()
        resumeUpdates()
    }

    /**
     * Does nothing when the step subject has no value.
     */
    private fun notifyOrderType() {
        orderType?.let { getView()!!.showOrderType(it) }
    }

    /**
     * Called only after order creation fails with a debt error; the reply shows
     * formattedNegativeBalance if a view is still attached.
     */
    private fun loadUserBalance() {
        disposables!!.add(apiService!!.userProfile.request(false, false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (getView() != null) getView()!!.showBalance(it.formattedNegativeBalance)
                })
    }

    /**
     * combineLatest emits only after both subjects have a value. Example: 2 charge types and 1
     * selected id give 3, so showExtraCharges(3) is called; a total of 0 hides the block. Every
     * emission also re-estimates the price.
     */
    private fun observeExtraCharges() {
        disposables!!.add(Observable.combineLatest(draftOrderModel.extraChargeTypes, draftOrderModel.selectedIds,
                ExtraChargeSizeCombiner)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it > 0) getView()!!.showExtraCharges(it) else getView()!!.hideExtraCharges()
                    recalculatePrice()
                }))
    }

    private fun observeCarOption() {
        val carOptionObserver = object : DisposableObserver<CarOption>() {
            override fun onNext(carOption: CarOption) {
                recalculatePrice()
            }

            // Errors from the car option stream are ignored, and the price is left as last
            // computed.
            override fun onError(e: Throwable) {}

            override fun onComplete() {}
        }
        disposables!!.add(carOptionObserver)
        carOptionObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(carOptionObserver)
    }

    /**
     * Shows the card requirement when settings demand a card for this phone, or when cached server
     * settings permit card payment. It then fetches the settings again and shows it once more if
     * cardPaymentPermitted, so the view may get showCardRequired more than once.
     */
    private fun checkPaymentStatus() {
        if (apiService == null) return
        // Requires a signed-in phone; a null phone throws here.
        val phone = sessionInfoModel.phone!!
        if (!settingsManager.isCardPaymentRequired(phone)) {
            if (apiService.settings.subject().hasValue()) {
                val settingsResponse = apiService.settings.subject().value
                if (settingsResponse!!.cardPaymentPermitted) {
                    getView()!!.showCardRequired()
                }
            }
        } else {
            getView()!!.showCardRequired()
        }

        disposables!!.add(apiService.settings.request(false, false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (it.cardPaymentPermitted) {
                        getView()!!.showCardRequired()
                    }
                })
    }

    /**
     * Disposes any earlier set first, so repeated attaches do not stack subscriptions. The
     * subjects are BehaviorSubjects, which replay their current value, so each subscription made
     * here can trigger an initial price estimate.
     */
    private fun setupSubscriptions() {
        disposeSubscriptions()
        disposables = CompositeDisposable()
        observeOrderType()
        observeRoutePoints()
        observeCarOption()
        observeExtraCharges()
        observeDateTime()
        observePayType()
        refreshBonuses()
        checkPaymentStatus()
    }

    /**
     * Switches the visible fields for the step and re-estimates, because the two steps need
     * different numbers of route points.
     */
    private fun observeOrderType() {
        val orderTypeObserver = object : DisposableObserver<OrderType>() {
            override fun onNext(orderType: OrderType) {
                getView()!!.showOrderType(orderType)
                if (orderType == OrderType.ADDRESS) getView()!!.showAddressFields() else getView()!!.showTaximeterUi()

                recalculatePrice()
            }

            override fun onError(e: Throwable) {}
            override fun onComplete() {}
        }

        disposables!!.add(orderTypeObserver)

        orderTypeObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(orderTypeObserver)
    }

    /**
     * Pushes each pay type change to the view; no price recalculation happens here.
     */
    private fun observePayType() {
        disposables!!.add(draftOrderModel.orderData
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { getView()!!.showPayType(it) })
    }

    /**
     * Any change to the waypoints list, including a replayed current value, starts a new estimate.
     */
    private fun observeRoutePoints() {
        val routePointsObserver = object : DisposableObserver<List<RoutePoint>>() {
            override fun onNext(routePoints: List<RoutePoint>) {
                recalculatePrice()
            }

            override fun onError(e: Throwable) {}
            override fun onComplete() {}
        }
        disposables!!.add(routePointsObserver)

        routeObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(routePointsObserver)
    }

    /**
     * Any change to the scheduled time starts a new estimate.
     */
    private fun observeDateTime() {
        val dateTimeObserver = object : DisposableObserver<ScheduledTime>() {
            override fun onNext(orderDateTime: ScheduledTime) {
                recalculatePrice()
            }

            override fun onError(e: Throwable) {}
            override fun onComplete() {}
        }
        disposables!!.add(dateTimeObserver)

        dateTimeObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dateTimeObserver)
    }

    /**
     * The resolved address is ignored here; only failures are acted on, through handleRouteError.
     */
    private fun loadRoutePoints() {
        disposeRoutePointLoad()

        routePointObserver = object : DisposableSingleObserver<RoutePoint>() {
            override fun onSuccess(routePoint: RoutePoint) {}
            override fun onError(throwable: Throwable) {
                handleRouteError(throwable)
            }
        }

        getUserLocationAddressUseCase.getCurrentAddress()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(routePointObserver!!)
    }

    /**
     * Sets the field to null after disposing, so a repeated call is a no-op.
     */
    private fun disposeSubscriptions() {
        disposables?.let {
            it.dispose()
            disposables = null
        }
    }

    private fun disposeRoutePointLoad() {
        routePointObserver?.let {
            it.dispose()
            routePointObserver = null
        }
    }

    /**
     * Besides disposing subscriptions, the address source is told to cancel its own lookup.
     */
    override fun detachView() {
        super.detachView()

        disposeSubscriptions()
        disposeRoutePointLoad()
        getUserLocationAddressUseCase.cancel()
    }

    fun setCashPayment() {
        draftOrderModel.setOrderData(PayTypeData.cash())
    }

    /**
     * Always true in ADDRESS mode; in TAXIMETER mode it is false only when the current payment
     * type is CASH. This requires orderData to hold a value.
     */
    fun canPayWithCard(): Boolean {
        return if (orderType == OrderType.TAXIMETER) {
            draftOrderModel.orderData.value!!.paymentType != PayTypeData.PaymentType.CASH
        } else {
            true
        }
    }

    /**
     * Always false in ADDRESS mode, and in TAXIMETER mode it mirrors the current payment type.
     */
    fun isCashPayment(): Boolean {
        return if (orderType == OrderType.TAXIMETER) {
            draftOrderModel.orderData.value!!.paymentType == PayTypeData.PaymentType.CASH
        } else {
            false
        }
    }

    fun resetAndNotify() {
        resetOrderState()
        notifyOrderType()
    }

    /**
     * Skipping an unchanged type avoids a repeat emission on the step subject and leaves the
     * surcharge untouched.
     */
    fun setOrderType(type: OrderType) {
        if (orderType != type) applyOrderType(type)
    }

    /**
     * The saved order type is applied before the subscriptions are made, so the first replayed
     * step is already the preferred one.
     */
    override fun attachView(view: OrderView) {
        super.attachView(view)
        loadSavedOrderType()
        setupSubscriptions()
        loadRoutePoints()
        validateName()
    }

    /**
     * Null clears the stored comment instead of storing an empty one.
     */
    fun setComment(comment: String?) {
        if (comment != null) draftOrderModel.setComment(comment)
        else draftOrderModel.clearComment()
    }

    /**
     * Stored as text, for example entrance 3 becomes "3"; null clears it.
     */
    fun setEntrance(entrance: Int?) {
        if (entrance != null) draftOrderModel.setEntrance(entrance.toString())
        else clearEntrance()
    }

    /**
     * Only the first point (index 0) carries an entrance and a comment into the draft; other
     * points set just the address.
     */
    fun setAddress(index: Int, address: AddressItem) {
        draftOrderModel.addWaypoint(index, address.address)
        if (index == 0) {
            setEntrance(address.entrance)
            setComment(address.comment)
        }
    }

    /**
     * Uses the same readiness rule as recalculatePrice. This subscription is not added to
     * disposables, so both callbacks check the view before touching it.
     */
    fun createOrder() {
        if (!isRouteReady()) {
            getView()!!.showNoRoute()
        } else {
            getView()!!.showProgress()
            createOrderUseCase
                    .makeOrder(createDraftOrderFromModelUseCase.createUpdateRequest().build())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : SingleObserver<Order> {
                        override fun onSubscribe(d: Disposable) {}
                        override fun onSuccess(newOrderAnswer: Order) {
                            if (isViewAttached()) {
                                getView()!!.hideProgress()
                                getView()!!.showOrderCreated(newOrderAnswer.orderUID)
                            }
                        }

                        // Every error hides the progress indicator. A debt error loads the balance
                        // for display, and errors not listed here show nothing more.
                        override fun onError(e: Throwable) {
                            if (getView() == null) return
                            getView()!!.hideProgress()
                            if (e is MakeOrderRepository.OrderErrorForbiddenException) {
                                getView()!!.showInvalidOrder()
                            } else if (e is MakeOrderRepository.OrderErrorBadRequestException) {
                                getView()!!.showWrongTimeError()
                            } else if (e is MakeOrderRepository.OrderErrorAlreadyExistsException) {
                                getView()!!.showOrderAlreadyExists()
                            } else if (e is MakeOrderRepository.OrderErrorNotEnoughBonusesException) {
                                getView()!!.showPaymentError()
                            } else if (e is MakeOrderRepository.OrderErrorTaximeterBonusesException) {
                                getView()!!.showTaximeterBonusesError()
                            } else if (e is MakeOrderRepository.OrderErrorBonusesNotAllowedException) {
                                getView()!!.showBonusesNotAllowed()
                            } else if (e is MakeOrderRepository.OrderErrorDebtException) {
                                loadUserBalance()
                            }
                        }
                    })
        }
    }

    /**
     * A saved ADDRESS value hides the choice and selects TAXIMETER, and a saved TAXIMETER value
     * selects ADDRESS; without a saved value the choice stays visible.
     */
    private fun loadSavedOrderType() {
        val phone = sessionInfoModel.phone!!
        settingsOrderType = settingsManager.getOrderType(phone)
        if (settingsOrderType == SettingsManager.SettingsOrderType.ADDRESS) {
            getView()!!.hideOrderTypeChoice()
            setOrderType(OrderType.TAXIMETER)
        } else if (settingsOrderType == SettingsManager.SettingsOrderType.TAXIMETER) {
            getView()!!.hideOrderTypeChoice()
            setOrderType(OrderType.ADDRESS)
        }
    }

    /**
     * The trim drops spaces and control characters, so a name of only spaces such as "   " counts
     * as missing.
     */
    private fun validateName() {
        val name = sessionInfoModel.name
        if (name == null || name.trim { it <= ' ' }.isEmpty()) {
            getView()!!.showNameRequired()
        }
    }

    private fun handleRouteError(throwable: Throwable) {
        // A missing location shows the no network message and disabled GPS shows the location
        // error; other failures are ignored.
        if (throwable is LocationAvailability.LocationNotFoundException) {
            getView()!!.showNoNetwork()
        } else if (throwable is LocationAvailability.GpsDisabledException) {
            getView()!!.showLocationError()
        }
    }

    /**
     * For example, one point is ready only in TAXIMETER mode, while two or more points are ready
     * in either mode.
     */
    private fun isRouteReady() = routePoints.size > 1 || routePoints.isNotEmpty() && orderType == OrderType.TAXIMETER

    private fun clearEntrance() {
        draftOrderModel.clearEntrance()
    }

    private fun pauseUpdates() {
        isActive = false
    }

    private fun resumeUpdates() {
        isActive = true
    }

    // Total number of selected extra charges
    private object ExtraChargeSizeCombiner : BiFunction<EnumSet<ExtraChargeType>, TreeSet<Int>, Int> {
        /**
         * The two set sizes are added without removing overlaps: 2 types and 1 id give 3.
         */
        override fun apply(types: EnumSet<ExtraChargeType>, ids: TreeSet<Int>) = types.size + ids.size
    }
}
