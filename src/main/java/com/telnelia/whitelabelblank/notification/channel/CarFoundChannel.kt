/*
 * Supplies the texts of a car-found notification: a fixed channel id, a localized channel name and
 * description, a localized title, and the car details passed in by the caller as the body. Each
 * getter required by BaseNotification delegates to a public property that resolves one of these
 * values.
 */
package com.telnelia.whitelabelblank.notification.channel

import android.content.Context
import com.telnelia.whitelabelblank.main.notifications.BaseNotification
import ua.com.evos.merci723.R

class CarFoundChannel(
    private val context: Context,
    private val carInfo: String
) : BaseNotification(context) {

    override fun getChannelId(): String {
        return carFoundId
    }

    override fun getContentTitle(): String {
        return carFoundTitle
    }

    override fun getContentText(): String {
        // The body is the caller's car info string returned unchanged, so an empty string yields
        // an empty body.
        return carInfoText
    }

    override fun getChannelName(): String {
        return carFoundName
    }

    override fun getChannelDescription(): String {
        return carFoundDescription
    }

    val carFoundId: String
        get() = "car_found"

    /**
     * Each read calls getString again, so the title follows the context's current resources and
     * nothing is cached.
     */
    val carFoundTitle: String
        get() = context.getString(R.string.found_car)

    val carFoundName: String
        get() = context.getString(R.string.channel_name_car_found)

    val carFoundDescription: String
        get() = context.getString(R.string.channel_description_car_found)

    val carInfoText: String
        get() = carInfo
}
