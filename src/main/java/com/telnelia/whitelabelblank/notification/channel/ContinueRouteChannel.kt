/*
 * Supplies the texts of a continue-the-route notification: channel id "continue_the_route" with
 * its localized name and description, the generic order-info title, and the caller's car info as
 * the body. DriverLateChannel, IdlingChannel and TakeOutPassengersChannel have the same shape and
 * differ only in channel id and in their channel name and description resources.
 */
package com.telnelia.whitelabelblank.notification.channel

import android.content.Context
import com.telnelia.whitelabelblank.main.notifications.BaseNotification
import ua.com.evos.merci723.R

class ContinueRouteChannel(
    private val context: Context,
    private val carInfo: String
) : BaseNotification(context) {

    override fun getChannelId(): String {
        return continueRouteId
    }

    override fun getContentTitle(): String {
        return infoAboutOrderText
    }

    override fun getContentText(): String {
        return carInfoText
    }

    override fun getChannelName(): String {
        return continueRouteName
    }

    override fun getChannelDescription(): String {
        return continueRouteDescription
    }

    val continueRouteId: String
        get() = "continue_the_route"

    /**
     * Each read calls getString again, so no text is cached in the object.
     */
    val infoAboutOrderText: String
        get() = context.getString(R.string.info_about_order)

    val continueRouteName: String
        get() = context.getString(R.string.channel_name_continue_the_route)

    val continueRouteDescription: String
        get() = context.getString(R.string.channel_description_continue_the_route)

    val carInfoText: String
        get() = carInfo
}
