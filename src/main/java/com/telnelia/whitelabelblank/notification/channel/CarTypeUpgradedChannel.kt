/*
 * Supplies the texts of a car-type-upgraded notification posted under the same channel id,
 * "car_found", as CarFoundChannel, reusing its channel name and description resources. The title
 * and text come from the upgrade resources. Only the context is passed in, so the body is fixed.
 */
package com.telnelia.whitelabelblank.notification.channel

import android.content.Context
import com.telnelia.whitelabelblank.main.notifications.BaseNotification
import ua.com.evos.merci723.R

class CarTypeUpgradedChannel(
    private val context: Context,
) : BaseNotification(context) {

    override fun getChannelId(): String {
        return carFoundId
    }

    override fun getChannelName(): String {
        return carFoundName
    }

    override fun getChannelDescription(): String {
        return carFoundDescription
    }

    override fun getContentTitle(): String {
        return carTypeUpgradedTitle
    }

    override fun getContentText(): String {
        return carTypeUpgradedText
    }

    /**
     * Kept equal to CarFoundChannel's id so that both kinds of notice share one channel id and one
     * set of channel texts.
     */
    val carFoundId: String
        get() = "car_found"

    val carFoundName: String
        get() = context.getString(R.string.channel_name_car_found)

    val carFoundDescription: String
        get() = context.getString(R.string.channel_description_car_found)

    val carTypeUpgradedTitle: String
        get() = context.getString(R.string.car_type_upgraded_title)

    val carTypeUpgradedText: String
        get() = context.getString(R.string.car_type_upgraded_message)
}
