/*
 * Maps a repayment status code to a localized success or failure title and message for the
 * notification. The texts are stored in companion-object state, which every instance shares. The
 * constructor must run before the getters, and each new instance overwrites what earlier instances
 * stored.
 */
package com.telnelia.whitelabelblank.main.notifications

import android.content.Context
import com.telnelia.whitelabelblank.network.responses.RepaymentPostResponse
import ua.com.evos.merci723.R

class DebtRepaymentNotification(private val context: Context, type: Int) : BaseNotification(context) {

    companion object{
        /**
         * Static state: a second instance created before an earlier one is shown changes the
         * earlier one's texts too.
         */
        private lateinit var debtType : RepaymentPostResponse.RepaymentStatus
        private val texts = NotificationTexts()
    }

    init {
        // fromCode returns a nullable value, and the !! throws a NullPointerException for any code
        // it does not map.
        debtType = RepaymentPostResponse.RepaymentStatus.fromCode(type)!!
        when(debtType){
            // Created leaves the texts untouched. They stay empty on first use, or keep the title
            // and message from the previous instance.
            RepaymentPostResponse.RepaymentStatus.Created -> {}
            RepaymentPostResponse.RepaymentStatus.Success ->{
                texts.title = context.getString(R.string.debt_repayment_success_title)
                texts.message = context.getString(R.string.debt_repayment_success_message)
            }
            RepaymentPostResponse.RepaymentStatus.Failed -> {
                texts.title = context.getString(R.string.debt_repayment_fail_title)
                texts.message = context.getString(R.string.debt_repayment_fail_message)
            }
        }
    }

    override fun getChannelId(): String {
        return "debt_repayment"
    }

    override fun getChannelName(): String {
        return context.getString(R.string.debt_repayment_title)
    }

    override fun getChannelDescription(): String {
        return context.getString(R.string.debt_repayment_channel_description)
    }

    override fun getContentTitle(): String {
        return texts.title
    }

    override fun getContentText(): String {
        return texts.message
    }

}
