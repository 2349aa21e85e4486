/*
 * Drives an order screen: attaching a view starts a repository stream for the view's order uid,
 * and each order it emits is passed to the view on the UI scheduler. A bonus-paid order also
 * starts a profile request, and its arrival passes the same order to the view again. Both
 * subscriptions are held in fields, so a new load replaces the old one and detachView disposes
 * both.
 */
package com.telnelia.whitelabelblank.view.order

import androidx.annotation.StringRes
import com.telnelia.whitelabelblank.screens.BasePresenter
import com.telnelia.whitelabelblank.model.order.Order
import com.telnelia.whitelabelblank.model.order.PayTypeData
import com.telnelia.whitelabelblank.model.order.repository.OrderRepository
import com.telnelia.whitelabelblank.network.store.ApiStore
import com.telnelia.whitelabelblank.network.responses.UserProfileResponse
import com.telnelia.whitelabelblank.schedulers.SchedulerProvider
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import javax.inject.Inject
import ua.com.evos.merci723.R

class OrderInfoPresenter @Inject constructor(
    private val ordersModel: OrderRepository,
    private val schedulersProvider: SchedulerProvider,
    private val apiStore: ApiStore
) : BasePresenter<OrderInfoPresenter.OrderInfoView>() {

    private var ordersSubscriber: DisposableObserver<Order>? = null
    private var profileSubscriber: DisposableObserver<UserProfileResponse>? = null
    /**
     * Snapshot of the view's fields taken in attachView; it is null until then, so showFields and
     * hideFields do nothing before attach.
     */
    private var orderFields: List<OrderField>? = null

    interface OrderInfoView {

        val orderUid: String

        val fieldsToShow: List<OrderField>

        fun setOrderData(order: Order)

        fun addField(field: OrderField)

        fun removeField(field: OrderField)
    }

    private fun loadOrder() {
        // Disposing first keeps at most one order stream alive, so repeated loads do not deliver
        // duplicate updates.
        disposeOrderSubscription()
        ordersSubscriber = object : DisposableObserver<Order>() {
            override fun onNext(order: Order) {
                view!!.setOrderData(order)
                // Every bonus-paid emission restarts the profile request, which disposes any
                // earlier one.
                if (order.paymentMethod.paymentType == PayTypeData.PaymentType.BONUS)
                    loadProfile(order)
            }

            override fun onComplete() {
            }

            // An error ends the stream with no retry, and the view keeps the last order it was
            // given.
            override fun onError(throwable: Throwable) {
                //DO NOTHING
            }
        }

        var observable: Observable<Order> = ordersModel
                .observeOrder(view!!.orderUid)

        observable = observable.observeOn(schedulersProvider.ui())

        observable.subscribe(ordersSubscriber!!)
    }

    private fun loadProfile(order: Order) {
        disposeProfileSubscription()
        profileSubscriber = object : DisposableObserver<UserProfileResponse>() {
            // The response itself is not read; its arrival only repeats setOrderData with the
            // order captured when the request started.
            override fun onNext(response: UserProfileResponse) {
                view!!.setOrderData(order)
            }

            override fun onComplete() {
            }

            override fun onError(throwable: Throwable) {
                //DO NOTHING
            }
        }

        var observable: Observable<UserProfileResponse> = apiStore.userProfile
                .request(true, true)
        observable = observable.observeOn(AndroidSchedulers.mainThread())

        observable.subscribe(profileSubscriber!!)
    }

    private fun disposeProfileSubscription() {
        if (null != profileSubscriber) {
            profileSubscriber!!.dispose()
            profileSubscriber = null
        }
    }

    private fun disposeOrderSubscription() {
        if (null != ordersSubscriber) {
            ordersSubscriber!!.dispose()
            ordersSubscriber = null
        }
    }

    override fun detachView() {
        super.detachView()
        disposeOrderSubscription()
        disposeProfileSubscription()
    }

    /**
     * Returns a string resource id, or 0 for no error. Needs the order cached in the repository
     * and a profile value already held by the store's subject. For example, a null balance counts
     * as 0.0 and a balance of 0.5 both give not_enough_bonuses, while 1.0 gives 0.
     */
    @StringRes
    fun validateBonus(): Int {
        val order = ordersModel.getOrder(view!!.orderUid)!!
        if (order.paymentMethod.paymentType == PayTypeData.PaymentType.BONUS) {
            if (view!!.orderUid.isNotEmpty()) {
                // a missing bonus balance counts as zero
                val bonuses = apiStore.userProfile.subject().value!!.bonuses ?: 0.0
                if (bonuses < 1) {
                    return R.string.not_enough_bonuses
                }
            }
        }
        return 0
    }

    fun refreshOrder() {
        if (null != view) {
            // Synchronous read of the cached order, which does nothing when no view is attached or
            // the repository has no such order.
            val order = ordersModel.getOrder(view!!.orderUid)
            order?.let { view!!.setOrderData(it) }
        }
    }

    override fun attachView(view: OrderInfoView) {
        super.attachView(view)
        orderFields = view.fieldsToShow
        // Runs after super.attachView because loadOrder reads the order uid from the attached
        // view.
        loadOrder()
    }

    fun showFields() {
        if (orderFields != null) {
            for (field in orderFields!!) {
                // Only editable fields are added, and hideFields applies the same filter, so the
                // two calls undo each other.
                if (field.editable) {
                    view!!.addField(field)
                }
            }
        }
    }

    fun hideFields() {
        if (orderFields != null) {
            for (field in orderFields!!) {
                if (field.editable) {
                    view!!.removeField(field)
                }
            }
        }
    }
}
