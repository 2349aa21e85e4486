/*
 * Supplies the texts of a driver-late notification on channel "driver_late". The title is the
 * shared order-info string, the body is the car info given at construction, and the channel name
 * and description come from the driver-late resources.
 */
package com.telnelia.whitelabelblank.notification.channel

import android.content.Context
import com.telnelia.whitelabelblank.main.notifications.BaseNotification
import ua.com.evos.merci723.R

class DriverLateChannel(
    private val context: Context,
    private val carInfo: String
) : BaseNotification(context) {

    override fun getChannelId(): String {
        return driverLateId
    }

    override fun getContentTitle(): String {
        return infoAboutOrderText
    }

    override fun getContentText(): String {
        return carInfoText
    }

    override fun getChannelName(): String {
        return driverLateName
    }

    override fun getChannelDescription(): String {
        return driverLateDescription
    }

    val driverLateId: String
        get() = "driver_late"

    val infoAboutOrderText: String
        get() = context.getString(R.string.info_about_order)

    val driverLateName: String
        get() = context.getString(R.string.channel_name_driver_late)

    val driverLateDescription: String
        get() = context.getString(R.string.channel_description_driver_late)

    /**
     * Returned as given, because the class neither formats nor checks the car info.
     */
    val carInfoText: String
        get() = carInfo
}
