/*
 * Shows the order's discount value as a rating text with two decimals.
 */
package com.telnelia.whitelabelblank.view.order.item.info

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.telnelia.whitelabelblank.model.order.Order
import com.telnelia.whitelabelblank.view.order.item.OrderInfoView
import java.util.Locale
import ua.com.evos.merci723.R

class DriverRatingView : ConstraintLayout, OrderInfoView {

    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.item_view_order_info_driver_rating, this)
    }

    override fun setData(order: Order) {
        val ratingText = findViewById<TextView>(R.id.item_view_order_driver_rating_text)
        // Locale.US keeps a dot separator on every device; for example, 4.5 becomes 4.50 and 4.567
        // becomes 4.57.
        ratingText.text = String.format(Locale.US, "%.2f", order.discount)
    }

    override fun setVisibility(visible: Boolean) {
        visibility = if (visible) View.VISIBLE else View.GONE
    }

}
