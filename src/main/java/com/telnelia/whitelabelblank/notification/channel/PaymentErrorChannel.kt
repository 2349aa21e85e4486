/*
 * Supplies the texts of a payment-error notification on the shared "cancel" channel, choosing the
 * title and body from the cancellation reason code given at construction. Both getters switch on
 * the same codes, so each code selects a matching pair of title and description.
 */
package com.telnelia.whitelabelblank.notification.channel

import android.content.Context
import com.telnelia.whitelabelblank.main.notifications.BaseNotification
import ua.com.evos.merci723.R

class PaymentErrorChannel(
    private val context: Context,
    private val cancellationReason: String
) : BaseNotification(context) {

    override fun getChannelId(): String {
        return "cancel"
    }

    // Reason "1" is missing funds, "2" is an exceeded limit, anything else is a generic processing problem
    override fun getContentTitle(): String {
        // Matching is exact string equality, so "01" or " 1" falls to the processing-problem
        // branch.
        return when (cancellationReason) {
            "1" ->
                context.getString(R.string.pay_error_not_enough_funds_title)
            "2" ->
                context.getString(R.string.pay_error_limit_exceeded_title)
            else -> {
                context.getString(R.string.pay_error_processing_problem_title)
            }
        }
    }

    override fun getContentText(): String {
        // These branches must mirror getContentTitle's branches; otherwise one reason would pair
        // one error's title with another error's description.
        return when (cancellationReason) {
            "1" ->
                context.getString(R.string.pay_error_not_enough_funds_description)
            "2" ->
                context.getString(R.string.pay_error_limit_exceeded_description)
            else -> {
                context.getString(R.string.pay_error_processing_problem_description)
            }
        }
    }

    override fun getChannelName(): String {
        return context.getString(R.string.channel_name_cancel)
    }

    override fun getChannelDescription(): String {
        return context.getString(R.string.channel_description_cancel)
    }


}
