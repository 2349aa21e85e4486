/*
 * Supplies the texts of an order-rating notification on channel "executed_rating". All five values
 * come from fixed resources or the literal id, so every instance built from the same context
 * yields the same notification content.
 */
package com.telnelia.whitelabelblank.notification.channel

import android.content.Context
import com.telnelia.whitelabelblank.main.notifications.BaseNotification
import ua.com.evos.merci723.R

class ExecutedRatingChannel(
    private val context: Context,
) : BaseNotification(context) {

    override fun getChannelId(): String {
        return ratingId
    }

    override fun getContentTitle(): String {
        return ratingTitle
    }

    override fun getContentText(): String {
        return ratingText
    }

    override fun getChannelName(): String {
        return ratingName
    }

    override fun getChannelDescription(): String {
        return ratingDescription
    }

    /**
     * Unlike the other four values, this literal id does not depend on the context's locale.
     */
    val ratingId: String
        get() = "executed_rating"

    val ratingTitle: String
        get() = context.getString(R.string.channel_title_rating_order)

    val ratingText: String
        get() = context.getString(R.string.channel_text_rating_order)

    val ratingName: String
        get() = context.getString(R.string.channel_name_rating_order)

    val ratingDescription: String
        get() = context.getString(R.string.channel_description_rating_order)
}
