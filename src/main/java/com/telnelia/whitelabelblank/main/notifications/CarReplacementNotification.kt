/*
 * Supplies the channel and localized texts for the notification telling the user their car was
 * replaced. It shares the "car_found" channel id with other car-found notices.
 */
package com.telnelia.whitelabelblank.main.notifications

import android.content.Context
import ua.com.evos.merci723.R

class CarReplacementNotification(private val context: Context) : BaseNotification(context) {

    override fun getChannelId(): String {
        // The channel name comes from the replacement_car string, so whichever notification
        // registers "car_found" first on Android O and later sets that channel's name and
        // description.
        return "car_found"
    }

    override fun getChannelName(): String {
        return context.getString(R.string.replacement_car)
    }

    override fun getChannelDescription(): String {
        return context.getString(R.string.channel_description_car_found)
    }

    override fun getContentTitle(): String {
        return context.getString(R.string.car_replacement_title)
    }

    override fun getContentText(): String {
        return context.getString(R.string.car_replacement_message)
    }

}
