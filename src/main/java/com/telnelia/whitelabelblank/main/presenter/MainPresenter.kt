/*
 * Turns order-status changes, bonus and repayment events, and push payloads into system
 * notifications. Each entry point builds a Bundle that names the screen to open and one keyed
 * value, then passes it to a notification or channel class's show. showOrderStatus picks the
 * notification from the execution status and, for running or car-found orders, from the numeric
 * waitingTime. Order cancellation also triggers a bonus refresh.
 */
package com.telnelia.whitelabelblank.main.presenter

import android.content.Context
import android.os.Bundle
import com.telnelia.whitelabelblank.domain.bonus.RefreshBonusesUseCase
import com.telnelia.whitelabelblank.main.view.MainView
import com.telnelia.whitelabelblank.notification.channel.CarFoundChannel
import com.telnelia.whitelabelblank.notification.channel.CarTypeUpgradedChannel
import com.telnelia.whitelabelblank.notification.channel.ContinueRouteChannel
import com.telnelia.whitelabelblank.notification.channel.DriverLateChannel
import com.telnelia.whitelabelblank.notification.channel.ExecutedRatingChannel
import com.telnelia.whitelabelblank.notification.channel.IdlingChannel
import com.telnelia.whitelabelblank.notification.channel.NoCarNearbyChannel
import com.telnelia.whitelabelblank.notification.channel.OrderCanceledChannel
import com.telnelia.whitelabelblank.notification.channel.PaymentErrorChannel
import com.telnelia.whitelabelblank.notification.channel.TakeOutPassengersChannel
import com.telnelia.whitelabelblank.main.notifications.AddCostRecommendationNotification
import com.telnelia.whitelabelblank.main.notifications.AuthorizationBonusNotification
import com.telnelia.whitelabelblank.main.notifications.CarReplacementNotification
import com.telnelia.whitelabelblank.main.notifications.DebtRepaymentNotification
import com.telnelia.whitelabelblank.main.notifications.OrderBonusNotification
import com.telnelia.whitelabelblank.model.order.Order
import com.telnelia.whitelabelblank.mvp.main.MainRouter
import ua.com.evos.merci723.R
import java.util.Locale

class MainPresenter(
    private val context: Context,
    private val refreshBonusesUseCase: RefreshBonusesUseCase) : MainView {

    override fun showOrderStatus(order: Order, shouldNotify: Boolean) {
        // Every order notification carries the order UID under "uid" and Screen.None as the UI
        // state.
        var extras = buildArgs(MainRouter.Screen.None, "uid", order.orderUID)
        when (order.executionStatus) {
            // waitingTime 0 means car found. 1, 2–3, 4 or 11, and 6 select the other notices. Any
            // other value shows nothing.
            Order.ExecutionStatus.Running, Order.ExecutionStatus.CarFound -> if (order.waitingTime == 0) {
                var carInfo = order.carDescription
                val discount = order.discount
                if (discount != null) {
                    // The discount is formatted with two decimals in US locale and appended
                    // directly after the car text; for example, 5.0 adds "★ 5.00".
                    carInfo = carInfo + ("★ " + String.format(Locale.US, "%.2f", discount)).trimIndent()
                }
                if (shouldNotify) {
                    // запаздываем оповещение, чтобы сначала показался дам нотайфи
                    CarTypeUpgradedChannel(context).show(extras)
                    // The delay is in seconds, so BaseNotification posts the car-found notice 3000
                    // ms after it is requested.
                    CarFoundChannel(context, carInfo).showDelayed(extras, 3L)
                } else {
                    CarFoundChannel(context, carInfo).show(extras)
                }
            } else if (order.waitingTime == 1) {
                val message = context.getString(R.string.driver_late)
                DriverLateChannel(context, message).show(extras)
            } else if (order.waitingTime == 2 || order.waitingTime == 3) {
                val message = context.getString(R.string.take_out_passengers)
                TakeOutPassengersChannel(context, message).show(extras)
            } else if (order.waitingTime == 4 || order.waitingTime == 11) {
                val message = context.getString(R.string.driver_is_idling)
                IdlingChannel(context, message).show(extras)
            } else if (order.waitingTime == 6) {
                val message = context.getString(R.string.route_was_changed)
                ContinueRouteChannel(context, message).show(extras)
            }
            // Statuses while a car is still being searched for produce no notification.
            Order.ExecutionStatus.WaitingCarSearch, Order.ExecutionStatus.SearchesForCar -> {}
            Order.ExecutionStatus.Executed -> {
                ExecutedRatingChannel(context).show(extras)
            }
            Order.ExecutionStatus.Canceled -> {
                // Bonuses are refreshed on every cancellation, before checking the reason.
                refreshBonusesUseCase.execute()
                val errorCode = order.cancelReason
                // NO_CAR is matched by reference. A client's own cancellation gets no
                // notification, and every other reason gets the generic cancellation notice.
                if (errorCode === Order.CancelReason.NO_CAR) {
                    NoCarNearbyChannel(context).show(extras)
                } else if (errorCode != Order.CancelReason.CANCELLED_BY_CLIENT) {
                    OrderCanceledChannel(context, order).show(extras)
                }
            }
        }
    }

    override fun showAddCostRecommendation() {
        // The "params" key is stored with a null value, so only the UI state carries information.
        val extras = buildArgs(MainRouter.Screen.None, "params", null)
        AddCostRecommendationNotification(context).show(extras)
    }

    override fun showCarReplacement() {
        // Tapping this notification is meant to route to the car-search screen.
        val extras = buildArgs(MainRouter.Screen.LookingForCar, "params", null)
        CarReplacementNotification(context).show(extras)
    }

    override fun showAuthorizationBonus(amount: Float) {
        // Both bonus notifications route to Profile with "bonus" under "params". showDebtRepayment
        // does the same with "balance".
        val extras = buildArgs(MainRouter.Screen.Profile, "params", "bonus")
        AuthorizationBonusNotification(context, amount).show(extras)
    }

    override fun showOrderBonus(amount: Float) {
        val extras = buildArgs(MainRouter.Screen.Profile, "params", "bonus")
        OrderBonusNotification(context, amount).show(extras)
    }

    override fun showDebtRepayment(type: Int) {
        val extras = buildArgs(MainRouter.Screen.Profile, "params", "balance")
        DebtRepaymentNotification(context, type).show(extras)
    }

    override fun handlePushData(pushData: Map<String, String>) {
        // May be null if the payload lacks the key. It is still passed on as the "uid" extra.
        val uid = pushData["dispatching_order_uid"]

        if (pushData.containsKey("cancellation_reason")) {
            val reason = pushData["cancellation_reason"]
            if(reason != null) {
                // Only reason codes "1", "2" and "3" produce a payment-error notification. Other
                // values and a missing key are ignored.
                if(reason == "2" ||
                        reason == "1" ||
                        reason == "3") {
                    val extras = buildArgs(MainRouter.Screen.MainNewOrder, "uid", uid)
                    PaymentErrorChannel(context, reason).show(extras)
                }
            }
        }
    }

    /**
     * Builds the Bundle shared by every notification here: primaryValue under primaryParam (null
     * is allowed) and the Serializable screen enum under "ui state".
     */
    private fun buildArgs(uiState: MainRouter.Screen, primaryParam: String, primaryValue: String?): Bundle {
        val extras = Bundle()
        extras.putString(primaryParam, primaryValue)
        extras.putSerializable("ui state", uiState)
        return extras
    }
}
