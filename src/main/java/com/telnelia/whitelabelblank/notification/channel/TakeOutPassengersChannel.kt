/*
 * Supplies the texts of a take-out-passengers notification on channel "take_out_passengers". It
 * uses the shared order-info title, the caller's car info as the body, and channel name and
 * description from the take-out-passengers resources.
 */
package com.telnelia.whitelabelblank.notification.channel

import android.content.Context
import com.telnelia.whitelabelblank.main.notifications.BaseNotification
import ua.com.evos.merci723.R

class TakeOutPassengersChannel(
    private val context: Context,
    private val carInfo: String
) : BaseNotification(context) {

    override fun getChannelId(): String {
        return takeOutPassengersId
    }

    override fun getContentTitle(): String {
        return infoAboutOrderText
    }

    override fun getContentText(): String {
        return carInfoText
    }

    override fun getChannelName(): String {
        return takeOutPassengersName
    }

    override fun getChannelDescription(): String {
        return takeOutPassengersDescription
    }

    /**
     * Each order-info channel uses its own literal id, and this one must not collide with
     * "idling", "driver_late" or "continue_the_route".
     */
    val takeOutPassengersId: String
        get() = "take_out_passengers"

    val infoAboutOrderText: String
        get() = context.getString(R.string.info_about_order)

    val takeOutPassengersName: String
        get() = context.getString(R.string.channel_name_take_out_passengers)

    val takeOutPassengersDescription: String
        get() = context.getString(R.string.channel_description_take_out_passengers)

    /**
     * The body text is the constructor argument, returned unchanged on every read, so it cannot be
     * updated after construction.
     */
    val carInfoText: String
        get() = carInfo

}
