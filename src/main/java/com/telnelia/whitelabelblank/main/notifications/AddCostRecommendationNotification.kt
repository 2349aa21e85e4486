/*
 * Supplies the fixed channel id and the localized channel name, description, title and text for
 * the notification that recommends adding to an order's cost. BaseNotification reads these when it
 * builds and posts the notification.
 */
package com.telnelia.whitelabelblank.main.notifications

import android.content.Context
import ua.com.evos.merci723.R

class AddCostRecommendationNotification(private val context: Context) : BaseNotification(context) {

    override fun getChannelId(): String {
        // The channel is registered under this id on Android O and later, so changing it creates a
        // new channel rather than renaming the old one.
        return "add_recommended_cost"
    }

    override fun getChannelName(): String {
        return context.getString(R.string.chanel_name_add_cost_recommendation)
    }

    override fun getChannelDescription(): String {
        return context.getString(R.string.chanel_description_add_cost_recommendation)
    }

    override fun getContentTitle(): String {
        return context.getString(R.string.finding_car_add_cost_recommendation_title)
    }

    override fun getContentText(): String {
        return context.getString(R.string.finding_car_add_cost_recommendation)
    }
}
