/*
 * Shows an order that is waiting for, or searching for, a car, and leaves the screen once the
 * order's status moves on. Dependencies are injected in onAttach, and onCreateView reads the order
 * id from the arguments. subscribe then starts tracker polling and puts three subscriptions into
 * one CompositeDisposable: order updates, a single order load and status events. Each order update
 * redraws the preorder time, the detail fields and the status area, and may open order details or
 * the new-order screen. Cancelling goes through a confirmation dialog and then the cancel
 * repository, and onPause stops polling.
 */
package com.telnelia.whitelabelblank.lookingforcar

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.binding.FragmentLookingForCarBinding
import com.telnelia.whitelabelblank.ui.dialog.CancelDialog
import com.telnelia.whitelabelblank.ui.dialog.LookingForCarDialog
import com.telnelia.whitelabelblank.dialog.CancelOrderErrorDialog
import com.telnelia.whitelabelblank.domain.bonus.RefreshBonusesUseCase
import com.telnelia.whitelabelblank.domain.order.OrderByIdRepository
import com.telnelia.whitelabelblank.domain.order.OrderCancelRepository
import com.telnelia.whitelabelblank.order.tracking.OrderTracker
import com.telnelia.whitelabelblank.model.CancelOrderResponse
import com.telnelia.whitelabelblank.model.order.Order
import com.telnelia.whitelabelblank.model.order.Order.ExecutionStatus
import com.telnelia.whitelabelblank.model.order.PayTypeData
import com.telnelia.whitelabelblank.mvp.main.MainRouter
import com.telnelia.whitelabelblank.mvp.main.l.MainView
import com.telnelia.whitelabelblank.screens.BaseFragment
import com.telnelia.whitelabelblank.utils.DateFormats
import com.telnelia.whitelabelblank.view.actionbar.ActionBarBackTitle
import com.telnelia.whitelabelblank.view.order.OrderField
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.joda.time.DateTime
import timber.log.Timber
import ua.com.evos.merci723.R
import javax.inject.Inject

class LookingForCarFragment : BaseFragment() {
    private var _binding: FragmentLookingForCarBinding? = null
    /**
     * Set in onCreateView and read by subscribe, cancelOrder and the polling calls, so none of
     * these may run before the view is created.
     */
    private lateinit var orderId: String
    /**
     * Keeps the last dialog opened by the cancel button, so a status change that navigates away
     * can dismiss it first.
     */
    private var cancelDialog: LookingForCarDialog? = null

    @Inject
    lateinit var loadOrderInfoUseCase: OrderByIdRepository

    @Inject
    lateinit var lookingForCarUseCase: OrderTracker

    @Inject
    lateinit var refreshBonusesUseCase: RefreshBonusesUseCase

    @Inject
    lateinit var cancelOrderUseCase: OrderCancelRepository

    /**
     * Assigned only when the host context implements MainView; every navigation call uses !! and
     * throws if it is still null.
     */
    private var navigator: MainView? = null
    /**
     * Assigned in subscribe, then passed to startPolling from the order and status callbacks so
     * that restarted polling joins the same disposable set.
     */
    private lateinit var compositeDisposable: CompositeDisposable

    /**
     * Runs before the cancel request is sent, so the button's progress indicator is hidden while
     * the request is in flight.
     */
    private fun resetCancelButton() {
        binding.cancelButton.hideProgress()
    }

    // Only valid between onCreateView and onDestroyView
    private val binding: FragmentLookingForCarBinding
        get() = _binding!!



    // Minutes from the start of the car search until the expected arrival
    private fun getMinutesUntilPreorder(order: Order): Long {
        // Integer millisecond difference divided by 60000 and truncated. Example: a search
        // starting at 10:00 with arrival at 10:30 gives 1,800,000 / 60,000 = 30, and 89,999 ms
        // gives 1. It throws if expectedArrivalTime is null.
        return ((order.expectedArrivalTime!!.millis - order.carSearchStartTime.millis)
                / (1000 * 60))
    }

    private fun showLookingForCar(orderId: String) {
        navigator!!.openOrderDetails(orderId, MainRouter.Screen.LookingForCar)
    }

    private fun dismissCancelDialog() {
        if (cancelDialog != null) {
            cancelDialog!!.dismiss()
        }
    }

    private fun showLookingNowStatus() {
        binding.statusText.setText(R.string.fragment_looking_for_car_lookingNow)
    }

    private fun loadOrderInfo(
    ): Disposable {
        // The loaded order is ignored by this subscriber, and errors are only printed.
        return loadOrderInfoUseCase.loadOrderById(orderId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ order: Order? -> }, { t: Throwable ->
                t.printStackTrace()
            })
    }

    private fun cancelOrder() {
        resetCancelButton()
        // onSubscribe keeps no disposable, so results can arrive after the view is gone. Each
        // callback checks getView() before touching the binding or navigating.
        cancelOrderUseCase.cancelOrder(orderId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<CancelOrderResponse> {
                override fun onSubscribe(d: Disposable) {}

                override fun onSuccess(response: CancelOrderResponse) {
                    if (getView() != null) {
                        showMainScreen()
                    }
                }

                // Only conflict and not-allowed errors open the error dialog. Any other error just
                // clears the button's progress.
                override fun onError(e: Throwable) {
                    if (getView() != null) {
                        stopCancelButtonLoading()
                        if (e is OrderCancelRepository.CancelConflictException) {
                            showCancelError()
                        } else if (e is OrderCancelRepository.CancelNotAllowedException) {
                            showCancelError()
                        }
                    }
                }
            })
    }

    private fun refreshBonuses() {
        refreshBonusesUseCase.execute()
    }

   private fun showOrderFields(order: Order) {
        // Address and car type are always listed, and the other fields depend on the order.
        // Example: a fixed-price order with a comment and no extras gives ADDRESS, CAR_TYPE,
        // COMMENT, PRICE_HISTORY, while a metered one ends in PRICE instead.
        val orderFields: ArrayList<OrderField> = ArrayList()
        orderFields.add(OrderField.ADDRESS)
        orderFields.add(OrderField.CAR_TYPE)
        if (order.hasExtraCharges() || order.hasCustomExtraCharges()) {
            orderFields.add(OrderField.ADDITIONAL_OPTIONS)
        }
        if (order.hasComment()) {
            orderFields.add(OrderField.COMMENT)
        }
        if (order.isFixedPrice) {
            orderFields.add(OrderField.PRICE_HISTORY)
        } else {
            orderFields.add(OrderField.PRICE)
        }
        binding.orderDetailList.setFieldsToShow(orderFields)
    }

    private fun showPreorderTime(time: DateTime) {
        binding.preorderTimeText.visibility = View.VISIBLE
        binding.preorderTimeText.text = DateFormats.dateTimeFormatter.print(time)
    }

    private fun hidePreorderTime() {
        binding.preorderTimeText.visibility = View.INVISIBLE
    }

    private fun showTimeToStart(order: Order) {
        binding.statusText.text = String.format(
            getString(R.string.fragment_looking_for_car_timeToStart),
            getMinutesUntilPreorder(order)
        )
    }

    private fun showOrderState(order: Order) {

        // Identity comparison is enough for enum constants. If the status is not SearchesForCar
        // but the arrival time is null, the preorder text keeps its previous visibility and
        // content.
        if (order.executionStatus !== ExecutionStatus.SearchesForCar) {
            val time = order.expectedArrivalTime
            if (time != null) {
                showPreorderTime(time)
            }
        } else {
            hidePreorderTime()
        }
        // Replaces the default field list set in initViews each time an order arrives.
        showOrderFields(order)
    }

   private fun applyOrderStatus(order: Order) {
        // WaitingCarSearch shows the countdown, SearchesForCar shows the animation, and the found,
        // running or executed states open order details. Canceled returns to a new order. Other
        // statuses leave the screen unchanged.
        when (order.executionStatus) {
            ExecutionStatus.WaitingCarSearch -> showWaitingCarSearch(order)
            ExecutionStatus.Executed, ExecutionStatus.CarFound, ExecutionStatus.Running -> {
                dismissCancelDialog()
                showLookingForCar(order.orderUID)
            }
            ExecutionStatus.Canceled -> {
                dismissCancelDialog()
                showMainScreen()
            }
            ExecutionStatus.SearchesForCar -> showSearchAnimation()
            else -> {
            }
        }
    }

    private fun subscribeToCarSearch() = lookingForCarUseCase
        .observeStatus()
        .subscribe({
            // Every status emission restarts polling for this order. Errors are reported to
            // Crashlytics and printed.
            lookingForCarUseCase.startPolling(orderId, compositeDisposable)
        }, { throwable ->
            FirebaseCrashlytics.getInstance().recordException(throwable)
            throwable.printStackTrace()
        })

    private fun subscribeToOrder(): Disposable {
        return lookingForCarUseCase.observeOrder(orderId)
            .subscribe({ order: Order ->
                lookingForCarUseCase.startPolling(orderId, compositeDisposable)
                // The order state is drawn before applyOrderStatus, which may navigate away from
                // this screen.
                showOrderState(order)
                applyOrderStatus(order)

                // Bonus-paid orders trigger a bonus refresh on every order update, not only the
                // first one.
                if (order.paymentMethod.paymentType == PayTypeData.PaymentType.BONUS) {
                    refreshBonuses()
                }
            })

    }

    private fun showSearchAnimation() {
        // The static image is removed from layout while the animation plays. In
        // showWaitingCarSearch the animation is paused and made INVISIBLE, so it keeps its space.
        binding.preorderCarImage.visibility = View.GONE
        binding.carAnimation.visibility = View.VISIBLE
        binding.carAnimation.playAnimation()
        showLookingNowStatus()
    }

    private fun showWaitingCarSearch(order: Order) {
        binding.preorderCarImage.visibility = View.VISIBLE
        binding.carAnimation.visibility = View.INVISIBLE
        binding.carAnimation.pauseAnimation()
        showTimeToStart(order)
    }


    override fun initViews(v: View) {
        super.initViews(v)
        // The back button opens the user's order list rather than popping this fragment.
        val backButton = v.findViewById<ActionBarBackTitle>(R.id.fragment_looking_for_car_backButton)
        backButton.setOnBackButtonClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                navigator!!.openMyOrders()
            }
        })

        binding.cancelButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A new dialog is created on each tap, and confirming it starts cancelOrder.
                cancelDialog = LookingForCarDialog()
                cancelDialog!!.setCancelListener(object : CancelDialog.CancelListener {
                    override fun onCancel() {
                        cancelOrder()
                    }
                })
                cancelDialog!!.show(getChildFragmentManager(), null)
            }
        })
        // Default field list shown until the first order update replaces it through
        // showOrderFields.
        val orderFields: ArrayList<OrderField> = ArrayList()
        orderFields.add(OrderField.ADDRESS)
        orderFields.add(OrderField.CAR_TYPE)
        orderFields.add(OrderField.PRICE_HISTORY)
        binding.orderDetailList.setFieldsToShow(orderFields)
    }

    override fun subscribe(cd: CompositeDisposable) {
        super.subscribe(cd)
        compositeDisposable = cd
        // Polling starts before the subscriptions are added. addAll then evaluates its arguments
        // in order: order updates, the single load, and status events.
        lookingForCarUseCase.startPolling(orderId, cd)
        cd.addAll(subscribeToOrder(), loadOrderInfo(), subscribeToCarSearch())
    }



    fun showMainScreen() {
        navigator!!.openNewOrder(MainRouter.Screen.LookingForCar)
    }

    fun stopCancelButtonLoading() {
        binding.cancelButton.hideProgress()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val applicationContext: MainApplication = context.applicationContext as MainApplication
        // The use cases are lateinit, so this injection must happen before subscribe or any click
        // handler uses them.
        applicationContext.getLookingForCarScreenComponent().inject(this)


        if (context is MainView) {
            // Non-MainView hosts leave navigator null.
            navigator = context
        }
    }

    fun showCancelError() {
        CancelOrderErrorDialog().show(getChildFragmentManager(), null)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentLookingForCarBinding.inflate(layoutInflater, container, false)
        // The argument key must match the one the opener used. A missing id throws here.
        orderId = requireArguments().getString("order id")!!
        binding.orderDetailList.setOrderUid(orderId)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("onDestroy()")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.d("onDestroyView()")

        // After this point the binding getter throws, which is why the late cancel callbacks check
        // getView().
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        // Polling resumes only when startPolling runs again, from subscribe or from an order or
        // status emission.
        lookingForCarUseCase.stopPolling()
    }
}
