/*
 * Starts a debt repayment by launching DebtRepaymentActivity through a launcher that the caller
 * owns and registers, then turns that activity's result into a card-token payment. The caller must
 * pass the launcher's result to onResult, since nothing here receives it. An approved receipt logs
 * success and makes ApiStore reload the profile and the balance. A receipt that is not approved
 * takes the same path as an SDK failure: it logs the failure and shows RepaymentFailedDialog.
 */
package com.telnelia.whitelabelblank.mvp.profile.payment.repayment

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import com.ixrolia.android.Ixrolia
import com.ixrolia.android.Payment
import com.telnelia.whitelabelblank.dialog.BaseErrorDialog
import com.telnelia.whitelabelblank.network.store.ApiStore
import com.telnelia.whitelabelblank.network.store.request
import com.telnelia.whitelabelblank.utils.AnalyticsLogger
import ua.com.evos.merci723.R
import kotlin.math.ceil

/**
 * Pays off the user's debt: opens DebtRepaymentActivity to pick a card, then pays the sum it
 * returns with that card through the payment SDK.
 */
class DebtRepaymentUseCase(private val apiStore: ApiStore) {

    /**
     * Only opens the card picker and pays nothing itself; payment starts when onResult gets the
     * activity's result.
     */
    fun startRepayment(context: Context, launcher: ActivityResultLauncher<Intent>) {
        launcher.launch(Intent(context, DebtRepaymentActivity::class.java))
    }

    /** Takes DebtRepaymentActivity's result (EXTRA_CARD_UID, EXTRA_REPAYMENT_SUM) and pays it. */
    fun onResult(fragment: Fragment, data: Intent?) {
        val cardUid = data?.getStringExtra("EXTRA_CARD_UID")
        // Null data, such as from a cancelled activity, gives a sum of 0.0, so the next check
        // stops. A sum such as 12.341 becomes ceil(1234.1) = 1235 minor units, so the amount is
        // always rounded up.
        val sum = data?.getDoubleExtra("EXTRA_REPAYMENT_SUM", 0.0) ?: 0.0
        // No card uid or a sum of zero or less means there is nothing to pay, so no payment call
        // is made.
        if (cardUid.isNullOrEmpty() || sum <= 0.0) return

        // The SDK takes the amount in minor units
        Ixrolia.payToken(cardUid, ceil(sum * 100).toInt(), object : Ixrolia.PayCallback {
            override fun onPaidProcessed(receipt: Payment) {
                if (receipt.status == Payment.PaymentStatus.approved) {
                    AnalyticsLogger.logEvent(fragment.requireContext(), AnalyticsLogger.AnalyticsEvent.DebtRepayment, "result", "success")
                    // The true flag forces a new server call even when an answer is cached, so
                    // screens see the debt as cleared.
                    apiStore.userProfile.request(true)
                    apiStore.accountBalance.request(true)
                } else {
                    // No exception exists here, so nothing is printed, but the user sees the same
                    // failure log and dialog.
                    onPaidFailure(null)
                }
            }

            override fun onPaidFailure(e: Ixrolia.Exception?) {
                e?.printStackTrace()
                AnalyticsLogger.logEvent(fragment.requireContext(), AnalyticsLogger.AnalyticsEvent.DebtRepayment, "result", "fail")
                // The dialog is shown in the child fragment manager, which ties it to this
                // fragment.
                RepaymentFailedDialog().show(fragment.childFragmentManager, null)
            }
        })
    }

    /**
     * Gives BaseErrorDialog the repayment failure title and message.
     */
    class RepaymentFailedDialog : BaseErrorDialog() {
        override fun getTitle() = requireContext().getString(R.string.debt_repayment_fail_title)
        override fun getMessage() = requireContext().getString(R.string.debt_repayment_fail_message)
    }
}
