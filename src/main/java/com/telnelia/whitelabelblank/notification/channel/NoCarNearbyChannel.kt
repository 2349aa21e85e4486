/*
 * Supplies the texts of a no-car-nearby notification. It is posted on the "cancel" channel, which
 * OrderCanceledChannel and PaymentErrorChannel also return, with the same cancel name and
 * description resources. The title and body come from two fixed no-car resources, so only the
 * context is needed.
 */
package com.telnelia.whitelabelblank.notification.channel

import android.content.Context
import com.telnelia.whitelabelblank.main.notifications.BaseNotification
import ua.com.evos.merci723.R

class NoCarNearbyChannel(
    private val context: Context
) : BaseNotification(context) {

    override fun getChannelId(): String {
        return "cancel"
    }

    override fun getContentTitle(): String {
        return noCarText
    }

    override fun getContentText(): String {
        return noCarNearbyText
    }

    override fun getChannelName(): String {
        return context.getString(R.string.channel_name_cancel)
    }

    override fun getChannelDescription(): String {
        return context.getString(R.string.channel_description_cancel)
    }

    val noCarText: String
        get() = context.getString(R.string.there_is_no_car)

    val noCarNearbyText: String
        get() = context.getString(R.string.there_is_no_car_nearby)

}
