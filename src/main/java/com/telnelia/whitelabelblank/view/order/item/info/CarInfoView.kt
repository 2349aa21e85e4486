/*
 * Shows the car description and, when enabled, a call button that dials the number stored from the
 * order; setData refreshes both the stored number and the button's visibility for each order.
 */
package com.telnelia.whitelabelblank.view.order.item.info

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.domain.dialer.impl.IntentDialer
import com.telnelia.whitelabelblank.model.order.Order
import com.telnelia.whitelabelblank.view.order.item.OrderInfoView
import javax.inject.Inject
import ua.com.evos.merci723.R

class CarInfoView : ConstraintLayout, OrderInfoView {

    private var callEnabled = false
    private var orderPhone: String? = null
    private val callButton: ImageView

    @Inject
    lateinit var callUseCase: IntentDialer

    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.item_view_order_info_car_info, this)
        callButton = findViewById(R.id.item_view_order_info_car_buttonCall)
        // The number is read at tap time, so it comes from the latest setData; nothing happens
        // outside an AppCompatActivity.
        callButton.setOnClickListener {
            if (context is AppCompatActivity) {
                callUseCase.dial(orderPhone)
            }
        }
    }

    constructor(context: Context, callEnabled: Boolean) : this(context) {
        // Assigned after the primary constructor has run, so only setData, not inflation, sees
        // this flag.
        this.callEnabled = callEnabled
    }

    /**
     * Runs for each child that the constructor's inflate adds, so the dialer is injected before
     * any click can reach it.
     */
    override fun onViewAdded(view: View) {
        super.onViewAdded(view)
        (context.applicationContext as MainApplication).getAllOrdersComponent().inject(this)
    }

    override fun setData(order: Order) {
        val carInfo = findViewById<TextView>(R.id.item_view_order_info_car_info_text)
        carInfo.text = order.carDescription
        orderPhone = order.promoCode
        // Hidden again for an order without a number, so a reused view does not keep it shown.
        callButton.visibility = if (order.hasPromoCode() && callEnabled) View.VISIBLE else View.GONE
    }

    override fun setVisibility(visible: Boolean) {
        visibility = if (visible) View.VISIBLE else View.GONE
    }

}
