/*
 * Receives Firebase Cloud Messaging pushes and turns them into app reactions: order cancellation
 * events, order status updates and user notifications. Each incoming message first injects the
 * service's dependencies from the push service component. It is acted on only when a user is
 * logged in and the payload is not empty. The numeric push_type then selects a branch in
 * handlePush, some of which parse extra payload fields. Token refreshes skip injection and hand
 * the new token straight to the token model from the same component.
 */
package com.telnelia.whitelabelblank.push.fcm

import android.util.Log
import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.data.fare.FareCache
import com.telnelia.whitelabelblank.main.view.MainView
import com.telnelia.whitelabelblank.domain.order.OrderByIdRepository
import com.telnelia.whitelabelblank.model.order.Order
import com.telnelia.whitelabelblank.model.order.repository.OrderRepository
import com.telnelia.whitelabelblank.model.user.SessionInfoModel
import com.telnelia.whitelabelblank.model.user.firebase.FirebaseTokenModel
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import javax.inject.Inject

class WLFirebaseService : FirebaseMessagingService() {

    @Inject
    lateinit var loadOrderInfoUseCase: OrderByIdRepository

    @Inject
    lateinit var model: OrderRepository

    @Inject
    lateinit var pushBroadcaster: FareCache

    @Inject
    lateinit var notifyUserUseCase: MainView

    @Inject
    lateinit var sessionInfoModel: SessionInfoModel

    /**
     * Resolved on each access rather than injected, so onNewToken works without the injection that
     * onMessageReceived performs.
     */
    private val pushTokenRepository: FirebaseTokenModel
        get() {
            val app = application as MainApplication
            return app.getPushServiceComponent().firebaseTokenModel()
        }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        val app = application as MainApplication
        // Must run before any lateinit field is read; skipping it makes sessionInfoModel throw
        // UninitializedPropertyAccessException.
        app.getPushServiceComponent().inject(this)
        val isActiveSession = sessionInfoModel.isLoggedIn()
        if (isActiveSession && !remoteMessage.data.isEmpty()) {
            // A missing push_type yields null and the message is dropped, while a non-numeric
            // value throws NumberFormatException here.
            val pushType = remoteMessage.data["push_type"]?.toInt()
            val data = remoteMessage.data
            pushType?.let { handlePush(pushType, data) }
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        pushTokenRepository.setToken(token)
    }

    /**
     * Codes 0, 1, 3 and 5 emit a cancellation before notifying, but 2 and 4 do not; any other code
     * is ignored.
     */
    private fun handlePush(pushType : Int, data : Map<String,String>){
        // push_type codes sent by the server
        when(pushType){
            0 -> {
                model.emitCancellation()
                handleDispatchingOrderPush(data)
            }
            1 -> {
                model.emitCancellation()
                val points = parseBonus(data)
                    points?.let {
                        notifyUserUseCase.showOrderBonus(it)
                    }
                }
            2 -> {
                val points = parseBonus(data)
                points?.let {
                    notifyUserUseCase.showAuthorizationBonus(it)
                }
            }
            3 -> {
                model.emitCancellation()
                notifyUserUseCase.showAddCostRecommendation()
            }
            5 -> {
                model.emitCancellation()
                notifyUserUseCase.showCarReplacement()
            }
            4 -> {
                val result = parseRepaymentResult(data)
                notifyUserUseCase.showDebtRepayment(result)
            }
        }
    }

    /**
     * Returns null when "bonus" is absent, so the caller's let skips the notification; a
     * non-numeric value throws NumberFormatException.
     */
    private fun parseBonus(data: Map<String, String>): Float? {
        val bonuses = data["bonus"]
        return bonuses?.toFloat()
    }

    /**
     * The pushed value is itself a JSON object string, parsed by Gson into a string map. Only a
     * "car_type_upgraded" entry equal to "true", ignoring case, gives true, so
     * {"car_type_upgraded":"true"} is true. Null input or a missing key gives false.
     */
    private fun isCarTypeUpgraded(pushData: String?): Boolean {
        pushData?.let{
            val map: Map<String?, String?> = Gson().fromJson(pushData, object : TypeToken<Map<String?, String?>>() {}.type)
            if (map.containsKey("car_type_upgraded")) {
                return map["car_type_upgraded"]?.toBoolean() ?: false
            }
        }
        return false
    }

    /**
     * Throws NullPointerException when "repayment_result" is absent and NumberFormatException when
     * it is not numeric.
     */
    private fun parseRepaymentResult(data: Map<String, String>): Int {
        return data["repayment_result"]!!.toInt()
    }

    /**
     * The raw data is broadcast and passed to the view straight away, while the order itself loads
     * asynchronously. The upgrade flag is computed beforehand, so the success callback only has to
     * show it.
     */
    private fun handleDispatchingOrderPush(data: Map<String, String>){
        Log.d("pushData", data.toString())
        val dispatchingOrderId = data["dispatching_order_uid"]
        val isCarUpgraded = isCarTypeUpgraded(data["car_type_upgrade"])
        pushBroadcaster.broadcast(data)
        notifyUserUseCase.handlePushData(data)
        loadOrderInfoUseCase
                .loadOrderById(dispatchingOrderId)
                .subscribe(object : SingleObserver<Order> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onSuccess(order: Order) { notifyUserUseCase.showOrderStatus(order, isCarUpgraded)}
                    // On failure the stack trace is only printed and no order status is shown.
                    override fun onError(e: Throwable) { e.printStackTrace() }
                })
    }
}
