/*
 * Supplies the texts of an idling notification on channel "idling". It is built like the other
 * order-info channels: the shared order-info title, the caller's car info as the body, and
 * idling-specific channel name and description.
 */
package com.telnelia.whitelabelblank.notification.channel

import android.content.Context
import com.telnelia.whitelabelblank.main.notifications.BaseNotification
import ua.com.evos.merci723.R

class IdlingChannel(
    private val context: Context,
    private val carInfo: String
) : BaseNotification(context) {

    override fun getChannelId(): String {
        return idlingId
    }

    override fun getContentTitle(): String {
        return infoAboutOrderText
    }

    override fun getContentText(): String {
        return carInfoText
    }

    override fun getChannelName(): String {
        return idlingName
    }

    override fun getChannelDescription(): String {
        return idlingDescription
    }

    /**
     * Distinct from the ids of the other order-info channels, so idling notices are grouped apart
     * from them.
     */
    val idlingId: String
        get() = "idling"

    val infoAboutOrderText: String
        get() = context.getString(R.string.info_about_order)

    val idlingName: String
        get() = context.getString(R.string.channel_name_idling)

    val idlingDescription: String
        get() = context.getString(R.string.channel_description_idling)

    /**
     * The body is the constructor argument, returned unchanged on every read.
     */
    val carInfoText: String
        get() = carInfo
}
