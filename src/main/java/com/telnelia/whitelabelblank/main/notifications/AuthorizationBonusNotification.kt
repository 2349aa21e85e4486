/*
 * Supplies channel and text values for the notification about a bonus credited at authorization.
 * The amount is formatted into the message. BaseNotification calls these getters while publishing.
 */
package com.telnelia.whitelabelblank.main.notifications

import android.content.Context
import ua.com.evos.merci723.R

class AuthorizationBonusNotification(private val context: Context, private val bonus: Float) : BaseNotification(context) {

    override fun getChannelId(): String {
        // OrderBonusNotification uses the same "bonus" id. On Android O and later, whichever
        // notification registers the channel there sets its name and description.
        return "bonus"
    }

    override fun getChannelName(): String {
        return context.getString(R.string.chanel_name_authorization_bonus)
    }

    override fun getChannelDescription(): String {
        return context.getString(R.string.chanel_description_authorization_bonus)
    }

    override fun getContentTitle(): String {
        return context.getString(R.string.authorization_bonus_accrued_title)
    }

    override fun getContentText(): String {
        // The float goes into a string resource format, so the resource must hold a specifier that
        // accepts a floating-point value.
        return String.format(context.getString(R.string.authorization_bonus_accrued_formatter), bonus)
    }

}
