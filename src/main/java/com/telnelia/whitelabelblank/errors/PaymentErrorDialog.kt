/*
 * Error dialog whose texts depend on the payment error code. "1" selects the not-enough-funds
 * texts, "2" the limit-exceeded texts, and every other code the processing-problem texts.
 */
package com.telnelia.whitelabelblank.errors

import com.telnelia.whitelabelblank.dialog.BaseErrorDialog
import ua.com.evos.merci723.R

class PaymentErrorDialog(
    private val errorCode: String
) : BaseErrorDialog() {
    override fun getTitle(): String {
        return when (errorCode) {
            "1" -> getString(R.string.pay_error_not_enough_funds_title)
            "2" -> getString(R.string.pay_error_limit_exceeded_title)
            else -> getString(R.string.pay_error_processing_problem_title)
        }
    }

    /**
     * Uses the same code mapping as getTitle, so message and title always match.
     */
    override fun getMessage(): String {
        return when (errorCode) {
            "1" -> getString(R.string.pay_error_not_enough_funds_description)
            "2" -> getString(R.string.pay_error_limit_exceeded_description)
            else -> getString(R.string.pay_error_processing_problem_description)
        }
    }
}
