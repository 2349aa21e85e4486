/*
 * Supplies the channel and texts for the notification about a bonus earned from an order,
 * formatting the amount into the message. It shares the "bonus" channel id with
 * AuthorizationBonusNotification.
 */
package com.telnelia.whitelabelblank.main.notifications

import android.content.Context
import ua.com.evos.merci723.R

class OrderBonusNotification(private val context: Context, private val bonus: Float) : BaseNotification(context) {

    override fun getChannelId(): String {
        return "bonus"
    }

    override fun getChannelName(): String {
        return context.getString(R.string.chanel_name_order_bonus)
    }

    override fun getChannelDescription(): String {
        return context.getString(R.string.chanel_description_order_bonus)
    }

    override fun getContentTitle(): String {
        return context.getString(R.string.order_bonus_accrued_title)
    }

    override fun getContentText(): String {
        // The float amount is formatted through a string resource, which needs a specifier that
        // accepts a floating-point value.
        return String.format(context.getString(R.string.order_bonus_accrued_formatter), bonus)
    }

}
