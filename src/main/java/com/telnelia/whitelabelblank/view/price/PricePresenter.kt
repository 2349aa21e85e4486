/*
 * Drives a price stepper from reactive state. Attaching a view subscribes to the price,
 * added-price and confirmed-flag subjects and to order payment data, and any emission from the
 * first three redraws the whole view through one refresh routine. The increase and decrease steps
 * write new values through the price callbacks, which feed the same subjects, so the view updates
 * through its subscriptions rather than being set directly. Each successful step also clears the
 * confirmed flag. Subscriptions are rebuilt on attach and disposed on detach.
 */
package com.telnelia.whitelabelblank.view.price

import com.telnelia.whitelabelblank.domain.bonus.BonusesUseCase
import com.telnelia.whitelabelblank.model.order.PayTypeData
import com.telnelia.whitelabelblank.model.order.repository.OrderRepository
import com.telnelia.whitelabelblank.schedulers.SchedulerProvider
import com.telnelia.whitelabelblank.screens.BasePresenter
import com.telnelia.whitelabelblank.price.PriceStore
import com.telnelia.whitelabelblank.order.form.state.OrderFormStoreApi
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableObserver
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject

class PricePresenter @Inject constructor(
    private val schedulersProvider: SchedulerProvider,
    private val priceModel: PriceSelector.PriceSelectorCallbacks,
    private val draftOrderModel: OrderFormStoreApi,
    private val lookingForCarPriceModel: PriceStore,
    private val getMaxPriceUseCase: BonusesUseCase,
    private val ordersModel: OrderRepository
) : BasePresenter<PricePresenter.PriceView>() {

    private var notifyChanged: DisposableObserver<Double>? = null
    private var priceObserver: DisposableObserver<Double>? = null
    private var calcWithRecAddCostObserver: DisposableObserver<Boolean>? = null
    private var ordersDisposable: Disposable? = null
    /**
     * Empty until setOrderId is called; while it is empty, isBonusOrder returns false without
     * looking up any order.
     */
    private var orderId = ""

    /**
     * All three subjects are later read with value!!, so each must already hold a value before a
     * refresh or a price step runs.
     */
    private val priceObservable: BehaviorSubject<Double> = priceModel.priceStream
    private val addPriceObservable: BehaviorSubject<Double> = priceModel.addPriceStream
    private val calcWithRecAddCostObservable: BehaviorSubject<Boolean> = draftOrderModel.confirmed

    fun setOrderId(orderId: String) {
        this.orderId = orderId
    }

    interface PriceView{
        val changeCostAllowed: Boolean
        fun setPrice(price: Double)
        fun setAddPrice(price: Double)
        fun setMinusEnabled(enabled: Boolean)
        fun setRecAddCostChecked(checked: Boolean)

        fun showPayType(payTypeData: PayTypeData)
    }

    /**
     * True only when an order id is set and the stored order pays by bonus; the !! expects the
     * repository to hold an order for any id given to setOrderId.
     */
    private fun isBonusOrder(): Boolean {
        if (orderId.isNotEmpty()) {
            val order = ordersModel.getOrder(orderId)!!
            if (order.paymentMethod.paymentType == PayTypeData.PaymentType.BONUS) {
                return true
            }
        }
        return false
    }

    // Raises the price by up to 5 whole units without exceeding the maximum price for the order.
    private fun increasePriceByBonus(price: Double) {
        val maxPrice = getMaxPriceUseCase.getMaxPrice(orderId)
        var buffer = 5.0
        if (price + buffer > maxPrice) {
            buffer = maxPrice - price
        }
        // Example with a maximum of 100: a price of 97 gives a buffer of 3, a price of 99.5 gives
        // 0.5 and returns without a change, and a price of 96.5 gives 3.5, which the next line
        // truncates to 3.
        if (buffer < 1) return
        buffer = buffer.toInt().toDouble()
        priceModel.increaseAddPrice(buffer)
        priceModel.setPrice(priceObservable.value!! + buffer)
    }

    /**
     * Redraws every field from the current subject values, whichever stream fired. Minus is
     * enabled only when the added price is non-zero and the view allows cost changes.
     */
    private fun notifyChanged() {
        view!!.setPrice(priceObservable.value!!)
        view!!.setAddPrice(addPriceObservable.value!!)
        if (addPriceObservable.value == 0.0) {
            view!!.setMinusEnabled(false)
        } else {
            if (view!!.changeCostAllowed) {
                view!!.setMinusEnabled(true)
            } else {
                view!!.setMinusEnabled(false)
            }
        }
        val checked = calcWithRecAddCostObservable.value!!
        view!!.setRecAddCostChecked(checked)
    }

    /**
     * A BehaviorSubject replays its latest value on subscribe, so the view gets one refresh as
     * soon as this subscription starts; errors and completion are ignored.
     */
    private fun subscribeToAddPrice() {
        priceObserver = object : DisposableObserver<Double>() {
            override fun onNext(markup: Double) {
                notifyChanged()
            }

            override fun onError(e: Throwable) {}
            override fun onComplete() {}
        }
        addPriceObservable
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.ui())
            .subscribe(priceObserver!!)
    }

    private fun subscribeToRecAddCost() {
        calcWithRecAddCostObserver = object : DisposableObserver<Boolean>() {
            override fun onNext(bool: Boolean) {
                notifyChanged()
            }

            override fun onError(e: Throwable) {}
            override fun onComplete() {}
        }
        calcWithRecAddCostObservable
                .subscribeOn(schedulersProvider.io())
                .observeOn(schedulersProvider.ui())
                .subscribe(calcWithRecAddCostObserver!!)
    }


    /**
     * Disposing first keeps repeated attaches from stacking duplicate subscriptions and duplicate
     * refreshes.
     */
    private fun subscribeAll() {
        disposeSubscriptions()
        subscribeToPrice()
        subscribeToAddPrice()
        subscribeToOrders()
        subscribeToRecAddCost()
    }

    private fun subscribeToOrders() {
        // Each payment data emission is handed to the view on the UI scheduler.
        ordersDisposable = draftOrderModel.orderData.observeOn(schedulersProvider.ui())
            .subscribe(Consumer { payType -> view!!.showPayType(payType) })
    }

    private fun subscribeToPrice() {
        notifyChanged = object : DisposableObserver<Double>() {
            override fun onNext(integer: Double) {
                notifyChanged()
            }

            override fun onError(e: Throwable) {}
            override fun onComplete() {}
        }
        priceObservable
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.ui())
            .subscribe(notifyChanged!!)
    }

    private fun disposeSubscriptions() {
        if (notifyChanged != null) {
            notifyChanged!!.dispose()
            notifyChanged = null
        }
        if (priceObserver != null) {
            priceObserver!!.dispose()
            priceObserver = null
        }
        if (ordersDisposable != null) {
            ordersDisposable!!.dispose()
            ordersDisposable = null
        }
        if (calcWithRecAddCostObserver != null) {
            calcWithRecAddCostObserver!!.dispose()
            calcWithRecAddCostObserver = null
        }
    }

    override fun detachView() {
        super.detachView()
        disposeSubscriptions()
    }

    /**
     * Removes up to 5 from both the added price and the price. Example: an added price of 12
     * becomes 7 and the price drops by 5; an added price of 3 becomes 0, the price drops by 3, and
     * the next refresh disables minus.
     */
    fun decreasePrice() {
        val addPrice = addPriceObservable.value!!
        if (addPrice > 5) {
            priceModel.setPrice(priceObservable.value!! - 5.0)
            priceModel.increaseAddPrice(-5.0)
        } else {
            priceModel.setPrice(priceObservable.value!! - addPrice)
            priceModel.increaseAddPrice(-addPrice)
        }
        draftOrderModel.setConfirmed(false)
    }

    /**
     * When the view disallows cost changes, this only enables add price in the price store and
     * leaves the price and the confirmed flag unchanged. Otherwise a bonus order is raised within
     * its maximum, and any other order is rounded up to the next multiple of 5.
     */
    fun increasePrice() {
        if (!view!!.changeCostAllowed) {
            lookingForCarPriceModel.enableAddPrice()
            return
        }
        val oldPrice = priceObservable.value!!
        if (isBonusOrder()) {
            increasePriceByBonus(oldPrice)
        } else {
            // Example: a price of 52 has a remainder of 2, so the move is 3 and the price becomes
            // 55; a price of 55 has a remainder of 0 and steps to 60.
            val remainder = oldPrice % 5
            if (remainder == 0.0) {
                priceModel.increaseAddPrice(5.0)
                priceModel.setPrice(priceObservable.value!! + 5)
            } else {
                val move = 5 - remainder
                priceModel.increaseAddPrice(move)
                priceModel.setPrice(priceObservable.value!! + move)
            }
        }
        // A changed price invalidates the confirmation, and the unchecked box reaches the view
        // through the confirmed-flag subscription.
        draftOrderModel.setConfirmed(false)
    }

    override fun attachView(view: PriceView) {
        super.attachView(view)
        // Subscribing after super.attachView means the view is set by the time the replayed values
        // trigger a refresh.
        subscribeAll()
    }
}
