/*
 * Lists the notification-producing events that MainPresenter implements: order status, car
 * replacement, cost recommendation, bonuses, debt repayment and push payloads.
 */
package com.telnelia.whitelabelblank.main.view

import com.telnelia.whitelabelblank.model.order.Order

interface MainView {
    fun showOrderStatus(order: Order, shouldNotify: Boolean)

    fun showCarReplacement()
    fun showAddCostRecommendation()
    fun showAuthorizationBonus(amount: Float)
    fun showOrderBonus(amount: Float)
    fun showDebtRepayment(type: Int)
    fun handlePushData(pushData: Map<String, String>)
}
