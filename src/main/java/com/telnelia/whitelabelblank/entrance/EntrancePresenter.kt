/*
 * Links the entrance dialog to the order form store. While a view is attached, it observes the
 * store's entrance stream on the UI scheduler and pushes each value to the view. A confirmed
 * entrance is written back to the store before the view is closed. attachView subscribes, and
 * detachView disposes the subscription before the base class detaches, so updates stop when the
 * view goes away.
 */
package com.telnelia.whitelabelblank.entrance

import com.telnelia.whitelabelblank.schedulers.SchedulerProvider
import com.telnelia.whitelabelblank.screens.BasePresenter
import com.telnelia.whitelabelblank.order.form.state.OrderFormStoreApi
import javax.inject.Inject
import io.reactivex.observers.DisposableObserver

class EntrancePresenter @Inject constructor(
    private val draftOrderModel: OrderFormStoreApi,
    private val schedulersProvider: SchedulerProvider
) : BasePresenter<EntrancePresenter.EntranceView>() {

    /**
     * Non-null only between subscribe and unsubscribe.
     */
    private var entranceObserver: DisposableObserver<String>? = null

    override fun attachView(view: EntranceView) {
        super.attachView(view)
        subscribe()
    }

    override fun detachView() {
        unsubscribe()
        super.detachView()
    }

    /**
     * Both actions need an attached view; getView()!! throws without one.
     */
    fun cancel() {
        getView()!!.close()
    }

    fun confirmEntrance(entrance: String) {
        draftOrderModel.setEntrance(entrance)
        getView()!!.close()
    }

    private fun subscribe() {
        // Clears any earlier observer first, so a repeated attachView never leaves two live
        // subscriptions.
        unsubscribe()
        entranceObserver = object : DisposableObserver<String>() {
            override fun onNext(entrance: String) {
                getView()!!.setEntrance(entrance)
            }

            // Errors and completion are ignored, and the field keeps its last value.
            override fun onError(e: Throwable) {}
            override fun onComplete() {}
        }.also {
            draftOrderModel.entrance
                .observeOn(schedulersProvider.ui())
                .subscribe(it)
        }
    }

    private fun unsubscribe() {
        entranceObserver?.dispose()
        entranceObserver = null
    }

    interface EntranceView {
        fun setEntrance(entrance: String)
        fun close()
    }
}
