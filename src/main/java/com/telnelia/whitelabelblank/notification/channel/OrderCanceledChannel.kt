/*
 * Supplies the texts of an order-cancelled notification on the shared "cancel" channel. The title
 * is fixed, while the body is chosen from the optional order passed in.
 */
package com.telnelia.whitelabelblank.notification.channel

import android.content.Context
import com.telnelia.whitelabelblank.main.notifications.BaseNotification
import com.telnelia.whitelabelblank.model.order.Order
import ua.com.evos.merci723.R

class OrderCanceledChannel(
    private val context: Context,
    private val order: Order?
) : BaseNotification(context) {

    override fun getChannelId(): String {
        return "cancel"
    }

    override fun getContentTitle(): String {
        return yourOrderCanceledText
    }

    override fun getContentText(): String {
        return orderCanceledText
    }

    override fun getChannelName(): String {
        return context.getString(R.string.channel_name_cancel)
    }

    override fun getChannelDescription(): String {
        return context.getString(R.string.channel_description_cancel)
    }

    val yourOrderCanceledText: String
        get() = context.getString(R.string.your_order_was_canceled)

    val orderCanceledText: String
        get() {
            // A null order falls back to the generic cancelled text, without any route detail.
            val order = order ?: return context.getString(R.string.order_was_canceled)

            // Fixed-price orders get the via-city text. Other orders name their last route point:
            // a three-point route, for example, formats route[2] into the template. The route must
            // therefore hold at least one point.
            return if (order.isFixedPrice)
                context.getString(R.string.canceled_order_via_city)
            else
                String.format(
                    context.getString(R.string.canceled_order_for_address),
                    order.route[order.route.size - 1].toString()
                )
        }

}
